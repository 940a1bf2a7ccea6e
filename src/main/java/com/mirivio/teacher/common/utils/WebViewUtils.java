package com.mirivio.teacher.common.utils;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings of the app's web views: scripts, DOM storage, and file access for the bundled page,
 * which calls the servers from a file URL. The bridge's own WebViewClient stays in place.
 */
public class WebViewUtils {

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
    }

    /**
     * As initWebViewSetting(WebView), with userAgent appended to the user agent.
     */
    public static void initWebViewSetting(WebView webView, String userAgent) {
        initWebViewSetting(webView);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + userAgent);
    }
}
