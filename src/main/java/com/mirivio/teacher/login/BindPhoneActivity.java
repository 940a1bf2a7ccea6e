/*
 * Screen that links a phone number to a third-party login: the user asks for an SMS code, then
 * submits the phone and the code. ARouter fills the launch extras in onCreate, and they are used
 * both in the code request and in the registration body. Binding first checks the code at
 * /thirdParty/checkMobileCode. Only on a matching reply does it post to /thirdParty/register,
 * store the returned login and hand off to LoginUtils.login with REQUEST_CODE_FROM_BIND. A
 * returned status is relayed to this screen's caller in onActivityResult, and a 60-second animator
 * spaces out code requests.
 */
package com.mirivio.teacher.login;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.mirivio.teacher.common.bean.log.BeanUtils;
import com.mirivio.teacher.common.utils.JpushUtils;
import com.mirivio.teacher.common.utils.LoginUtils;
import com.mirivio.teacher.common.utils.OkManager;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.xw.repo.XEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/login/BindPhoneActivity")
public class BindPhoneActivity extends BaseWhiteActivity {

    private static final String TAG = "BindPhoneActivity";
    /**
     * Passed to LoginUtils.login; onActivityResult matches it before forwarding the returned
     * status to this screen's caller.
     */
    public int REQUEST_CODE_FROM_BIND = 1006;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.ed_abp_phone)
    XEditText mEdAbpPhone;
    @BindView(R.id.ed_abp_code)
    XEditText mEdAbpCode;
    @BindView(R.id.tv_abp_get_vode)
    TextView mTvAbpGetVode;
    @BindView(R.id.bt_abp_bind_phone)
    Button mBtAbpNext;

    /**
     * These fields are filled from the launch intent by ARouter injection in onCreate; a missing
     * extra leaves a string field null.
     */
    @Autowired
    String gender;
    @Autowired
    String loginKey;
    @Autowired
    String nickName;//用户昵称
    @Autowired
    String unionId;
    @Autowired
    String avatarUrl;//头像路径
    /**
     * Keeps its default false when the launch intent lacks the extra.
     */
    @Autowired
    boolean isFromWeb;//是否来自web
    /**
     * Sent both in the code request URL and in the registration body.
     */
    @Autowired
    String keyType;
    @Autowired
    String isSigunp;//是否注册新用户


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Binding must come before initData, which attaches watchers to the bound edit fields.
        ButterKnife.bind(this);
        // Fills the autowired fields before any request can read them.
        ARouter.getInstance().inject(this);
        initView();
        initData();
        BeanUtils.upload("绑定手机", "login", "页面启动");
    }

    private void initData() {
        // One watcher is shared by both fields, so editing either one re-checks both. The button
        // turns clickable with the main background only while the trimmed phone and code are both
        // non-empty; for example, phone "138" with an empty code gives the gray, unclickable
        // state. Until the first edit, the button keeps its layout state.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String vcode = mEdAbpCode.getTextEx().toString().trim();
                int phoneLen = mEdAbpPhone.getTextEx().toString().trim().length();
                if (phoneLen > 0 && vcode.length() > 0) {
                    mBtAbpNext.setClickable(true);
                    mBtAbpNext.setBackground(getResources().getDrawable(R.drawable.shape_login_main));
                } else {
                    mBtAbpNext.setClickable(false);
                    mBtAbpNext.setBackground(getResources().getDrawable(R.drawable.shape_login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEdAbpCode.addTextChangedListener(watcher);
        mEdAbpPhone.addTextChangedListener(watcher);
    }

    /**
     * One handler serves the three bound click views and dispatches by view id.
     */
    @OnClick({R.id.iv_arrow, R.id.tv_abp_get_vode, R.id.bt_abp_bind_phone})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_arrow) {
            // finish() only schedules closing, so the event below is still logged.
            finish();
            BeanUtils.upload("绑定手机", "login", "页面返回点击");
        } else if (id == R.id.tv_abp_get_vode) {
            BeanUtils.upload("绑定手机", "login", "获取验证码点击");
            getVcode();
        } else if (id == R.id.bt_abp_bind_phone) {
            BeanUtils.upload("绑定手机", "login", "绑定手机号点击");
            bindPhone();
        }
    }

    /**
     * Two chained posts: the code check, then registration inside its success branch. Phone and
     * code are trimmed here, but unlike getVcode no length check is made.
     */
    private void bindPhone() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mEdAbpPhone.getTextEx().trim().toString());
        map.put("validateCode", mEdAbpCode.getTextEx().trim().toString());
        OkManager.getInstance().sendStringByPostMethod(
                Constants.HOST + "/thirdParty/checkMobileCode", map, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject object, String message, boolean success, String data) {

                // Registration goes ahead only when all three agree: data "验证成功", success true
                // and message "成功". Anything else is shown as a wrong code.
                if (data.equals("验证成功") && success && "成功".equals(message)) {
                    // The registration body carries the injected third-party fields plus the phone
                    // number, read again from the field at this point.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("keyType", keyType);
                    map.put("loginKey", loginKey);
                    map.put("nickName", nickName);//用户昵称
                    map.put("unionId", unionId);
                    map.put("avatarUrl", avatarUrl);//头像路径
                    map.put("mobile", mEdAbpPhone.getTextEx().trim().toString());//手机号
                    // Gender "m" maps to male and "f" to female; any other value, including null,
                    // leaves gender out of the body.
                    if (gender != null && gender.equals("m")) {
                        map.put("gender", "male");// 性别（男：male，女：female）
                    } else if (gender != null && gender.equals("f")) {
                        map.put("gender", "female");// 性别（男：male，女：female）
                    }

                    OkManager.getInstance().sendStringByPostMethod(
                            Constants.HOST + "/thirdParty/register", map, new OkManager.CallBackJsonObject() {
                        @Override
                        public void onResponse(JSONObject object, String message, boolean success, String data) {

                            // On success the data text is user JSON holding mobile, id and
                            // accessToken; the login is stored only when the message is "成功".
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (success && message.equals("成功")) {//成功
                                        String mobile = jsonObject.getString("mobile");
                                        String userId = jsonObject.getString("id");
                                        String token = jsonObject.getString("accessToken");
                                        // saveLogin receives the raw data text as well as the
                                        // three fields taken from it.
                                        LoginUtils.saveLogin(token, userId, mobile, data);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that is not the user's JSON binds nothing.
                                    BeanUtils.upload("绑定手机", "login", "绑定失败");
                                    ToastUtils.showShort("绑定失败");
                                    return;
                                }
                            }
                            // A failure is logged as such; login then shows the server's message.
                            BeanUtils.upload("绑定手机", "login", success ? "绑定成功" : "绑定失败");
                            // Runs whichever way the reply went, including empty data, passing the
                            // whole response object and the request code whose result
                            // onActivityResult relays.
                            LoginUtils.login(BindPhoneActivity.this, object, isFromWeb, REQUEST_CODE_FROM_BIND);
                        }

                    }, new OkManager.CallBackError() {
                        @Override
                        public void onResponse(int code) {
                            // An error on registration is only logged with its code; no message is
                            // shown.
                            BeanUtils.upload("绑定手机", "login", "绑定失败_错误码" + code);

                        }
                    });
                } else {
                    // Any mismatch in the check reply, whatever the server said, is shown as a
                    // wrong code.
                    ToastUtils.showShort("验证码错误。");
                }
            }
        }, new OkManager.CallBackError() {
            // An error on the code check shows and logs nothing.
            @Override
            public void onResponse(int code) {

            }
        });
    }


    /**
     * 敏感权限提醒
     *
     * @param requestCode  权限申请码
     * @param permissions  申请的权限组
     * @param grantResults 权限申请结果组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-state request from JpushUtils is handled; an empty result array, as on a
        // cancelled prompt, counts as a refusal.
        switch (requestCode) {
            case JpushUtils.JPUSH_REQUEST_READPHONE://读取手机状态权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    JpushUtils.initAppJpush(this);
                } else {
                    ToastUtils.showShort("获取手机状态权限授权失败");
                }
                break;
        }
    }


    private void initView() {


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {


        // A result without an intent is ignored, and this screen stays open.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FROM_BIND) {

            // Only the status extra is forwarded, and RESULT_OK is set whatever resultCode came
            // in.
            String details = data.getStringExtra("status");

            Intent intent = new Intent();
            intent.putExtra("status", details);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void getVcode() {
        String mobile = mEdAbpPhone.getTextEx().toString().trim();
        // Only a minimum of 11 characters after trimming is enforced; longer input still goes to
        // the server.
        if (mobile.length() < 11) {
            ToastUtils.showShort("手机号有误,请核对后再试");
            return;
        }
        // The dialog is dismissed in both the response and the error callback.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("发送中....");
        progressDialog.show();
        // messageFlag is fixed to CloudApp; the other values are joined into the query as they
        // stand.
        final String url = Constants.HOST + "/thirdParty/getMobileCode?mobile=" + mobile + "&keyType=" + keyType + "&messageFlag=CloudApp&isSigunp=" + isSigunp;
        OkManager.getInstance().asyncGetJsonObjectByURL(url, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject, String message, boolean status, String data) {
                progressDialog.dismiss();
                // The server message is toasted in both cases, but the countdown starts only when
                // the message is exactly 发送成功, so a success with other text leaves the label
                // clickable.
                if (!status) {
                    ToastUtils.showShort(message);
                    return;
                }
                ToastUtils.showShort(message);
                if (status && message.equals("发送成功")) {
                    BeanUtils.upload("绑定手机", "login", "获取验证码发送成功");
                    countDown();
                }
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int responseCode) {
                progressDialog.dismiss();
                BeanUtils.upload("绑定手机", "login", "获取验证码发送失败_错误码" + responseCode);
            }
        });
    }


    /** The code countdown, cancelled when the screen goes. */
    private ValueAnimator valueAnimator;

    @Override
    protected void onDestroy() {
        // Cancelling stops updates from touching views after destruction. A cancelled
        // ValueAnimator still calls onAnimationEnd, which resets the label.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDestroy();
    }

    private void countDown() {
        // 启动一个数值渐变的动画
        mTvAbpGetVode.setEnabled(false);
        // Counts 60 down to 0 linearly over 60000 ms, so the label changes about once a second;
        // for example, after 15 s it reads 45s.
        valueAnimator = ValueAnimator.ofInt(60, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) valueAnimator.getAnimatedValue();
                mTvAbpGetVode.setText(currentValue + "s");
            }
        });

        // 设置动画监听
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 结束之后让控件可点击，重新设置文本
                mTvAbpGetVode.setEnabled(true);
                // Restores the original label once the count reaches its end.
                mTvAbpGetVode.setText(R.string.get_verification_code);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(60000); // 六十秒
        valueAnimator.start();
    }
}
