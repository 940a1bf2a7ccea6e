/*
 * App-wide settings read by other classes: folders under external storage beneath "/mirivio/",
 * server base addresses, a connection timeout, a pool size, and playback and task flags.
 */
package com.mirivio.teacher.common;

import android.os.Environment;

/**
 * The non-final fields are shared mutable state across the whole app. The storage paths are built
 * once, when this class is first loaded. Each server address can be set by the Java system
 * property named beside it.
 */
public class Constants {

    /**
     * Folder paths end with "/" so a file name can be appended directly; UPLOAD_LEARN_TIME has no
     * trailing slash.
     */
    public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/mirivio/video/";
    public static String ALIYUN_ENDPOINT = System.getProperty("teacher.aliyun_endpoint", "http://oss-cn-beijing.aliyuncs.com");
    public static String ALIYUN_OOS = System.getProperty("teacher.aliyun_oos", "https://gateway.edu-portal.example/cloud-service/cdn/sts/token");
    public static String ALIYUN_CXCY_BUCKET = "cxcy";
    public static String ALIYUN_DEFAULT_BUCKET = "gxb-file";
    public static String GXB_DOWNLOAD_URL = "https://www.edu-portal.example/appDownload";
    public static String GXB_ICON_URL = "https://image.edu-portal.example/app/logo/hky/icon_72.png";
    public static String SECTION_LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/mirivio/log/";
    public static String SECTION_ACTION_LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/mirivio/actionlog/";
    public static String UPLOAD_LEARN_TIME = Environment.getExternalStorageDirectory().getPath() + "/mirivio/learntime";
    public static int CONNECTION_TIME_OUT = 10000;
    public static int MAXCOREPOOLSIZE = 2;
    public static boolean isReceiver = false;
    public static boolean isAllTasksPause = false;
    public static float CURRENT_PLAYSPEED = 1.0f;

    public static String VIDEO_SRT_PATH = Environment.getExternalStorageDirectory().getPath()+ "/mirivio/videoSrt/";
    public static String VIDEO_QUESTION_PATH = Environment.getExternalStorageDirectory().getPath() + "/mirivio/videoQuestion/";

    /**
     * SplashActivity appends "/userInfo" to this base to fetch the current user.
     */
    public static final String HOST = System.getProperty("teacher.host", "https://gateway.edu-portal.example/cloud-service");

    public static final String STAT_HOST = "https://stat.edu-portal.example";

    public static final String SOCKET_HOST = System.getProperty("teacher.socket_host", "https://anti-cheat.edu-portal.example/");

    public static final String LOG_HOST = System.getProperty("teacher.log_host", "https://gdp.edu-portal.example/app");

    public static final String HEADER_IMAGE_TMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/mirivio/headerimage/";

    /**
     * This relies on HEADER_IMAGE_TMP_PATH being declared above; the qualified name would compile
     * even below it, but would then give "nulltemp.jpg".
     */
    public static final String TMP_PATH = Constants.HEADER_IMAGE_TMP_PATH + "temp.jpg";

    public static final String TMP_PATH_WEB = Constants.HEADER_IMAGE_TMP_PATH + "webtemp.jpg";

    public static final String WEBVIEW_APP_CACHE_DIRNAME = Environment.getExternalStorageDirectory().getPath() + "/mirivio/webviewappcache/";
    public static final String UA = " MiriVio/6.7.3、";

    public static final String DEFAULT_PASSWORD = "123456";

    public static int isHighDisplay = 1;

    public static int speedOption = 1;

}
