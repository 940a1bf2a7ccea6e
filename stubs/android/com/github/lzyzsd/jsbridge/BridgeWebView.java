package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JsBridge library (not served): a WebView that carries messages between the
 * page and native handlers. Once a page has loaded, it gives the page
 * window.WebViewJavascriptBridge (init, registerHandler, callHandler, send). A message from the
 * page, {handlerName, data, callbackId}, reaches the handler registered under its name (the
 * default handler when it names none) on the main thread, with a function whose reply goes back
 * to the page; callHandler sends {handlerName, data} to the page and takes the page's reply.
 * Messages to the page wait until its first page has loaded; each page loaded gets the bridge.
 */
public class BridgeWebView extends WebView {

    private static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0,receive=null,queue=[];"
            + "function post(m){AndroidBridge.send(JSON.stringify(m));}"
            + "function dispatch(m){if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var reply=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=m.handlerName?handlers[m.handlerName]:receive;if(h)h(m.data,reply);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(f){receive=f;var q=queue;queue=null;q.forEach(dispatch);},"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,c){var m={handlerName:n,data:d};if(c){m.callbackId='js_'+(++uid);callbacks[m.callbackId]=c;}post(m);},"
            + "send:function(d,c){this.callHandler(null,d,c);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);if(queue)queue.push(m);else dispatch(m);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> startupMessages = new ArrayList<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private int uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageChannel(), "AndroidBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(SCRIPT, null);
                if (startupMessages == null) {
                    return;
                }
                List<String> waiting = startupMessages;
                startupMessages = null;
                for (String message : waiting) {
                    deliver(message);
                }
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "native_" + (++uniqueId);
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send(message.toString());
    }

    private void send(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> send(message));
        } else if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            deliver(message);
        }
    }

    private void deliver(String message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");", null);
    }

    private void receive(String json) {
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                CallBackFunction callBack = responseCallbacks.remove(message.getString("responseId"));
                if (callBack != null) {
                    callBack.onCallBack(message.optString("responseData", null));
                }
                return;
            }
            BridgeHandler handler = message.isNull("handlerName") ? defaultHandler : handlers.get(message.getString("handlerName"));
            if (handler == null) {
                return;
            }
            String callbackId = message.optString("callbackId", null);
            handler.handler(message.optString("data", null), callbackId == null ? data -> { } : data -> reply(callbackId, data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reply(String callbackId, String data) {
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            response.put("responseData", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send(response.toString());
    }

    /**
     * The page's way in: its script posts each message here, off the main thread.
     */
    public class PageChannel {
        @JavascriptInterface
        public void send(String message) {
            mainHandler.post(() -> receive(message));
        }
    }
}
