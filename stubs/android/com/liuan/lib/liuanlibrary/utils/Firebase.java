package com.liuan.lib.liuanlibrary.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the liuanlibrary wrapper of Firebase analytics (an analytics service, not rebuilt):
 * logs each event.
 */
public class Firebase {

    private static final Firebase INSTANCE = new Firebase();

    public static Firebase getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, String value) {
        Log.i("Firebase", name + ": " + value);
    }
}
