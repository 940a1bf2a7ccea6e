package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the ShareSDK share service's tools (not rebuilt): hands a message to its callback
 * on the main thread.
 */
public class UIHandler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean sendMessage(Message message, Handler.Callback callback) {
        return MAIN.post(() -> callback.handleMessage(message));
    }

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        Message message = new Message();
        message.what = what;
        return sendMessage(message, callback);
    }
}
