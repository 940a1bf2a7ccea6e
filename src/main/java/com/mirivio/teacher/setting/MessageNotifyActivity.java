/*
 * Notification settings screen. On each resume it shows whether system notifications are enabled
 * for the app, and tapping that row opens the app's system details page. Two switches hold the
 * "switch_resource" and "switch_training" flags in the default MMKV store, which default to true.
 * The flags are written by each switch's change listener and also when the user taps the switch's
 * row.
 */
package com.mirivio.teacher.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.tencent.mmkv.MMKV;

@Route(path = "/setting/MessageNotifyActivity")
public class MessageNotifyActivity extends BaseWhiteActivity {
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_amn_isopen)
    TextView mAmnIsopen;
    @BindView(R.id.ll_amn_newmessage)
    LinearLayout mLlAmnNewmessage;
    @BindView(R.id.sc_amn_resource)
    SwitchCompat mScAmnResource;
    @BindView(R.id.ll_amn_resource)
    LinearLayout mLlAmnResource;
    @BindView(R.id.sc_amn_training)
    SwitchCompat mScAmnTraining;
    @BindView(R.id.ll_amn_training)
    LinearLayout mLlAmnTraining;

    /**
     * Intent action that opens a single app's details page in system settings.
     */
    public final  static String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify);
        ButterKnife.bind(this);
        initView();
        initData();

    }

    /**
     * 设置开关显示是否打开
     */
    private void initData() {
        //学习资源开关
        boolean switch_resource = MMKV.defaultMMKV().decodeBool("switch_resource", true);
        // The restored state is set before the listener is attached, so loading it does not write
        // it back.
        mScAmnResource.setChecked(switch_resource);
        mScAmnResource.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MMKV.defaultMMKV().encode("switch_resource", isChecked);
            }
        });

        //培训通知
        boolean switch_training = MMKV.defaultMMKV().decodeBool("switch_training", true);
        mScAmnTraining.setChecked(switch_training);
        mScAmnTraining.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MMKV.defaultMMKV().encode("switch_training", isChecked);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume updates the label after the user returns from system settings.
        initNoticeOpenClose();
    }

    /**
     * 初始化标题显示何种状态
     */
    private void initNoticeOpenClose() {
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        boolean isopen = notification.areNotificationsEnabled();
        // The label names the opposite action: when notifications are enabled it shows go_close,
        // otherwise go_open.
        mAmnIsopen.setText(getResources().getString(isopen ? R.string.go_close : R.string.go_open));
    }

    private void initView() {
        mTvHeaderTitle.setText(getResources().getString(R.string.message_notify));
    }

    @OnClick({R.id.iv_arrow, R.id.ll_amn_newmessage, R.id.ll_amn_resource, R.id.ll_amn_training})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_arrow) {
            this.finish();
        } else if (id == R.id.ll_amn_newmessage) {
            openSetting();
        } else if (id == R.id.ll_amn_resource) {
            // Writes the inverted value, then flips the switch. The flip fires the change
            // listener, which writes the same value again. For example, a checked switch stores
            // false twice and ends unchecked.
            MMKV.defaultMMKV().encode("switch_resource",!mScAmnResource.isChecked());
            mScAmnResource.setChecked(!mScAmnResource.isChecked());
        } else if (id == R.id.ll_amn_training) {
            MMKV.defaultMMKV().encode("switch_training",!mScAmnTraining.isChecked());
            mScAmnTraining.setChecked(!mScAmnTraining.isChecked());
        }
    }

    /**
     * 有开关的手机跳到手机设置
     */
    private void openSetting() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            // Targets this app's own entry through a package URI built from its package name.
            Intent localIntent = new Intent();
            localIntent.setAction(SETTINGS_ACTION);
            localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
            startActivity(localIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction(SETTINGS_ACTION);
            intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
            startActivity(intent);
        }
    }
}
