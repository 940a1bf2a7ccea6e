/*
 * Gives a fresh platform for five known names, null for any other; logDemoEvent only writes a log
 * line.
 */
package cn.sharesdk.framework;

import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for the ShareSDK share service (not rebuilt): the platforms by name.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        switch (name) {
            case SinaWeibo.NAME:
                return new SinaWeibo();
            case QQ.NAME:
                return new QQ();
            case QZone.NAME:
                return new QZone();
            case Wechat.NAME:
                return new Wechat();
            case WechatMoments.NAME:
                return new WechatMoments();
            default:
                return null;
        }
    }

    public static void logDemoEvent(int event, Platform platform) {
        Log.i("ShareSDK", "event " + event + " on " + platform.getClass().getSimpleName());
    }
}
