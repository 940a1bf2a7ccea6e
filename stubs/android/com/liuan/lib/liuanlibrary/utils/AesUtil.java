package com.liuan.lib.liuanlibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the liuanlibrary utils (not served): AES encryption of a text into one Base64
 * line, and back, under this stand-in's own key.
 */
public class AesUtil {

    private static final byte[] KEY = "stand-in-aes-key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "stand-in-aes-ivs".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String line) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(line, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
