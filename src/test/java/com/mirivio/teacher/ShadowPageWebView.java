package com.mirivio.teacher;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's web view keeps every script the app runs in the page, in order, so the page's side
 * (WebPage) gets each message the bridge sends, not only the last.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    final List<String> scripts = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }
}
