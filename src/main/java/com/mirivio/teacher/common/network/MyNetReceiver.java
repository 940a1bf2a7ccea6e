/*
 * Reacts to connectivity broadcasts by looking up the mobile and Wi-Fi network states and logging
 * which one is active. Whenever either is connected, it pushes locally stored study data through
 * three Utils calls in turn: offline learning time, uncommitted video logs, then action logs.
 */
package com.mirivio.teacher.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.mirivio.teacher.common.utils.viodeo.Utils;

public class MyNetReceiver extends BroadcastReceiver {
    private final  Intent intent = new Intent("com.gaoxiaobang.network.MyNetReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断手机当前网络
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either lookup can return null when the device lacks that network type, which is why the
        // checks below test for null.
        NetworkInfo mobileInfo = manager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = manager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is tested first, so when both are connected only the Wi-Fi message is logged.
        if (wifiInfo != null && wifiInfo.isConnected()) {
            Log.d("net","当前网络wifi");
        } else if (mobileInfo != null && mobileInfo.isConnected()) {
            Log.d("net","当前网络流量");
        } else { // 无网状态
            Log.d("net","当前无网");
        }
        if ((wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected())){
            Log.d("net","当前网络流量");
            //有网时上传本地没有上传的学习记录
            Utils.uploadOfflineLearnTime(context);
            Utils.noCommitVideoLog(context, 0);
            Utils.submitActionLog(context);
        }
    }
}
