package com.mirivio.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundled page's side of the bridge, as its script acts. No JavaScript runs under
 * Robolectric: this hands the bridge the page's messages and reads what the bridge sends the page.
 */
public class WebPage {

    private final BridgeWebView view;
    private int callbacks;

    /**
     * The page in this screen's web view, once it has loaded.
     */
    public WebPage(Activity screen) {
        view = screen.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    public BridgeWebView view() {
        return view;
    }

    /**
     * Sends a message as the page's script posts it; gives the id its reply will carry.
     */
    public String send(String handlerName, String data) throws JSONException {
        String id = "js_" + (++callbacks);
        JSONObject message = new JSONObject().put("data", data).put("callbackId", id);
        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }
        ((BridgeWebView.PageChannel) shadowOf(view).getJavascriptInterface("AndroidBridge")).send(message.toString());
        return id;
    }

    /**
     * The page's go(url, data): goNativePage with {url, data}.
     */
    public String goNativePage(String url, JSONObject data) throws JSONException {
        return send("goNativePage", new JSONObject().put("url", url).put("data", data).toString());
    }

    /**
     * The last message the bridge sent the page, or null.
     */
    public JSONObject lastMessage() throws JSONException {
        return message(shadowOf(view).getLastEvaluatedJavascript());
    }

    /**
     * Every message the bridge has sent the page, in order.
     */
    public List<JSONObject> messages() throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (String script : ((ShadowPageWebView) Shadow.extract(view)).scripts) {
            JSONObject message = message(script);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    private static JSONObject message(String script) throws JSONException {
        if (script == null || !script.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) {
            return null;
        }
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject((String) new JSONTokener(quoted).nextValue());
    }

    /**
     * The reply to the message with that id, once it comes.
     */
    public String reply(AppDriver app, String id) {
        app.until(() -> response(id) != null);
        return response(id).optString("responseData", null);
    }

    private JSONObject response(String id) {
        try {
            for (JSONObject message : messages()) {
                if (id.equals(message.optString("responseId"))) {
                    return message;
                }
            }
            return null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
