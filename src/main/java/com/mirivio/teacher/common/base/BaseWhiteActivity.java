/*
 * Base activity that calls initStatusBar(false) on create, giving a white status bar.
 */
package com.mirivio.teacher.common.base;

import android.os.Bundle;

public class BaseWhiteActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(false);
    }

}
