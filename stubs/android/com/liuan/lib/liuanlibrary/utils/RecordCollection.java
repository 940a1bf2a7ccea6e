package com.liuan.lib.liuanlibrary.utils;

import com.liuan.lib.liuanlibrary.init.LiuAnUtils;

/**
 * Stand-in for the liuanlibrary utils (not served): records an analytics event through Firebase.
 */
public class RecordCollection {

    public static void record(String key, String value) {
        Firebase.getInstance(LiuAnUtils.getContext()).logEvent(key, value);
    }
}
