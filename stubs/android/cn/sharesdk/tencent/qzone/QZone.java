package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK share service (not rebuilt): a share platform.
 */
public class QZone extends Platform {
    public static final String NAME = "QZone";
}
