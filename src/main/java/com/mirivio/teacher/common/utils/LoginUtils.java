/*
 * Manages the user's login session: interpreting a login response, asking the server whether the
 * session is still valid, storing and clearing credentials, and logging out. Credentials live in
 * two places: the access_token header on the shared OkManager, and the userId, username,
 * accessToken and userInfo entries in the default MMKV store. saveLogin fills both, and
 * clearLoginMsg empties them. Navigation goes through ARouter paths, and the caller's activity is
 * finished whenever the user is sent elsewhere.
 */
package com.mirivio.teacher.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.bean.js.JsMsg;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
    private static final String TAG = "LoginUtils";

    /**
     * Expects a response with data, status and message keys. data is a JSON string that is parsed
     * into an object holding the user's name and mobile.
     */
    public static void login(Activity activity, JSONObject jsonObject, boolean isFromWeb, int requestCode) {

        try {
            String data = jsonObject.getString("data");
            boolean status = jsonObject.getBoolean("status");
            String message = jsonObject.getString("message");
            // A failed login shows the server message, clears the stored session but keeps the
            // username, and routes to the login screen.
            if (!status) {
                ToastUtils.showShort(message);
                clearLoginMsg(false,true);
                return;
            }
            JSONObject dataObject = new JSONObject(data);

            // Only a true status with the exact message 成功 goes further; any other message on
            // success leaves the screen unchanged.
            if (status && message.equals("成功")) {

                String name = dataObject.getString("name");
                String mobile = dataObject.getString("mobile");
                // A name equal to the mobile number, or the literal string null, sends the user to
                // real-name registration instead of completing login; that screen's result returns
                // to activity under requestCode.
                if (name.equals(mobile) || "null".equals(name)) {
                    ARouter.getInstance().build("/login/RegisterRealNameActivity").withString("from_page", "login").withBoolean("isFromWeb", isFromWeb).navigation(activity, requestCode);
                } else {
                    // Push setup runs only after a completed login, before this screen is left.
                    JpushUtils.initJpushPermissions(activity);
                    // When a web page started this login, the outcome is handed back as a result
                    // with status login_success; otherwise the main web page is opened from the
                    // bundled assets.
                    if (isFromWeb) {
                        Intent intent = new Intent();
                        intent.putExtra("status", "login_success");
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        ARouter.getInstance().build("/webmain/MainWebActivity").withString("url", "file:///android_asset/www/index.html").navigation();
                        activity.finish();
                    }
                    ToastUtils.showShort("登录成功");
                }
            }

        } catch (JSONException e) {
            // A missing or mistyped key in the response only prints the stack trace, with no toast
            // or navigation.
            e.printStackTrace();
        }

    }

    public static void judgeLogin(Activity activity) {

        OkManager.getInstance().asyncGetJsonObjectByURL(Constants.HOST + "/userInfo", new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject result, String msg, boolean status, String data) {
                if (!status) {
                    // Only a failed request whose message is exactly 没有登录 forces a new login;
                    // other failures and network errors are ignored.
                    if (msg.equals("没有登录")) {
                        //重新登录
                        ToastUtils.showShort(msg);
                        // jump is false because the next line navigates to the login screen itself
                        // and also finishes the current activity.
                        clearLoginMsg(false,false);
                        ARouter.getInstance().build("/login/LoginActivity").navigation();
                        activity.finish();
                    }
                }
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int responseResult) {
            }
        });

    }

    public static void saveLogin(String oauthToken, String userId, String username, String userInfo) {
        // Fields are checked in order and only the first empty one is reported. Nothing is stored
        // or set on the header unless all four are non-empty.
        if (TextUtils.isEmpty(oauthToken)) {
            ToastUtils.showShort("access_token不能为空");
        } else if (TextUtils.isEmpty(userId)) {
            ToastUtils.showShort("userId不能为空");
        } else if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort("username不能为空");
        } else if (TextUtils.isEmpty(userInfo)) {
            ToastUtils.showShort("用户信息不能为空");
        } else {
            OkManager.getInstance().addHeader("access_token", oauthToken);
            MMKV.defaultMMKV().encode("userId", userId);
            MMKV.defaultMMKV().encode("username", username);
            MMKV.defaultMMKV().encode("accessToken", oauthToken);
            MMKV.defaultMMKV().encode("userInfo", userInfo);
        }

    }

    public static void loginOut(Activity activity, boolean backWeb) {
        OkManager.getInstance().asyncGetJsonObjectByURL(Constants.HOST + "/user/logout", new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject result, String msg, boolean status, String data) {
                // Whatever the server answers, the session is cleared and the activity finished;
                // backWeb only decides whether a quit result is passed back first.
                if (status) {
                    ToastUtils.showShort(msg);
                    // 如果是web页面退出，则回传内容到web页面
                    if (backWeb) {
                        Intent intent = new Intent();
                        JsMsg jsBean = new JsMsg(1, "设置页面");
                        String dataJson = new Gson().toJson(jsBean);
                        intent.putExtra("data", dataJson);
                        intent.putExtra("type", "quit");
                        activity.setResult(Activity.RESULT_OK, intent);
                    }
                } else {
                    ToastUtils.showShort("退出失败:" + msg);
                }
                clearLoginMsg(false,true);
                activity.finish();
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int responseResult) {
                // On a request error the same quit result is returned with code 2 instead of 1,
                // and the local session is still cleared.
                if (backWeb) {
                    Intent intent = new Intent();
                    JsMsg jsBean = new JsMsg(2, "设置页面");
                    String dataJson = new Gson().toJson(jsBean);
                    intent.putExtra("data", dataJson);
                    intent.putExtra("type", "quit");
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                clearLoginMsg(false,true);
                activity.finish();
            }
        });
    }

    /**
     * clearAccount also wipes the stored username. jump navigates to the login screen but finishes
     * no activity.
     */
    public static void clearLoginMsg(boolean clearAccount,boolean jump) {
        OkManager.getInstance().addHeader("access_token", "");
        MMKV.defaultMMKV().encode("userId", "");
        MMKV.defaultMMKV().encode("userInfo", "");
        if (clearAccount) {
            MMKV.defaultMMKV().encode("username", "");
        }
        MMKV.defaultMMKV().encode("accessToken", "");
        if (jump){
            ARouter.getInstance().build("/login/LoginActivity").navigation();
        }
    }
}
