/*
 * Runs the phone-registration screen. The user types a phone, an SMS code and a password, and the
 * Next button turns active only when all three are non-empty. The code link asks the server for a
 * code and starts a 60-second countdown. Next posts the three values, saves the returned login and
 * routes to the real-name screen. Views are bound in onCreate before the text watchers are added,
 * because the watchers read them. The countdown animator is kept in a field so onDestroy can
 * cancel it.
 */
package com.mirivio.teacher.login;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.mirivio.teacher.common.utils.LoginUtils;
import com.mirivio.teacher.common.utils.OkManager;
import com.mirivio.teacher.common.utils.RegularUtils;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.xw.repo.XEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter opens this screen when another screen builds this path.
 */
@Route(path = "/login/RegisterActivity")
public class RegisterActivity extends BaseWhiteActivity {
    private static final String TAG = "RegisterActivity";

    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.ed_ar_phone)
    XEditText mEdArPhone;
    @BindView(R.id.ed_ar_code)
    XEditText mEdArCode;
    @BindView(R.id.ed_ar_password)
    XEditText mEdArPassword;
    @BindView(R.id.bt_ar_next)
    Button mBtArNext;
    @BindView(R.id.tv_ar_get_vode)
    TextView mTvArGetVode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before initData, whose watcher and listeners dereference these fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    //监听输入框，当手机号、密码、验证码都输入时，按钮变色并且可以点击，否则不可以点击
    private void initData() {
        // One watcher is shared by all three fields and re-reads all three on each change, so the
        // result depends only on their current contents. Before any edit, the button keeps the
        // state its layout gives it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String vcode = mEdArCode.getTextEx().toString().trim();
                String password = mEdArPassword.getTextEx().toString().trim();
                // Input is trimmed, so a phone of only spaces counts as empty and keeps the button
                // gray.
                String phone = mEdArPhone.getTextEx().toString().trim();
                if (phone.length() > 0 && password.length() > 0 && vcode.length() > 0) {
                    mBtArNext.setClickable(true);
                    mBtArNext.setBackground(getResources().getDrawable(R.drawable.shape_login_main));
                } else {
                    mBtArNext.setClickable(false);
                    mBtArNext.setBackground(getResources().getDrawable(R.drawable.shape_login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mEdArCode.addTextChangedListener(textWatcher);
        mEdArPassword.addTextChangedListener(textWatcher);
        mEdArPhone.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.iv_arrow, R.id.bt_ar_next, R.id.tv_ar_get_vode})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_arrow) {
            RegisterActivity.this.finish();
        } else if (id == R.id.bt_ar_next) {
            next();
        } else if (id == R.id.tv_ar_get_vode) {
            getVcode();
        }
    }

    /*
     * 获取验证码
     * */
    private void getVcode() {
        String phone = mEdArPhone.getTextEx().toString().trim();
        // A rejected number returns before any dialog or request.
        if (!RegularUtils.validatePhone(phone)) {
            ToastUtils.showShort("手机号有误,请核对后再试");
            return;
        }
        // Both the success and the error callback dismiss the dialog, so it closes once the
        // request completes either way.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("发送中....");
        progressDialog.show();
        String url = Constants.HOST + "/thirdParty/getMobileCode?mobile=" + phone + "&" + "messageFlag=CloudApp";
        OkManager.getInstance().asyncGetJsonObjectByURL(url, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject json, String message, boolean status, String data) {
                progressDialog.dismiss();
                if (!status) {
                    ToastUtils.showShort(message);
                    return;
                }
                ToastUtils.showShort(message);
                // Any true status shows the message, but the countdown starts only if that message
                // is exactly "发送成功". Other success text leaves the code link enabled.
                if (status && message.equals("发送成功")) {
                    countDown();
                }
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int code) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 提交手机号、验证码和密码进行注册
     */
    private void next() {
        String password = mEdArPassword.getTextEx().toString().trim();
        String mobile = mEdArPhone.getTextEx().toString().trim();
        // Only the password is checked locally; the phone and code are sent trimmed but otherwise
        // as typed.
        if (!RegularUtils.validatePhonePass(password)) {
            ToastUtils.showShort(R.string.password_invalite);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("validateCode", mEdArCode.getTextEx().toString().trim());
        map.put("password", password);
        //注册走的是手机号登录接口
        OkManager.getInstance().sendStringByPostMethod(Constants.HOST + "/user/mobile/login", map, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject json, String message, boolean status, String data) {
                if (!status) {
                    ToastUtils.showShort(message);
                    return;
                }
                // A true status with any message other than "成功" does nothing, leaving the user on
                // this screen.
                if (message.equals("成功")) {
                //注册账号登录成功后,存储token和id,以便以后的使用
                    String access_token = null;
                    String id = null;
                    // If either key is missing, the exception is printed and the remaining values
                    // stay null, and saveLogin still runs with them.
                    try {
                        access_token = json.getJSONObject("data").getString("accessToken");
                        id = json.getJSONObject("data").getString("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.saveLogin(access_token, id, mobile, data);
                    //注册成功，跳转真实姓名填写页面
                    ARouter.getInstance().build("/login/RegisterRealNameActivity").navigation();
                    // Finishing here removes the registration screen from the back stack once the
                    // real-name screen is opened.
                    RegisterActivity.this.finish();
                }
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int code) {

            }
        });
    }

    /** The code countdown, cancelled when the screen goes. */
    private ValueAnimator valueAnimator;

    @Override
    protected void onDestroy() {
        // Cancelling also delivers onAnimationEnd, which re-enables the code link and resets its
        // text before the screen goes.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDestroy();
    }

    private void countDown() {
        //倒计时过程中无法点击
        mTvArGetVode.setEnabled(false);
        // Counts 60 down to 0 over 60,000 ms at a linear rate, about one unit per second: 30
        // seconds in, the value is 30 and the link reads "30s".
        valueAnimator = ValueAnimator.ofInt(60, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int curTime = (int) valueAnimator.getAnimatedValue();
                // Called every frame, so the same text is set several times within each second.
                mTvArGetVode.setText(curTime + "s");
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //完成的时候恢复原来样式并且可以再次点击
                mTvArGetVode.setEnabled(true);
                mTvArGetVode.setText(R.string.get_verification_code);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());//匀速插入
        valueAnimator.setDuration(60 * 1000);
        valueAnimator.start();
    }

    /**
     * 初始化控件
     */
    private void initView() {
    }
}
