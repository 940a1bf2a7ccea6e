package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK share service (not rebuilt): a share platform.
 */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";
}
