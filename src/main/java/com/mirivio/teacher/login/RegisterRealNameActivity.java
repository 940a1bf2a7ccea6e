/*
 * Collects the user's real name after registration. The field tints the button, and the button
 * posts the name to /saveName. On success the name is stored in MMKV, and the screen either hands
 * a result back to its caller or opens the main web screen. onCreate binds views, then injects
 * routing extras, then runs initView, which reads from_page. Back presses only show a toast.
 */
package com.mirivio.teacher.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.mirivio.teacher.common.utils.OkManager;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.xw.repo.XEditText;

import java.util.HashMap;

import org.json.JSONObject;

@Route(path = "/login/RegisterRealNameActivity")
public class RegisterRealNameActivity extends BaseWhiteActivity {

    private static final String TAG = "RegisterRealNameActivit";
    @BindView(R.id.ed_arrn_real_name)
    XEditText mEdArrnRealName;
    @BindView(R.id.bt_arrn_complete_registration)
    Button mBtArrnCompleteRegistration;

    /**
     * Injected from the "from_page" extra; only "login" changes the button text.
     */
    @Autowired
    String from_page;
    /**
     * False unless the extra says otherwise; it picks how the screen exits after a successful
     * save.
     */
    @Autowired
    boolean isFromWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_real_name);
        ButterKnife.bind(this);
        // Injection must precede initView, or from_page is still null there and the label never
        // changes.
        ARouter.getInstance().inject(this);
        initView();
        initData();
    }

    private void initView() {
        if ("login".equals(from_page)) {
            mBtArrnCompleteRegistration.setText(R.string.yes);
        }
    }

    private void initData() {
        // Only the background changes; nothing here disables the button, so bindRealName checks
        // for an empty name itself.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String realName = mEdArrnRealName.getTextEx().toString().trim();
                if (realName.length() > 0) {
                    mBtArrnCompleteRegistration.setBackground(getResources().getDrawable(R.drawable.shape_login_main));
                } else {
                    mBtArrnCompleteRegistration.setBackground(getResources().getDrawable(R.drawable.shape_login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mEdArrnRealName.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.bt_arrn_complete_registration})
    public void onClick(View view) {
        if (view.getId() == R.id.bt_arrn_complete_registration) {
            bindRealName();
        }
    }

    private void bindRealName() {
        final String name = mEdArrnRealName.getTextEx().toString().trim();
        // The name is trimmed first, so a name of spaces alone is rejected like an empty one.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("真实姓名必须填写");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        OkManager.getInstance().sendStringByPostMethod(Constants.HOST + "/saveName", map, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject json, String message, boolean status, String data) {
                // The server message shows whatever the status; a false status leaves the user
                // here to try again.
                ToastUtils.showLong(message);
                if (status) {
                    MMKV.defaultMMKV().encode("name", name);//保存用户信息
                    // When isFromWeb is true, the caller gets RESULT_OK with status
                    // "login_success"; otherwise the main web screen opens with from_page "web".
                    if (isFromWeb) {
                        Intent intent = new Intent();
                        intent.putExtra("status", "login_success");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        //跳转主页面
                        ARouter.getInstance().build("/webmain/MainWebActivity").withString("from_page", "web").navigation();
                        finish();
                    }
                }
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int code) {
                ToastUtils.showShort(getString(R.string.no_network_check_label));
            }
        });
    }


    //真实姓名未填写前不允许返回
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key does not close this screen.
        ToastUtils.showShort("真实姓名必须填写!");
    }
}
