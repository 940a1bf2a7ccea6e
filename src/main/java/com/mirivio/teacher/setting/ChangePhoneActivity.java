/*
 * Lets a user replace their phone number, with one field for the new number and one for an SMS
 * code. Asking for a code checks the number locally and sends a GET with the number in the query.
 * If the server's message matches the fixed send-success text, a 60-second countdown disables the
 * request link. The next button posts the number and code, and on the server's success text the
 * activity ends with RESULT_OK and the new number under the "phone" extra. Views are injected by
 * the generated binding, so binding must come before any view access.
 */
package com.mirivio.teacher.setting;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.mirivio.teacher.common.utils.OkManager;
import com.mirivio.teacher.common.utils.RegularUtils;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.xw.repo.XEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/setting/ChangePhoneActivity")
public class ChangePhoneActivity extends BaseWhiteActivity {

    @BindView(R2.id.ed_ar_phone)
    XEditText mEdArPhone;
    @BindView(R2.id.ed_ar_code)
    XEditText mEdArCode;
    @BindView(R2.id.tv_ar_get_vode)
    TextView mTvArGetVode;
    @BindView(R2.id.bt_ar_next)
    Button mBtArNext;
    @BindView(R2.id.iv_arrow)
    ImageView iv_arrow;


    /**
     * Order matters: setContentView must run before bind so the binding can find the views, and
     * bind must run before initData because the watcher is attached to the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Both fields share one watcher, so whichever field changes, it re-reads both and sets the
     * button state from their trimmed lengths.
     */
    private void initData() {
        // The next button is only usable once both phone and code are filled in
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input trims to length 0 and counts as empty; e.g. phone "138"
                // with code "  " leaves the button gray and unclickable.
                String code = mEdArCode.getTextEx().toString().trim();
                if (mEdArPhone.getTextEx().toString().trim().length() > 0 && code.length() > 0) {
                    mBtArNext.setClickable(true);
                    mBtArNext.setBackground(getResources().getDrawable(R.drawable.shape_login_main));
                } else {
                    mBtArNext.setClickable(false);
                    mBtArNext.setBackground(getResources().getDrawable(R.drawable.shape_login_gray));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEdArCode.addTextChangedListener(watcher);
        mEdArPhone.addTextChangedListener(watcher);
    }

    /**
     * Clicks arrive through the binding's debounced listeners; the arrow finishes the screen and
     * the other two ids start their requests.
     */
    @OnClick({R2.id.tv_ar_get_vode, R2.id.bt_ar_next, R2.id.iv_arrow})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_arrow) {
            finish();
        }
        if (id == R.id.tv_ar_get_vode) {
            getVcode();
        } else if (id == R.id.bt_ar_next) {
            next();
        }
    }

    /**
     * Posts the trimmed number as mobile and the trimmed code as validateCode; a failed reply
     * toasts the server message and a transport error toasts the no-network label.
     */
    private void next() {
        final String phone = mEdArPhone.getTextEx().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("validateCode", mEdArCode.getTextEx().toString().trim());
        OkManager.getInstance().sendStringByPostMethod(Constants.HOST + "/user/changeMobile", map, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject reply, String msg, boolean success, String dataText) {
                if (!success) {
                    ToastUtils.showShort(msg);
                    return;
                }
                // A success flag alone does not end the screen; the message must also equal this
                // fixed literal, otherwise nothing visible happens.
                if (msg.equals("成功")) {
                    try {
                        reply.getJSONObject("data").getString("accessToken");
                        reply.getJSONObject("data").getString("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A caller that started this activity for a result reads the new number from
                    // the "phone" extra.
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    setResult(RESULT_OK, intent);

                    finish();
                }

            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int reponseCode) {
                ToastUtils.showShort(getString(R.string.no_network_check_label));
            }
        });
    }

    private void getVcode() {
        String phone = mEdArPhone.getTextEx().toString().trim();
        // The number is checked before anything is built, so an invalid entry shows a toast and
        // neither the dialog nor the request starts.
        if (!RegularUtils.validatePhone(phone)) {
            ToastUtils.showShort("手机号有误,请核对后再试");
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("发送中....");
        progressDialog.show();
        // The validated number goes straight into the query; e.g. 13800000000 gives HOST +
        // "/thirdParty/getMobileCode?mobile=13800000000&messageFlag=CloudApp".
        String newUrl = Constants.HOST + "/thirdParty/getMobileCode?mobile=" + phone + "&messageFlag=CloudApp";

        OkManager.getInstance().asyncGetJsonObjectByURL(newUrl, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject reply, String msg, boolean success, String dataText) {
                // Both callbacks dismiss the dialog first, so it closes on success, server failure
                // and transport error alike.
                progressDialog.dismiss();
                if (!success) {
                    ToastUtils.showShort(msg);
                    return;
                }
                ToastUtils.showShort(msg);
                if (success) {
                    // The countdown starts just when the message equals the fixed send-success
                    // literal; any other successful reply only shows its toast and leaves the link
                    // enabled.
                    if (msg.equals("发送成功")) {
                        countDown();
                    }
                }
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int reponseCode) {
                progressDialog.dismiss();
            }
        });
    }

    /** The code countdown, cancelled when the screen goes. */
    private ValueAnimator valueAnimator;

    @Override
    protected void onDestroy() {
        // Cancelling stops update callbacks from writing to the link's text after the activity is
        // gone; by the animator contract, cancel also fires onAnimationEnd, which restores the
        // label.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Values run linearly from 60 to 0 over 60000 ms, so the label drops about once a second; e.g.
     * at 30000 ms the fraction is 0.5, giving 60 + (0 − 60) × 0.5 = 30 and the text "30s".
     */
    private void countDown() {
        // The link stays disabled, blocking new code requests, until onAnimationEnd re-enables it
        // and restores its label.
        mTvArGetVode.setEnabled(false);
        // Each call replaces the field, so onDestroy cancels only the most recent countdown.
        valueAnimator = ValueAnimator.ofInt(60, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int time = (int) valueAnimator.getAnimatedValue();
                mTvArGetVode.setText(time + "s");
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTvArGetVode.setEnabled(true);
                mTvArGetVode.setText(R.string.get_verification_code);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(60000);
        valueAnimator.start();
    }

    private void initView() {
    }

}
