/*
 * Dialog with a message and two buttons whose clicks are handed to listeners the caller sets.
 * getIstance creates it and remembers its context in a static field used later for the font;
 * show() runs onCreate, which inflates the layout and has initViews bind the views and wire the
 * clicks. setMessage applies text at once when the view is bound and otherwise retries it after a
 * short delay instead of storing it.
 */
package com.mirivio.teacher.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mirivio.teacher.common.R;

public class DialogAskClaerCache extends Dialog {

    private static final String TAG = "DialogAskClaerCache";

    public static DialogAskClaerCache mInstance;

    private static Context mContext;

    private TextView bt_left, bt_right, tv_message;


    private onNoOnclickListener noOnclickListener;


    private onYesOnclickListener yesOnclickListener;

    public DialogAskClaerCache(Context context) {
        super(context);
    }

    public DialogAskClaerCache(Context context, int theme) {
        super(context, theme);
    }

    // 静态方法，供外界获取该Dialog的实例
    public static DialogAskClaerCache getIstance(Context context) {
        // Every call replaces the shared context and builds a new dialog; a failed construction is
        // logged and yields null.
        mContext = context;
        try {
            mInstance = new DialogAskClaerCache(context, R.style.MyDialog);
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
        setContentView(R.layout.dialog_ask);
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
     * 切换Dialog显示的消息
     *
     * @param mess String
     */
    public void setMessage(final String mess) {
        if (tv_message != null) {
            tv_message.setText(mess);
        } else {
            // Before creation the text is written 100 ms later by a Handler on the calling
            // thread's looper, so that thread must have a looper and show() must have bound
            // tv_message by then. Two early calls post two runnables, and the later one's text is
            // what stays shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_message.setText(mess);
                }
            }, 100);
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
        Typeface mtype = Typeface.createFromAsset(mContext.getAssets(), "fonts/PingFang Medium.ttf");
        bt_right.setTypeface(mtype);
        bt_left.setTypeface(mtype);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time, so listeners can be set in any order relative to
                // show(); nothing here closes the dialog.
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
