/*
 * Holds the app's endpoint addresses as string constants, each made by prefixing the shared host
 * to a relative path; callers read them directly, and no code here builds or sends requests. The
 * login, third-party and password-reset groups follow the page order noted above them. Two entries
 * do not use the host: a bundled local page and an error-reporting address.
 */
package com.mirivio.teacher.common.network;

import com.mirivio.teacher.common.Constants;

public class HKYAPi {
    private static final String HOST = Constants.HOST;
    /**
     * Loads a page bundled in the app's asset folder through the file scheme instead of from the
     * server.
     */
    public static final String DEFAULT_URL = "file:///android_asset/www/index.html";
    /**
     * The {chapter} segment stays as literal text, so callers must substitute the chapter before
     * making the request.
     */
    public static final String VIDEO_PROGRESS_LOG = HOST + "/study/log/video/{chapter}/api";
    public static final String CHANGE_PASSWORD = HOST + "/user/update/password";
    /**
     * This is an absolute address that does not go through HOST, so it stays the same when the
     * host value changes.
     */
    public static final String SENTRY = "https://SENTRY_PUBLIC_KEY@sentry.service.example/27";
    public static final String SAVENAME = HOST + "/saveName";
    /**
     * This sits at the host root, unlike SETTING_USERINFO under /user, so the two are separate
     * paths.
     */
    public static final String LOGIN_USERINFO = HOST + "/userInfo";
    public static final String FEED_BACK = HOST + "/opinion";

    //--用户登录-登录页-用户名密码登录
    public static final String LOGIN_LOGIN_USERNAME = HOST + "/user/userName/login";
    //手机号一键登录-注册
    public static final String LOGIN_PHONE_REGISTER = HOST + "/user/mobile/login";
    //--手机号一键登录-修改手机号
    public static final String LOGIN_PHONE_CHANGE_PHONE = HOST + "/user/changeMobile";
    //--重置密码页-第一页
    public static final String LOGIN_RESETPWD_GETMOBILECODE = HOST + "/user/resetPwd/getMobileCode";
    //--重置密码页-第二页
    public static final String LOGIN_RESETPWD_CHECKMOBCODE = HOST + "/user/resetPwd/checkMobileCode";
    //--重置密码页-第三页
    public static final String LOGIN_RESETPWD = HOST + "/user/resetPwd";
    //--退出登录
    public static final String LOGIN_LOGOUT = HOST + "/user/logout";

    //--第三方登录--注册-第一页-手机号绑定-get发送验证码
    public static final String LOGIN_THIRDPARTY_GETMOBILECODE = HOST + "/thirdParty/getMobileCode";
    //--第三方登录--注册-第一页-手机号绑定-check验证码
    public static final String LOGIN_THIRDPARTY_CHECKMOBILECODE = HOST + "/thirdParty/checkMobileCode";
    //--第三方登录--注册-第二页-注册
    public static final String LOGIN_THIRDPARTY_REGISTER = HOST + "/thirdParty/register";
    //--第三方登录--已有账号-第一页-登录
    public static final String LOGIN_THIRDPARTY_LOGIN = HOST + "/thirdParty/login";
    //--第三方登录--已有账号-第二页-账号绑定
    public static final String LOGIN_THIRDPARTY_BIND = HOST + "/thirdParty/bind";

    //第三方登录方式列表
    public static final String LOGIN_THIRDPARTY_LOGIN_LIST = HOST + "/thirdParty/type/list";


    //setting chanel
    public static final String SETTING_STATUS = HOST + "/training/trainingTeacher/status";

    public static final String SETTING_CHANGE_EMAIL = HOST + "/user/changeEmail";

    public static final String SETTING_INIT_PUSHINFO = HOST + "/user/initPushInfo";
    public static final String SETTING_GET_CITY_SCHOOL = HOST + "/training/school";
    public static final String SETTING_CHANGE_USERINFO = HOST + "/user/userData";
    public static final String SETTING_USERINFO = HOST + "/user/userInfo";

    /**
     * This lies under /study like the video log, while the other settings entries go under /user
     * or /training.
     */
    public static final String SETTING_GET_UPLOAD_HEADER = HOST + "/study/cdn/signature/api";
    public static final String SETTING_CHANGE_EMAIL_SEND = HOST + "/user/sendEmail";

}
