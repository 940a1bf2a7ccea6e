/*
 * Sends one named analytics event, tagged with the app's Umeng channel, to the log, Umeng and
 * Firebase.
 */
package com.mirivio.teacher.common.utils;

import android.content.Context;

import com.liuan.lib.liuanlibrary.utils.Firebase;
import com.liuan.lib.liuanlibrary.utils.LogUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class RecordCollection {
    private static final String TAG = "RecordCollection";

    public static void record(Context context, String name, String event) {
        String channel = AnalyticsConfig.getChannel(context);

        LogUtils.e(TAG, "record:name:" + name + ",event:" + event + ",channel：" + channel);
        // Both services get the same value, the event and channel joined by an underscore, e.g.
        // "open" on channel "store" becomes "open_store".
        MobclickAgent.onEvent(context, name, event + "_" + channel);
        Firebase.getInstance(context).logEvent(name, event + "_" + channel);
    }
}
