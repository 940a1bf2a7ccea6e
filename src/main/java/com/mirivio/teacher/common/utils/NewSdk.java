/*
 * Checks a single runtime permission against the application context from LiuAnUtils.
 */
package com.mirivio.teacher.common.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.liuan.lib.liuanlibrary.init.LiuAnUtils;

public class NewSdk {


    /**
     * 判断单个权限是否已授予
     */
    public static boolean isGranted(String permisson) {
        // Below Android M, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ActivityCompat.checkSelfPermission(LiuAnUtils.getContext(), permisson);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
