package com.liuan.lib.liuanlibrary.utils;

import android.util.Log;

/**
 * Stand-in for the liuanlibrary utils (not served): error logging.
 */
public class LogUtils {

    public static void e(String message) {
        e("LogUtils", message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
