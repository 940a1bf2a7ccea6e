package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK share service (not rebuilt): a share platform.
 */
public class QQ extends Platform {
    public static final String NAME = "QQ";
}
