package com.mirivio.teacher;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liuan.lib.liuanlibrary.init.LiuAnUtils;
import com.tencent.mmkv.MMKV;

import org.xutils.x;

/**
 * The app's process: sets up the storage, utils, router and HTTP helpers that the screens call
 * before any of them opens.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        LiuAnUtils.init(this);
        ARouter.init(this);
        x.Ext.init(this);
    }
}
