/*
 * Wraps one Toast created at construction and reuses it for every message, so each show call
 * updates and reshows that same Toast.
 */
package com.mirivio.teacher.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast封装
 */
public class MToast {

    Context mContext;
    Toast mToast;

    public MToast(Context context) {
        mContext = context;
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
    }

    public void show(int resId, int duration) {

        show(mContext.getText(resId), duration);

    }

    /**
     * duration is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public void show(CharSequence s, int duration) {

        mToast.setDuration(duration);
        mToast.setText(s);
        mToast.show();

    }

    public void cancel() {
        mToast.cancel();
    }

    public boolean isShow() {
        if (mToast != null) {
            return true;
        }
        return false;
    }

}
