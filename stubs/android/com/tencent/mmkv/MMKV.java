package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tencent's MMKV, whose native library can't load on the JVM: a key-value store
 * kept in the app's SharedPreferences, one file per id, with the members the app calls.
 */
public class MMKV {

    private static Context context;
    private final SharedPreferences preferences;

    private MMKV(String id) {
        // Before initialize, null context throws NullPointerException; MMKV throws
        // IllegalStateException.
        preferences = context.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        return context.getFilesDir() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV("default");
    }

    public static MMKV mmkvWithID(String id) {
        return new MMKV(id);
    }

    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A key encoded as string or boolean throws ClassCastException here; MMKV stores untyped bytes
     * and doesn't throw.
     */
    public int decodeInt(String key) {
        return preferences.getInt(key, 0);
    }
}
