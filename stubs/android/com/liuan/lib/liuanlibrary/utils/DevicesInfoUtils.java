package com.liuan.lib.liuanlibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.util.Random;

/**
 * Stand-in for the liuanlibrary utils (not served): facts of the device and of this install.
 */
public class DevicesInfoUtils {

    public static String getIMEI(Context context) {
        return DeviceUtils.getImei(context, "", null);
    }

    public static String getNumCores() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    public static String getMaxCpuFreq() {
        return "N/A";
    }

    public static String getCpuName() {
        return Build.HARDWARE;
    }

    public static long getTotalRam(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static long getSDTotalSize(Context context) {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public static String getScreenHeight(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
    }

    public static String getScreenWidth(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The media volume as a percentage of its maximum, e.g. "40%".
     */
    public static String getVolume(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + "%";
    }

    /**
     * A new id for this install: the time in base 36 and 32 random letters and digits.
     */
    public static String getSeesionOrPartId() {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuilder id = new StringBuilder(Long.toString(System.currentTimeMillis(), 36)).append(':');
        Random random = new Random();
        for (int i = 0; i < 32; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        return id.toString();
    }
}
