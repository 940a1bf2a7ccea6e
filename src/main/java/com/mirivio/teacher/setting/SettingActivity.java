/*
 * Settings screen from which the user opens the profile, account, notification, about and feedback
 * screens through ARouter paths, toggles whether mobile data is allowed, clears the app cache, and
 * logs out. onCreate binds the views, then lets ARouter inject from_page, then runs initView and
 * then initData; each step reads what the one before it set. The mobile-data flag lives in the
 * default MMKV store under MOB_NET_SWITCH, and both the switch listener and the row click write
 * it. When the screen is opened with from_page "web", back navigation returns a JSON result and
 * logout is told so.
 */
package com.mirivio.teacher.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mirivio.teacher.common.MmkvConfig;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.mirivio.teacher.common.bean.js.JsMsg;
import com.mirivio.teacher.common.dialog.DialogAskClaerCache;
import com.mirivio.teacher.common.utils.LoginUtils;
import com.mirivio.teacher.common.utils.function.DataCleanManager;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

/**
 * 设置页面
 */
@Route(path = "/setting/SettingActivity")
public class SettingActivity extends BaseWhiteActivity {

    private static final String TAG = "SettingActivity";

    /**
     * Filled by ARouter.inject from the route's extras; stays null when not supplied.
     */
    @Autowired //jsBridge跳转过来的
    String from_page;
    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.ll_as_profile_setting)
    LinearLayout mLlAsProfileSetting;
    @BindView(R.id.ll_as_account_safe)
    LinearLayout mLlAsAccountSafe;
    @BindView(R.id.ll_as_new_message_notify)
    LinearLayout mLlAsNewMessageNotify;
    @BindView(R.id.ll_as_allow_4g)
    LinearLayout mLlAsAllow4g;
    @BindView(R.id.ll_as_clear_cache)
    LinearLayout mLlAsClearCache;
    @BindView(R.id.ll_as_about_us)
    LinearLayout mLlAsAboutUs;
    @BindView(R.id.ll_as_feedback)
    LinearLayout mLlAsFeedback;
    @BindView(R.id.ll_as_logout)
    LinearLayout mLlAsLogout;
    @BindView(R.id.tv_as_ok_degree)
    TextView mTvAsOkDegree;
    @BindView(R.id.tv_as_cachesize)
    TextView mTvAsCachesize;
    @BindView(R.id.sc_as_allow_4g)
    SwitchCompat mScAsAllow4g;

    /**
     * Created in initData and reused by the clear-cache flow. onDestroy dismisses it if it is
     * still showing.
     */
    ProgressDialog progressDialog = null;

    /**
     * True only when from_page equals "web". onBackPressed reads it and logout receives it.
     */
    private boolean isFromWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views must be bound before initView touches them, and injection must come before
        // initData, which reads from_page.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initView();
        initData();

    }


    private void initData() {

        // Calling equals on the literal keeps a null from_page from throwing; null gives false.
        isFromWeb = "web".equals(from_page);

        //加载dialog
        progressDialog = new ProgressDialog(this);

        //监听4g网络切换
        mScAsAllow4g.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Stores every state change, including those caused by setChecked in onClick,
                // straight to MMKV.
                MMKV.defaultMMKV().encode(MmkvConfig.MOB_NET_SWITCH, isChecked);

            }
        });


        //设置掌握度
        String okDegree = "-";//暂无数据
        // The "-" placeholder is formatted into the ok_degree string resource. initView has
        // already made this view invisible, so the text is set but not shown.
        mTvAsOkDegree.setText(String.format(getResources().getString(R.string.ok_degree), okDegree));
        //设置缓存
        try {
            // The size is read once here. If the calculation throws, the label keeps its layout
            // text.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            mTvAsCachesize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        mTvHeaderTitle.setText("设置");
        // Reads the stored flag, defaulting to false when it is absent. The switch is set here
        // before initData attaches its listener, so this first setChecked writes nothing back.
        boolean sw_switch = MMKV.defaultMMKV().decodeBool(MmkvConfig.MOB_NET_SWITCH, false);
        mScAsAllow4g.setChecked(sw_switch);
        mTvAsOkDegree.setVisibility(View.INVISIBLE);

    }

    @OnClick({R.id.iv_arrow, R.id.ll_as_profile_setting, R.id.ll_as_account_safe, R.id.ll_as_new_message_notify,
            R.id.ll_as_allow_4g, R.id.ll_as_clear_cache, R.id.ll_as_about_us, R.id.ll_as_feedback, R.id.ll_as_logout})
    public void onClick(View view) {
        // All nine ids in the annotation arrive here through Butter Knife's listeners and are told
        // apart by id.
        int id = view.getId();
        if (id == R.id.iv_arrow) {
            onBackPressed();
        } else if (id == R.id.ll_as_profile_setting) {
            ARouter.getInstance().build("/setting/ProfileActivity").navigation();
        } else if (id == R.id.ll_as_account_safe) {
            ARouter.getInstance().build("/setting/AccountSafeAcivity").navigation();
        } else if (id == R.id.ll_as_new_message_notify) {
            ARouter.getInstance().build("/setting/MessageNotifyActivity").navigation();
        } else if (id == R.id.ll_as_allow_4g) {
            // The new value is stored first. setChecked then also fires the listener from
            // initData, which stores the same value again. Example: with the switch off, tapping
            // the row encodes true twice and the switch turns on.
            MMKV.defaultMMKV().encode(MmkvConfig.MOB_NET_SWITCH, !mScAsAllow4g.isChecked());
            mScAsAllow4g.setChecked(!mScAsAllow4g.isChecked());
        } else if (id == R.id.ll_as_clear_cache) {
            //清缓存
            showClearChacheDialog();
        } else if (id == R.id.ll_as_about_us) {
            ARouter.getInstance().build("/setting/AboutUsActivity").navigation();
        } else if (id == R.id.ll_as_feedback) {
            ARouter.getInstance().build("/setting/FeedBackActivity").navigation();
        } else if (id == R.id.ll_as_logout) {

            // The same dialog helper serves logout and cache clearing. Both its yes and no
            // listeners are set on each use, before show.
            DialogAskClaerCache dialogAskClaerCache = DialogAskClaerCache.getIstance(this);
            dialogAskClaerCache.setMessage(getResources().getString(R.string.are_you_sure_exit));
            dialogAskClaerCache.setYesOnclickListener(new DialogAskClaerCache.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {

                    //删除token，用户信息，回到登录页面
                    LoginUtils.loginOut(SettingActivity.this, isFromWeb);
                    dialogAskClaerCache.dismiss();
                }
            });
            dialogAskClaerCache.setNoOnclickListener(new DialogAskClaerCache.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialogAskClaerCache.dismiss();
                }
            });

            dialogAskClaerCache.show();
        }
    }

    /**
     * 打开应用的所在设置页面
     */
    private void openSetting() {
        //判断android当前版本号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent localIntent = new Intent();
            localIntent.setAction(SETTINGS_ACTION);
            // Builds a package URI for this app, the form the application-details settings action
            // takes as its data.
            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);//根据自己包名
            localIntent.setData(uri);
            startActivity(localIntent);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent localIntent = new Intent();
            localIntent.setAction(SETTINGS_ACTION);
            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);//根据自己包名
            localIntent.setData(uri);
            startActivity(localIntent);
        }
    }


    /**
     * 是否清除缓存
     */
    private void showClearChacheDialog() {

        DialogAskClaerCache istance = DialogAskClaerCache.getIstance(this);
        istance.setMessage(getResources().getString(R.string.are_you_clear_cache));
        istance.setNoOnclickListener(new DialogAskClaerCache.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                istance.dismiss();
            }
        });
        istance.setYesOnclickListener(new DialogAskClaerCache.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {

                // The cache is cleared by this call before the progress dialog is shown.
                DataCleanManager.clearAllCache(SettingActivity.this);

                istance.dismiss();

                if (progressDialog != null) {
                    progressDialog.setMessage("清理中...");
                    progressDialog.show();
                }


                // The no-argument Handler posts to the current thread's looper, here the main
                // thread, so the Runnable may update the label after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The size is measured again so the label shows what remains after
                            // clearing. The success toast appears only if measuring does not
                            // throw.
                            String totalCacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
                            mTvAsCachesize.setText(totalCacheSize);

                            ToastUtils.showShort("清理成功");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Dismisses only if the dialog is still showing when the delay ends.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, 2000);


            }
        });

        istance.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog as the activity is destroyed keeps its window from leaking.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        //jsBridge跳转过来的
        if (isFromWeb) {
            // For a screen opened from the web, the result carries a JSON form of JsMsg(1, "设置页面")
            // under the "data" extra.
            Intent intent = new Intent();
            JsMsg jsMsg = new JsMsg(1, "设置页面");
            String json = new Gson().toJson(jsMsg);

            intent.putExtra("data", json);

            // setResult must come before super.onBackPressed, which finishes the activity and
            // delivers whatever result is set at that moment.
            setResult(RESULT_OK, intent);

        }


        super.onBackPressed();
    }
}
