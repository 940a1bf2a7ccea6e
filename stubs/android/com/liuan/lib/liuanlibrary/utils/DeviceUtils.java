package com.liuan.lib.liuanlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Stand-in for the liuanlibrary utils (not served): the device's IMEI, or the fallback where the
 * phone state can't be read.
 */
public class DeviceUtils {

    public static String getImei(Context context, String fallback, Activity activity) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return TextUtils.isEmpty(imei) ? fallback : imei;
        } catch (SecurityException e) {
            return fallback;
        }
    }
}
