package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK share service (not rebuilt): a share platform.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";
}
