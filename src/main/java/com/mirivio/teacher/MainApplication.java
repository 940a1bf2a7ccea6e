package com.mirivio.teacher;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liuan.lib.liuanlibrary.init.LiuAnUtils;
import com.mirivio.teacher.common.network.MyNetReceiver;
import com.tencent.mmkv.MMKV;

import org.xutils.x;

/**
 * The app's process: sets up the storage, utils, router and HTTP helpers that the screens call
 * before any of them opens, and sends what was kept offline whenever the network comes back.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        LiuAnUtils.init(this);
        ARouter.init(this);
        x.Ext.init(this);
        registerReceiver(new MyNetReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
