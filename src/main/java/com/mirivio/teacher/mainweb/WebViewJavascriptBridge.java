/*
 * Connects a BridgeWebView page in MainWebActivity to native features. goWebPage pushes keyboard
 * height changes to the page's goWebPage handler. goNativePage registers a goNativePage handler
 * that parses each JSON message into a url command and a data object, then dispatches on the
 * command. Commands either start another screen for a result with a MainWebActivity request code,
 * reply at once through the bridge callback with a serialized JsMsg, or change local state such as
 * MMKV values or the status bar. Each direction of traffic is active only after its method has
 * been called.
 */
package com.mirivio.teacher.mainweb;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.MmkvConfig;
import com.mirivio.teacher.common.SoftKeyBoardListener;
import com.mirivio.teacher.common.StatusBarUtil;
import com.mirivio.teacher.common.bean.js.AndroidCallJs;
import com.mirivio.teacher.common.bean.js.JsMsg;
import com.mirivio.teacher.common.bean.paly.PlaySectionModel;
import com.mirivio.teacher.common.dialog.DialogNetWorkMob;
import com.mirivio.teacher.common.download.MDownloadPlugin;
import com.mirivio.teacher.common.utils.LoginUtils;
import com.mirivio.teacher.common.utils.Utils.UIUtil;
import com.mirivio.teacher.common.xutils.HttpXUtils3Manager;
import com.mirivio.teacher.common.xutils.XUtils3Callback;
import com.liuan.lib.liuanlibrary.utils.NetworkUtil;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class WebViewJavascriptBridge {

    private BridgeWebView webView;
    private static final String TAG = "WebViewJavascriptBridge";
    /**
     * Used only by share as the navigation context; the other commands use the activity passed to
     * goWebPage or goNativePage.
     */
    private MainWebActivity mActivity;

    public WebViewJavascriptBridge(BridgeWebView webView, MainWebActivity mActivity) {
        this.webView = webView;
        this.mActivity = mActivity;
    }

    public void goWebPage(MainWebActivity mainWebActivity) {

        // Registers a listener on the given activity; every show and hide becomes a keyboardHeight
        // message to the page, and replies from the page are ignored.
        SoftKeyBoardListener.setListener(mainWebActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AndroidCallJs androidCallJs = new AndroidCallJs();
                androidCallJs.setUrl("keyboardHeight");

                AndroidCallJs.DataBean dataBean = new AndroidCallJs.DataBean();
                // The reported height is converted with UIUtil.px2dip against this activity before
                // it is sent.
                dataBean.setHeight(UIUtil.px2dip(mainWebActivity, height));

                androidCallJs.setData(dataBean);
                webView.callHandler("goWebPage", new Gson().toJson(androidCallJs), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }

            @Override
            public void keyBoardHide(int height) {
                AndroidCallJs androidCallJs = new AndroidCallJs();
                androidCallJs.setUrl("keyboardHeight");

                AndroidCallJs.DataBean dataBean = new AndroidCallJs.DataBean();
                // Hiding always reports a height of 0, whatever value the listener passes.
                dataBean.setHeight(0);
                androidCallJs.setData(dataBean);

                webView.callHandler("goWebPage", new Gson().toJson(androidCallJs), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        });

    }


    public void goNativePage(MainWebActivity activity) {
        Log.e(TAG, "handler:方法调用成功 ");

        // JavaScript reaches this handler by calling the bridge handler named goNativePage; data
        // is expected to be a JSON object with a string url and an optional data object.
        webView.registerHandler("goNativePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction webViewcallback) {
                Log.e(TAG, "handler: goNativePage->" + data);

                // The latest callback is kept on the activity, replacing whatever an earlier
                // message left there.
                activity.webViewcallback = webViewcallback;
                String url = "";
                // Without a data object each command gets an empty one.
                JSONObject value = new JSONObject();
                // Invalid JSON is swallowed: url stays empty, no branch below matches, and the
                // message is dropped without a reply. A data member that is not an object throws
                // before value is replaced, leaving value empty while url is already set.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("url")) {
                        url = (String) jsonObject.get("url");
                    }
                    if (jsonObject.has("data")) {
                        value = jsonObject.getJSONObject("data");
                    }
                } catch (JSONException e) {
                }

                // 根据web页面传来的url分发到不同的原生页面或操作
                if (url.equals("openSetting")) {
                    // Navigation commands do not call webViewcallback here, and a command that
                    // matches no branch gets no reply either.
                    ARouter.getInstance().build("/setting/SettingActivity")
                            .withString("from_page", "web").navigation(activity, MainWebActivity.REQUEST_SETTING);
                } else if (url.equals("login")) {
                    login(webViewcallback);
                } else if (url.equals("personInfo")) {
                    boolean status = false;
                    // status stays false when data lacks it or holds something that cannot be read
                    // as a boolean, and is passed on to ProfileActivity.
                    if (value != null && !TextUtils.isEmpty(value.toString()) && value.has("status")) {
                        try {
                            status = value.getBoolean("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    ARouter.getInstance().build("/setting/ProfileActivity")
                            .withString("from_page", "web").withBoolean("status", status).navigation(activity, MainWebActivity.REQUEST_PROFILE);
                } else if (url.equals("scanQRCode")) {
                    ARouter.getInstance().build("/scancode/ScanCodeActivity").navigation(activity, MainWebActivity.REQUEST_SCAN_CODE);
                } else if (url.equals("playVideo")) {
                    play(value, activity);
                } else if (url.equals("browser")) {
                    browser(value, activity);
                } else if (url.equals("share")) {
                    share(value);
                } else if (url.equals("preferences")) {
                    preferences(value, webViewcallback);

                } else if (url.equals("updateBarStyle")) {
                    updateBarStyle(value);
                } else if (url.equals("help")) {
                    ARouter.getInstance().build("/setting/HelpCenterActivity").navigation(activity);
                } else if (url.equals("callPhone")) {
                    callNumber(value);
                } else if (url.equals("host")) {
                    // Replies at once with the configured Constants.HOST, wrapped in a JsMsg whose
                    // first argument is 0.
                    JsMsg jsMsg = new JsMsg(0, "host", Constants.HOST);
                    webViewcallback.onCallBack(new Gson().toJson(jsMsg));
                } else if (url.equals("download")) {
                    download(value, webViewcallback);
                }

            }

            private void download(JSONObject value, CallBackFunction webViewcallback) {
                try {
                    // Both action and args are required; if either is missing, the exception is
                    // logged and the page gets no reply. Any reply is left to MDownloadPlugin,
                    // which receives the callback.
                    MDownloadPlugin.instance.execute(value.getString("action"), value.getJSONArray("args"), webViewcallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            private void callNumber(JSONObject value) {
                try {
                    String mobile = value.getString("mobile");
                    // The value returned by callPhone is stored in the static
                    // MainWebActivity.PHONE_NUMBBER, where it outlives this call.
                    MainWebActivity.PHONE_NUMBBER = activity.callPhone(activity, mobile);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            private void updateBarStyle(JSONObject value) {
                boolean isBarStyleLight = false;
                try {
                    // A missing or unreadable flag leaves false, which selects the dark status-bar
                    // theme.
                    isBarStyleLight = value.getBoolean("isBarStyleLight");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatusBarUtil.setStatusBarDarkTheme(activity, !isBarStyleLight);
            }

            // type, key and value each default to an empty string. getValue replies with the
            // stored string for key. putValue and removeValue both write v, so removeValue without
            // a value stores an empty string rather than deleting the key. Any other type gets no
            // reply.
            private void preferences(JSONObject value, CallBackFunction webViewcallback) {
                String type = "";
                String key = "";
                String v = "";
                try {
                    if (value.has("type")) {
                        type = value.getString("type");
                    }
                    if (value.has("key")) {
                        key = value.getString("key");
                    }
                    if (value.has("value")) {
                        v = value.getString("value");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("getValue".equals(type)) {
                    String resultStr = MMKV.defaultMMKV().decodeString(key);
                    Log.e(TAG, "preferences: =====================" + resultStr);
                    JsMsg jsMsg = new JsMsg(0, "getValue", resultStr);
                    webViewcallback.onCallBack(new Gson().toJson(jsMsg));
                } else if ("putValue".equals(type) || "removeValue".equals(type)) {
                    // Writing an empty userInfo first clears the saved login state through
                    // LoginUtils, then stores the empty value.
                    if (key.equals("userInfo") && TextUtils.isEmpty(v)) {
                        LoginUtils.clearLoginMsg(false, false);
                    }
                    MMKV.defaultMMKV().encode(key, v);
                    // The reply is labelled putValue for removeValue too, and it echoes the
                    // written value.
                    JsMsg jsMsg = new JsMsg(0, "putValue", v);
                    webViewcallback.onCallBack(new Gson().toJson(jsMsg));
                }
            }

            private void share(JSONObject value) {
                // The whole data object goes to ShareActivity as a JSON string, with the activity
                // given to the constructor as the launching context.
                ARouter.getInstance().build("/setting/ShareActivity")
                        .withString("sharecontent", value.toString())
                        .withString("from_page", "web").navigation(mActivity, MainWebActivity.REQUEST_SHARE);
            }

            private void browser(JSONObject value, MainWebActivity activity) {
                String fileUrl = "";
                String fileName = "";
                String format = "";
                int fileSize = 0;
                try {
                    if (value.has("fileUrl")) {
                        fileUrl = (String) value.get("fileUrl");
                    }
                    if (value.has("format")) {
                        format = (String) value.get("format");
                    }
                    if (value.has("fileName")) {
                        fileName = (String) value.get("fileName");
                    }
                    if (value.has("fileSize")) {
                        fileSize = (Integer) value.get("fileSize");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or empty fileUrl only shows a toast, and nothing is opened.
                if (!TextUtils.isEmpty(fileUrl)) {

                    /**
                     * 文件不小于10M、未开启移动网络开关且正在使用移动数据时，先弹窗确认
                     */
                    String key = MmkvConfig.MOB_NET_SWITCH;
                    boolean mobileNetSwitch = MMKV.defaultMMKV().decodeBool(key);
                    // The threshold is 1024 * 10 * 1024 = 10,485,760. A fileSize of exactly
                    // 10485760 already counts and 10485759 does not; a missing fileSize stays 0
                    // and never prompts.
                    boolean until10MM = fileSize >= 1024 * 10 * 1024;
                    // The confirmation dialog appears only when the file is at or over the
                    // threshold, the remembered mobile-network switch is off and mobile data is in
                    // use; otherwise the page opens directly.
                    if (until10MM && !mobileNetSwitch && NetworkUtil.isMobileDataEnable(activity)) {
                        DialogNetWorkMob dialogNetWorkMob = DialogNetWorkMob.getIstance(activity);
                        // The checkbox writes MOB_NET_SWITCH as soon as it changes, whichever
                        // button is pressed afterwards, so a checked box stops later prompts.
                        dialogNetWorkMob.setOnCheckBoxChange(new DialogNetWorkMob.onCheckBoxChange() {
                            @Override
                            public void onCheckBoxChange(CompoundButton buttonView, boolean isChecked) {
                                //设置记住移动设备播放状态
                                MMKV.defaultMMKV().encode(key, isChecked);
                            }
                        });
                        // Copies are needed because fileUrl, format and fileName are reassigned
                        // above, so the anonymous listener cannot capture them directly.
                        String finalFileUrl = fileUrl;
                        String finalFormat = format;
                        String finalFileName = fileName;
                        dialogNetWorkMob.setNoOnclickListener(new DialogNetWorkMob.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialogNetWorkMob.dismiss();
                            }
                        });
                        dialogNetWorkMob.setYesOnclickListener(new DialogNetWorkMob.onYesOnclickListener() {
                            @Override
                            public void onYesOnclick() {
                                goWebBrowser(finalFileUrl, finalFormat, finalFileName, activity);
                                dialogNetWorkMob.dismiss();
                            }
                        });
                        dialogNetWorkMob.show();
                    } else {
                        goWebBrowser(fileUrl, format, fileName, activity);

                    }

                } else {
                    ToastUtils.showShort("url参数不正确");
                }
            }

            private void login(CallBackFunction webViewcallback) {
                // With no stored accessToken, the login screen is started for REQUEST_LOGIN and
                // the page gets no reply now; with a token, it is returned at once.
                String accessToken = MMKV.defaultMMKV().getString("accessToken", "");
                if (TextUtils.isEmpty(accessToken)) {
                    ARouter.getInstance().build("/login/LoginActivity")
                            .withString("from_page", "web").navigation(activity, MainWebActivity.REQUEST_LOGIN);
                } else {
                    JsMsg jsMsg = new JsMsg(0, "access_token", accessToken);
                    webViewcallback.onCallBack(new Gson().toJson(jsMsg));
                }
            }

        });
    }

    private void goWebBrowser(String fileUrl, String format, String fileName, MainWebActivity activity) {
        // A from_page of "web" is what makes NewBrowserActivity set a JsMsg result on back, which
        // returns under REQUEST_BROWSER.
        ARouter.getInstance().build("/webmain/NewBrowserActivity").
                withString("fileUrl", fileUrl).withString("format", format).
                withString("fileName", fileName)
                .withString("from_page", "web")
                .navigation(activity, MainWebActivity.REQUEST_BROWSER);
    }

    /**
     * Each of chapterId, classId, tenantId and schoolId defaults to an empty string when absent.
     */
    private void play(JSONObject value, MainWebActivity activity) {
        String chapterId = "";
        String classId = "";
        String tenantId = "";
        String schoolId = "";
        PlaySectionModel playSectionModel = new PlaySectionModel();
        try {
            if (value.has("chapterId")) {
                chapterId = value.getString("chapterId");
            }
            if (value.has("classId")) {
                classId = value.getString("classId");
            }
            if (value.has("tenantId")) {
                tenantId = value.getString("tenantId");
            }
            if (value.has("schoolId")) {
                schoolId = value.getString("schoolId");
            }
            playSectionModel.setClassId(classId);

            playSectionModel.setChapterId(chapterId);
            playSectionModel.setTenantId(tenantId);
            playSectionModel.setSchoolId(schoolId);

            playSectionModel.setOpenVideoTag(0);
            playSectionModel.setToken(MMKV.defaultMMKV().decodeString("accessToken"));

        } catch (JSONException e) {
            Log.e(TAG, "play: JSONException" + e.toString());
            e.printStackTrace();
        }

        // These lines run even after a JSONException, so the player always gets type "0" plus the
        // stored accessToken and userId, which may be null when nothing is stored.
        playSectionModel.setType("0");
        playSectionModel.setToken(MMKV.defaultMMKV().decodeString("accessToken"));
        playSectionModel.setUid(MMKV.defaultMMKV().decodeString("userId"));
        ARouter.getInstance().build("/playvideo/VideoPlayActivity")
                .withSerializable("section", playSectionModel)
                .withString("from_page", "web")
                .navigation(activity, MainWebActivity.REQUEST_VIDEO_PLAY);

    }


    /**
     * 上传播放记录
     */
    private void commitWPlayState(PlaySectionModel sectionModel, Context mContext) {
        // Passes the section's token and class id as the access_token and class_id query
        // parameters to HttpXUtils3Manager.postHttpRequest for Constants.HOST plus this path;
        // success and failure are only logged.
        String url = Constants.HOST + "/study/discovery/playVideo/api";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("access_token", sectionModel.getToken());
        params.addQueryStringParameter("class_id", sectionModel.getClassId());
        HttpXUtils3Manager.postHttpRequest(mContext, params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                Log.i("zhangsan", "上传wplay记录成功");
            }

            @Override
            public void onError(Throwable ex, String message) {
                Log.i("zhangsan", "上传wplay记录失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
