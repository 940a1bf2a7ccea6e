package cn.sharesdk.framework.utils;

import android.content.Context;

/**
 * Stand-in for the ShareSDK share service (not rebuilt): a string resource's id by its name, 0
 * when there is none.
 */
public class ShareSDKR {

    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
