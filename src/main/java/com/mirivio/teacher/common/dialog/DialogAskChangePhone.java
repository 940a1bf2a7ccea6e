/*
 * Dialog that shows a phone number between two buttons and passes each click to a listener the
 * caller supplies. getIstance creates it and stores its context statically; show() triggers
 * onCreate, which inflates the layout and lets initViews bind the views, set the font and attach
 * click handlers. setmTvPhone writes the number to its view once bound, and before that keeps it
 * in pending for initViews to apply.
 */
package com.mirivio.teacher.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mirivio.teacher.common.R;

public class DialogAskChangePhone extends Dialog {

    private static final String TAG = "DialogAskClaerCache";

    public static DialogAskChangePhone mInstance;

    /**
     * Shared by all instances and overwritten by each getIstance call; initViews reads it to load
     * the font asset.
     */
    private static Context mContext;

    private TextView bt_left, bt_right, tv_message,mTvPhone;

    /** A number set before the views exist; initViews shows it. */
    private String pending;


    private onNoOnclickListener noOnclickListener;


    private onYesOnclickListener yesOnclickListener;

    public DialogAskChangePhone(Context context) {
        super(context);
    }

    public DialogAskChangePhone(Context context, int theme) {
        super(context, theme);
    }

    // 静态方法，供外界获取该Dialog的实例
    public static DialogAskChangePhone getIstance(Context context) {
        mContext = context;
        try {
            mInstance = new DialogAskChangePhone(context, R.style.MyDialog);
        } catch (Exception e) {
            mInstance = null;
            Log.e(TAG, "getIstance: " + e.toString());
            return null;
        }
        return mInstance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because its findViewById calls search inside this layout.
        setContentView(R.layout.dialog_ask_change_phone);
        initViews();
    }

    /**
     * 取消按钮的响应
     */
    public interface onNoOnclickListener {
        void onNoClick();
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }


    /**
     * 切换Dialog显示的手机号
     *
     * @param mess String
     */
    public void setmTvPhone(final String mess) {
        // mTvPhone is bound only in onCreate, which runs on the first show(). Before that the
        // number is kept until then.
        if (mTvPhone != null) {
            mTvPhone.setText(mess);
        } else {
            pending = mess;
        }

    }

    /**
     * 确认按钮的响应
     */
    public interface onYesOnclickListener {
        void onYesOnclick();

    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    void initViews() {
        bt_left = findViewById(R.id.tv_dso_canel);
        bt_right = findViewById(R.id.tv_dso_ok);
        tv_message = findViewById(R.id.tv_da_message);
        mTvPhone= findViewById(R.id.tv_dacp_phone);
        // Only the last number passed before creation survives, since each early setmTvPhone call
        // overwrites pending.
        if (pending != null) {
            mTvPhone.setText(pending);
        }
        Typeface mtype = Typeface.createFromAsset(mContext.getAssets(), "fonts/PingFang Medium.ttf");
        bt_right.setTypeface(mtype);
        bt_left.setTypeface(mtype);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked when clicked, not when bound, so a listener set after show() still
                // fires; with none set the tap is ignored and the dialog stays up.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });
    }
}
