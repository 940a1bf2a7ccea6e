/*
 * Base activity that calls initStatusBar(true) on create, leaving the status bar translucent.
 */
package com.mirivio.teacher.common.base;

import android.os.Bundle;

public class BaseTranslucentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(true);
    }
}
