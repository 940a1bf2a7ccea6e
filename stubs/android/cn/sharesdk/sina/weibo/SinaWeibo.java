package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK share service (not rebuilt): a share platform.
 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";
}
