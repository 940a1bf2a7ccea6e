package com.liuan.lib.liuanlibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.liuan.lib.liuanlibrary.init.LiuAnUtils;

/**
 * Stand-in for the liuanlibrary utils (not served): toasts from any thread, shown on the main
 * thread.
 */
public class ToastUtils {

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(LiuAnUtils.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        Runnable toast = () -> Toast.makeText(LiuAnUtils.getContext(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
