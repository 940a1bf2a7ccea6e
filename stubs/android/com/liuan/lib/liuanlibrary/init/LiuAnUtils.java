package com.liuan.lib.liuanlibrary.init;

import android.content.Context;

/**
 * Stand-in for the liuanlibrary utils (not served): holds the application context that the
 * other utils use.
 */
public class LiuAnUtils {

    private static Context context;

    public static void init(Context context) {
        LiuAnUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
