/*
 * Base activity that drops quick repeated touches and configures the status bar. Subclasses choose
 * transparent or white through initStatusBar. lastClickTime is static, so the 500 ms window is
 * shared by every activity built on this class.
 */
package com.mirivio.teacher.common.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.mirivio.teacher.common.R;
import com.mirivio.teacher.common.StatusBarUtil;

public class BaseActivity extends AppCompatActivity {

    private static long lastClickTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initStatusBar(boolean isTransparent) {


        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!isTransparent) {
            StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        }
        // If the dark status bar theme cannot be set, a semi-transparent white color is used
        // instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55FFFFFF);
        }
        // Every activity that calls this is locked to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked; move and up events always go through.
            if (checkDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean checkDoubleClick() {
        long currentTime = SystemClock.uptimeMillis();
        // With an accepted down at 1000 ms, a down at 1400 is dropped (1000 >= 900) and the time
        // stays 1000, so a down at 1501 passes.
        if (lastClickTime >= currentTime - 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
