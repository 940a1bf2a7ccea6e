/*
 * Defines the configuration the network layer reads: a base URL, a token looked up by key with a
 * fallback default, and a connect timeout.
 */
package com.mirivio.teacher.common.network;

import android.content.Context;

public interface NetwokConfigInteface {

    String getHttpServiceBaseUrl();

    String getToken(Context context, String key, String defaultvalue);

    /**
     * 设置连接超时时长
     */
    int getHttpConnectTimeOut();

}
