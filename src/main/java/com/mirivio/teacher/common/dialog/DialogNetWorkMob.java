/*
 * Dialog with two buttons and a switch that forwards button clicks and switch changes to listeners
 * the caller sets. getIstance builds it and stores its context statically; show() runs onCreate,
 * which inflates the layout and calls initViews to bind the views, apply the font and attach
 * handlers. The dialog carries no message text, and nothing here sets the switch's starting state,
 * so it starts as the layout defines.
 */
package com.mirivio.teacher.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.mirivio.teacher.common.R;

public class DialogNetWorkMob extends Dialog {

    private static final String TAG = "DialogAskClaerCache";

    public static DialogNetWorkMob mInstance;

    /**
     * Static and overwritten by each getIstance call, so the latest caller's context supplies the
     * font for any instance.
     */
    private static Context mContext;

    private TextView bt_left, bt_right;


    private onNoOnclickListener noOnclickListener;


    private onYesOnclickListener yesOnclickListener;

    /**
     * Shares its name with the interface type; in initViews the call
     * onCheckBoxChange.onCheckBoxChange resolves to this field.
     */
    private onCheckBoxChange onCheckBoxChange;


    private SwitchCompat scToggle;

    public DialogNetWorkMob(Context context) {
        super(context);
    }

    public DialogNetWorkMob(Context context, int theme) {
        super(context, theme);
    }

    // 静态方法，供外界获取该Dialog的实例
    public static DialogNetWorkMob getIstance(Context context) {
        // Each call makes a new dialog and replaces mInstance; if construction throws, it logs and
        // returns null.
        mContext = context;
        try {
            mInstance = new DialogNetWorkMob(context, R.style.MyDialog);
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
        setContentView(R.layout.dialog_setting_onetoggle);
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
     * 确认按钮的响应
     */
    public interface onYesOnclickListener {
        void onYesOnclick();

    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onCheckBoxChange {
        void onCheckBoxChange(CompoundButton buttonView, boolean isChecked);


    }

    public void setOnCheckBoxChange(onCheckBoxChange onCheckBoxChange) {
        this.onCheckBoxChange = onCheckBoxChange;
    }

    void initViews() {
        bt_left = findViewById(R.id.tv_dso_canel);
        bt_right = findViewById(R.id.tv_dso_ok);
        scToggle = findViewById(R.id.sc_dso_togglo);
        Typeface mtype = Typeface.createFromAsset(mContext.getAssets(), "fonts/PingFang Medium.ttf");
        bt_right.setTypeface(mtype);
        bt_left.setTypeface(mtype);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the button is tapped, so listeners set after show() still work; the
                // dialog itself is not dismissed here.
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

        // Attached after the switch is found, so its initial layout state fires no callback; later
        // changes, by tap or by setChecked, pass the button and new state to the listener if one
        // is set.
        scToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onCheckBoxChange != null) {
                    onCheckBoxChange.onCheckBoxChange(buttonView, isChecked);
                }
            }
        });
    }
}
