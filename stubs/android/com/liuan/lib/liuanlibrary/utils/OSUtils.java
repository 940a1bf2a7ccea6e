package com.liuan.lib.liuanlibrary.utils;

import android.os.Build;

/**
 * Stand-in for the liuanlibrary utils (not served): the device's ROM and its version.
 */
public class OSUtils {

    public static String getRomType() {
        return Build.BRAND;
    }

    public static String getSystemProperty() {
        return Build.DISPLAY;
    }
}
