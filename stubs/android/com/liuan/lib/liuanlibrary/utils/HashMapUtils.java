package com.liuan.lib.liuanlibrary.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the liuanlibrary utils (not served): logs a request's parameters.
 */
public class HashMapUtils {

    public static void LogMap(HashMap<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Log.d("HashMapUtils", entry.getKey() + " = " + entry.getValue());
        }
    }
}
