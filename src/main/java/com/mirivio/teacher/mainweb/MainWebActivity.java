/*
 * Hosts a JavaScript-bridged WebView that loads the injected url, or a bundled asset page when
 * that url is empty, and passes results from native screens back to the page. onCreate must inject
 * the extras and handle the launch intent before loading the page. Scan, login and other screen
 * results are turned into JSON and passed to the shared webViewcallback. The back key either needs
 * a double press to exit when MMKV "web_home" is "true", or asks the page to route back through
 * the goWebPage handler. Phone calls ask for the CALL_PHONE permission at run time and dial
 * PHONE_NUMBBER once it is granted.
 */
package com.mirivio.teacher.mainweb;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.mirivio.teacher.common.base.BaseTranslucentActivity;
import com.mirivio.teacher.common.bean.js.AndroidCallJs;
import com.mirivio.teacher.common.bean.js.JsMsg;
import com.mirivio.teacher.common.download.MDownloadPlugin;
import com.mirivio.teacher.common.utils.WebViewUtils;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@Route(path = "/webmain/MainWebActivity")
public class MainWebActivity extends BaseTranslucentActivity {
    private static final String TAG = "MainWebActivity";
    /**
     * Request codes that onActivityResult matches to choose which reply goes to the page;
     * REQUEST_CALLPHONE_PERMISSION is used for the permission request instead.
     */
    public static final int REQUEST_SCAN_CODE = 1001;
    public static final int REQUEST_LOGIN = 1002;
    public static final int REQUEST_VIDEO_PLAY = 1003;
    public static final int REQUEST_PROFILE = 1004;
    public static final int REQUEST_SETTING = 1005;
    public static final int REQUEST_SHARE = 1006;
    public static final int REQUEST_BROWSER = 1007;
    public static final int REQUEST_CALLPHONE_PERMISSION = 1111;
    /**
     * Static, so it is shared by every instance; onRequestPermissionsResult dials whatever it
     * holds when the call permission is granted.
     */
    public static String PHONE_NUMBBER = "";

    /**
     * Not assigned in this class, yet onActivityResult calls it for scan, login and other screen
     * results, so it must be set before any of those results arrive.
     */
    public CallBackFunction webViewcallback = null;
    private BridgeWebView webview;
    /**
     * The three fields are filled by ARouter injection from the intent extras of the same names,
     * so they stay package-private for the generated injector.
     */
    @Autowired
    String url;
    @Autowired
    String password;
    @Autowired
    String username;

    private Button mCallJsNoParamsButton;
    private Button mCallJsOneParamsButton;
    private Button mCallJsMoreParamsButton;
    private Button mJsJavaCommunicationButton;
    private LinearLayout mContainer;
    private AlertDialog mAlertDialog;
    private LinearLayout mLinearLayout;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private TextView mToolbarTitle;
    private Button btjsbridge;

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }
    };

    /**
     * Once the page title arrives it is shown in the toolbar title view, but it is replaced by
     * "数据" followed by username and password whenever username is non-null.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mTitleTextView != null) {
                mTitleTextView.setText(title);
                if (username != null) {
                    mTitleTextView.setText("数据" + username + password);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // Must run before getUrl is called below, otherwise url would still be null and the asset
        // page would load.
        ARouter.getInstance().inject(this);
        // Calling onNewIntent here handles the launch intent's data the same way as intents
        // delivered later.
        onNewIntent(getIntent());
        // 初始化WebView
        webview = findViewById(R.id.webview);
        // Bridge messages sent without a handler name go to the library's DefaultHandler.
        webview.setDefaultHandler(new DefaultHandler());
        webview.setWebChromeClient(new WebChromeClient());
        WebViewUtils.initWebViewSetting(webview);
        WebViewJavascriptBridge webViewJavascriptBridge = new WebViewJavascriptBridge(webview, this);
        webViewJavascriptBridge.goNativePage(this);
        webViewJavascriptBridge.goWebPage(this);
        new MDownloadPlugin(this, webview).init();
        // 加载需要显示的网页
        webview.loadUrl(getUrl());
    }

    /**
     * Builds a string of the form "//host/path?query" and drops the scheme and port; for host "h",
     * path "/p" and query "q=1" it stores "//h/p?q=1" under the MMKV key "resourceSpecifier". A
     * null host or path is written as the text "null".
     */
    private void getUrlData(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();

            String host = uri.getHost();

            String port = uri.getPort() + "";

            String path = uri.getPath();

            String query = uri.getQuery();

            String resourceSpecifier =
                    "//" +
                            host +
                            path +
                            (query == null ? "" : "?" + query);
            MMKV.defaultMMKV().encode("resourceSpecifier", resourceSpecifier);
            Log.e(TAG, "getUrlData: aaaaa" + resourceSpecifier);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including injection, see the newest intent.
        setIntent(intent);
        getUrlData(intent);
    }

    public String getUrl() {
        // A null or empty injected url falls back to the bundled asset page.
        return TextUtils.isEmpty(url) ? "file:///android_asset/www/index.html" : url;
    }

    private void showDialog() {
        // The dialog is built only once and then reused; "再逛逛" just dismisses it, while "确定"
        // dismisses it and then finishes the activity.
        if (null == mAlertDialog) {
            mAlertDialog = new AlertDialog.Builder(this)
                    .setMessage("您确定要关闭该页面吗?")
                    .setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != mAlertDialog) {
                                mAlertDialog.dismiss();
                            }
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != mAlertDialog) {
                                mAlertDialog.dismiss();
                            }
                            finish();
                        }
                    }).create();
        }
        mAlertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data intent returns early for every request code, so the page is not
        // told about it.
        if (data == null) {
            return;
        } else if (requestCode == REQUEST_SCAN_CODE) {  //扫码callback
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;
            // Result type 1 is sent with status 0, type 2 with status 2, and type 115342 with
            // status 1; any other type sends nothing.
            if (bundle.getInt("result_type") == 1) { //urlType:1
                String result = bundle.getString("result_string");
                JsMsg jsMsg = new JsMsg(0, "扫描二维码", result);
                webViewcallback.onCallBack(new Gson().toJson(jsMsg));
            } else if (bundle.getInt("result_type") == 2) { //urlType:2
                String result = bundle.getString("result_string");
                JsMsg jsMsg = new JsMsg(2, "扫描二维码", result);
                webViewcallback.onCallBack(new Gson().toJson(jsMsg));
            } else if (bundle.getInt("result_type") == 115342) { //扫描错误
                String result = bundle.getString("result_string");
                JsMsg jsMsg = new JsMsg(1, "扫描二维码", result);
                webViewcallback.onCallBack(new Gson().toJson(jsMsg));
            }
        }
        // The request codes are all different, so at most one of these blocks handles a given
        // result.
        if (requestCode == REQUEST_LOGIN) { //登录页返回
            String status = data.getStringExtra("status");
            if (status.equals("login_success")) {
                // On login success the token is read from MMKV "accessToken"; an empty token is
                // reported with status 1 and a message instead.
                String token = MMKV.defaultMMKV().getString("accessToken", "");
                if (!TextUtils.isEmpty(token)) {
                    JsMsg jsMsg = new JsMsg(0, "login", token);
                    webViewcallback.onCallBack(new Gson().toJson(jsMsg));
                } else {
                    JsMsg jsMsg = new JsMsg(1, "login", "用户登录token为空");
                    webViewcallback.onCallBack(new Gson().toJson(jsMsg));
                }
            } else if (status.equals("login_cancel")) {
                JsMsg jsmsg = new JsMsg(1, "login", "用户取消登录");
                webViewcallback.onCallBack(new Gson().toJson(jsmsg));
            }
        }
        if (requestCode == REQUEST_SETTING || requestCode == REQUEST_VIDEO_PLAY || requestCode == REQUEST_SHARE
                || requestCode == REQUEST_BROWSER || requestCode == REQUEST_PROFILE) { //其它页面返回
            // The "data" extra is passed on as it is, even if null; a "type" of "quit" finishes
            // the activity, but the callback is still called afterwards.
            String json = data.getStringExtra("data");
            if (data.hasExtra("type")) {
                if (data.getStringExtra("type").equals("quit")) {
                    finish();
                }
            }
            webViewcallback.onCallBack(json);
        }

    }

    private String getJson() {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", 1);
            jsonObject.put("name", "Agentweb");
            jsonObject.put("age", 18);
            json = jsonObject.toString();
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Static, so the double-press state is shared by all instances; a Timer thread clears it 2000
     * ms after the first press.
     */
    private static Boolean isExit = false;

    @Override
    public void onBackPressed() {
        if (webview != null) {
            // When MMKV "web_home" is "true", a first press only shows a toast, and a second press
            // within two seconds performs the normal back action.
            if ("true".equals(MMKV.defaultMMKV().decodeString("web_home", ""))) {
                if (!isExit) {
                    isExit = true;
                    ToastUtils.showShort("再按一次退出程序");
                    // 2秒后重置退出状态
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2000);
                } else {
                    super.onBackPressed();
                }
            } else {
                // Otherwise the native back action does not happen: the page gets a goWebPage call
                // with url "routerBack" and handles the navigation itself, and its reply is
                // ignored.
                AndroidCallJs androidCallJs = new AndroidCallJs();
                androidCallJs.setUrl("routerBack");
                // 调用js的goWebPage通知路由返回
                webview.callHandler("goWebPage", new Gson().toJson(androidCallJs), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {   // 没有回调
                    }
                });
            }
        } else {
            // Without a WebView the back key behaves normally.
            super.onBackPressed();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALLPHONE_PERMISSION) {
            // The call is dialed only if the first result was granted; a denial or an empty result
            // does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(MainWebActivity.this, PHONE_NUMBBER);
            }
        }
    }

    // 拨打电话,无权限时先申请权限并返回号码
    public String callPhone(MainWebActivity mainWebActivity, String phoneNumber) {
        // Returns phoneNumber when it had to ask for the permission and no call was made, or ""
        // when the call was started. Below Android 6 the permission is granted at install, so the
        // call starts right away.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mainWebActivity.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("请授予电话权限");
                ActivityCompat.requestPermissions(mainWebActivity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALLPHONE_PERMISSION);
                return phoneNumber;
            } else {
                mainWebActivity.startActivity(intent);
                return "";
            }
        } else {
            mainWebActivity.startActivity(intent);
            return "";
        }
    }
}
