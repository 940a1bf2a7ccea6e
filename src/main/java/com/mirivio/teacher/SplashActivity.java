/*
 * Splash screen that decides where the app goes after launch. Each time it resumes it asks the
 * server for the current user's info at Constants.HOST + "/userInfo". It waits 1400 ms after the
 * reply, then routes through ARouter to the login screen, the real-name registration screen, or
 * the bundled web main page, finishing itself each time. A network error or a reply that cannot be
 * parsed falls through to the web page. onCreate draws the layout under a transparent status bar
 * and registers a local broadcast receiver, which onDestroy unregisters.
 */
package com.mirivio.teacher;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.RouterConfig;
import com.mirivio.teacher.common.base.BaseTranslucentActivity;
import com.mirivio.teacher.common.utils.JpushUtils;
import com.mirivio.teacher.common.utils.LoginUtils;
import com.mirivio.teacher.common.utils.OkManager;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseTranslucentActivity {

    private static final String TAG = "SplashActivity";
    public static final String MESSAGE_RECEIVED_ACTION = "com.mirivio.teacher.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Created in registerMessageReceiver; onDestroy must unregister this same instance.
     */
    private MessageReceiver mMessageReceiver;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to this screen queries the
        // server again.
        initLogin();
    }

    private void initLogin() {
        OkManager.getInstance().asyncGetJsonObjectByURL(Constants.HOST+"/userInfo",new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(final JSONObject jsonObject, String msg, boolean isHttpSuccess, String url) {
                android.os.Handler handler = new android.os.Handler();
                // The routing decision runs 1400 ms after the response arrives, so the splash
                // layout stays visible at least that long.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String data = "";
                            if (jsonObject.has("data")) {
                                data = jsonObject.getString("data");
                            }
                            // A reply with no "status" key counts as false and sends the user to
                            // login.
                            boolean status = false;
                            if (jsonObject.has("status")) {
                                status = jsonObject.getBoolean("status");
                            }
                            String messageStr = "";
                            if (jsonObject.has("message")) {
                                messageStr = jsonObject.getString("message");
                            }
                            if (!status) {
                                // Stored login data is cleared before the login screen opens, with
                                // "splash" passed as from_page.
                                LoginUtils.clearLoginMsg(false, false);
                                ARouter.getInstance().build(RouterConfig.ROUTER_LOGIN_LOGIN).withString("from_page", "splash").navigation();
                                SplashActivity.this.finish();
                            } else {
                                // An empty or non-object "data" string throws JSONException here,
                                // which the catch turns into goWeb.
                                JSONObject jsonObject_data = new JSONObject(data);
                                if (status) {
                                    String name = jsonObject_data.getString("name");
                                    // Incomplete profiles go to real-name registration; for
                                    // example, name "A" with mobile "A", or name stored as the
                                    // text "null".
                                    if (name.equals(jsonObject_data.getString("mobile")) || "null".equals(name)) {
                                        ARouter.getInstance().build(RouterConfig.ROUTER_LOGIN_REGISTER_REALNAME).withString("from_page", "splash").navigation();
                                        SplashActivity.this.finish();
                                    } else {
                                        goWeb();
                                        ToastUtils.showShort("登录成功");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Also reached when "name" or "mobile" is missing from data, so such
                            // users still open the web page.
                            goWeb();
                        }
                    }
                }, 1400);
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int code) {
                // The error code is ignored; any request failure opens the web page without a
                // login check.
                goWeb();
            }
        });
    }

    private void goWeb() {
        // Push permissions are set up only on this path, not on the login or registration paths.
        JpushUtils.initJpushPermissions(SplashActivity.this);
        ARouter.getInstance().build(RouterConfig.ROUTER_WEBMAIN).withString("url", "file:///android_asset/www/index.html").navigation();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Applies the default insets first, then keeps left, right and bottom but sets
                    // top to 0, so content is not pushed below the status bar.
                    final WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Asks for insets to be dispatched again so the listener above takes effect at once.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
        registerMessageReceiver();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 is set on the filter; only MESSAGE_RECEIVED_ACTION matches.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                filter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    // The message extra may be null; it is then appended as the text "null".
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    // Extras are added only when non-blank, so "  " adds no line while "{}" adds
                    // "extras : {}".
                    if (!TextUtils.isEmpty(extras) && !TextUtils.isEmpty(extras.trim().toString())) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msgToast) {
    }

}
