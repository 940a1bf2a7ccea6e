/*
 * Sets up push notifications by checking the phone-state permission, then starting the push SDK
 * and reporting this device's IMEI and push registration ID to the server. initJpushPermissions is
 * the entry point. It calls initAppJpush directly when the permission is already held or is not
 * requested at runtime. getAppKey separately reads and checks the push app key from the manifest
 * meta-data.
 */
package com.mirivio.teacher.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import cn.jpush.android.api.JPushInterface;

import com.mirivio.teacher.common.Constants;
import com.liuan.lib.liuanlibrary.init.LiuAnUtils;
import com.liuan.lib.liuanlibrary.utils.DeviceUtils;
import com.liuan.lib.liuanlibrary.utils.HashMapUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.json.JSONObject;

public class JpushUtils {

    private static final String TAG = "JpushUtils";
    public static final String JPUSH_readPhoneState = Manifest.permission.READ_PHONE_STATE;
    /**
     * Request code used when asking for READ_PHONE_STATE; the permission result arrives in the
     * activity's onRequestPermissionsResult under this code.
     */
    public static final int JPUSH_REQUEST_READPHONE = 1023;

    public static void initAppJpush(Activity activity) {

        // The SDK is initialized before the registration ID is read from it.
        JPushInterface.init(activity);

        Context context = LiuAnUtils.getContext();
        String imei = DeviceUtils.getImei(context, "", activity);
        String registrationId = JPushInterface.getRegistrationID(context);
        MMKV.defaultMMKV().decodeString("userId");
        HashMap hashMap = new HashMap();
        hashMap.put("imei", imei);
        hashMap.put("registrationId", registrationId);

        HashMapUtils.LogMap(hashMap);

        // Both callbacks are empty, so the outcome of the report is ignored and nothing is
        // retried.
        OkManager.getInstance().sendStringByPostMethod(Constants.HOST + "/user/initPushInfo", hashMap, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject result, String msg, boolean status, String data) {
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int responseResult) {
            }
        });
    }

    public static void initJpushPermissions(Activity activity) {
        // Before Android M, permissions are granted at install, so initialization runs at once. On
        // M and later, a missing grant triggers a request and this call returns without
        // initializing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int result = ActivityCompat.checkSelfPermission(activity, JPUSH_readPhoneState);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (result != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(activity, new String[]{JPUSH_readPhoneState}, JPUSH_REQUEST_READPHONE);
            } else {
                initAppJpush(activity);
            }
        } else {
            initAppJpush(activity);

        }
    }

    public static String getAppKey(Context context) {
        String appKey = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns null when the package lookup fails, the meta-data key is absent, or the
            // value is not exactly 24 characters. For example, a 20-character key yields null.
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                if (info.metaData != null) {
                    appKey = info.metaData.getString("JPUSH_APPKEY");
                    // 极光AppKey长度固定为24位
                    if (appKey != null && appKey.length() != 24) {
                        return null;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appKey;
    }
}
