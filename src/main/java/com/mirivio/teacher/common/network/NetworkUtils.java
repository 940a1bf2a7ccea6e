/*
 * All three methods come down to one look at the active network, so each call reflects the state
 * at that moment and nothing is cached.
 */
package com.mirivio.teacher.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network: none, Wi-Fi or mobile data.
 */
public class NetworkUtils {

    public static NetworkDefine.NetworkStatus getNetWorkStatus(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as none.
        if (info == null || !info.isConnected()) {
            return NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE;
        }
        // Any connected type other than Wi-Fi, mobile data or otherwise, is reported as WWAN.
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WIFI : NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WWAN;
    }

    public static NetworkDefine.NetworkStatus currentNetwork(Context context) {
        return getNetWorkStatus(context);
    }

    public static boolean checkedNetwork(Context context) {
        return getNetWorkStatus(context) != NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE;
    }
}
