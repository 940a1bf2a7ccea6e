/*
 * ARouter route paths, each shaped "/group/Name", where ARouter takes the first segment as the
 * group. A path passed to build() must exactly match the path registered by its target activity.
 * SplashActivity uses the login, real-name registration and web main routes.
 */
package com.mirivio.teacher.common;

public class RouterConfig {

    // login 模块
    public static final String ROUTER_LOGIN_LOGIN = "/login/LoginActivity";
    public static final String ROUTER_LOGIN_REGISTER = "/login/RegisterActivity";
    /**
     * Opened by SplashActivity when the user's name equals their mobile or is the text "null",
     * with from_page "splash".
     */
    public static final String ROUTER_LOGIN_REGISTER_REALNAME = "/login/RegisterRealNameActivity";
    public static final String ROUTER_LOGIN_RETRIEVE_PASSWORD = "/login/RetrievePasswordActivity";
    public static final String ROUTER_LOGIN_RETRIEVE_PASSWORD_FINISH = "/login/RetrievePasswordFinishActivity";
    public static final String ROUTER_LOGIN_BIND_PHONE = "/login/BindPhoneActivity";

    /**
     * Opened by SplashActivity with a "url" string extra pointing at the bundled web page.
     */
    public static final String ROUTER_WEBMAIN = "/webmain/MainWebActivity";
    public static final String ROUTER_NEW_BROSWER = "/webmain/NewBrowserActivity";

    public static final String ROUTER_VIDEOPLAY = "/playvideo/VideoPlayActivity";
    public static final String ROUTER_VIDEOPLAY_NETWORKURL = "/playvideo/VideoPlayNetActivity";

    public static final String ROUTER_SETTING_SETTING = "/setting/SettingActivity";
    public static final String ROUTER_SETTING_PHONE = "/setting/ChangePhoneActivity";
    public static final String ROUTER_SETTING_CHANGEPASSWORD = "/setting/ChangePasswordActivity";
    public static final String ROUTER_SETTING_HIGHTEDUCATION = "/setting/HightestEducationActivity";
    public static final String ROUTER_SETTING_HELP_CENTER = "/setting/HelpCenterActivity";
    public static final String ROUTER_SETTING_FEEDBACK = "/setting/FeedBackActivity";
    public static final String ROUTER_SETTING_SHARE = "/setting/ShareActivity";
    public static final String ROUTER_SETTING_ABOUTUS = "/setting/AboutUsActivity";
    public static final String ROUTER_SETTING_ACCOUNTSAFE = "/setting/AccountSafeAcivity";
    public static final String ROUTER_SETTING_TERMSOFUSE = "/setting/TermsOfUseActivity";
    public static final String ROUTER_SETTING_CHANGEEMAIL = "/setting/ChangeEmailActivity";
    public static final String ROUTER_SETTING_PROFILE = "/setting/ProfileActivity";
    public static final String ROUTER_SETTING_MESSAGENOTIFY = "/setting/MessageNotifyActivity";

    /**
     * CURRENT_MAIN below holds the same path, so both names reach the same route.
     */
    public static final String ROUTER_MIAN = "/main/MainActivity";
    public static final String ROUTER_SCANCODE = "/scancode/ScanCodeActivity";

    // main 模块
    public static final String CURRENT_MAIN = "/main/MainActivity";

}
