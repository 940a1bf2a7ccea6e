/*
 * Builds a prompt dialog with a message, one text field and cancel and confirm buttons, using the
 * MyDialog style. getIstance creates a new dialog on every call and records it and the context in
 * static fields. Views are looked up only in onCreate, which runs when the dialog is first shown.
 * Until then the setters see null views and retry once 100 ms later through a Handler. Confirm
 * passes the trimmed field text to the yes listener and cancel calls the no listener, and neither
 * click handler dismisses the dialog itself.
 */
package com.mirivio.teacher.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mirivio.teacher.common.R;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;

public class DialogPromptChangeRealName extends Dialog {
    /**
     * Replaced on every getIstance call, so it holds the most recently created dialog, or null if
     * that creation threw.
     */
    public static DialogPromptChangeRealName mInstance;
    /**
     * Set only by getIstance and read by initViews and the show listener for assets and the input
     * method service. A dialog built directly through a constructor therefore depends on an
     * earlier getIstance call having set it.
     */
    private static Context mContext;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private TextView bt_right;
    private TextView bt_left;
    private TextView tv_message;
    private EditText ed;
    private static final String TAG = "DialogAskClaerCache";

    public DialogPromptChangeRealName(Context context) {
        super(context);
    }

    public DialogPromptChangeRealName(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * Always builds a fresh dialog rather than reusing mInstance. If construction throws, the
     * error is logged and null is returned, so callers must check the result.
     */
    public static DialogPromptChangeRealName getIstance(Context context) {
        DialogPromptChangeRealName.mContext = context;
        try {
            mInstance = new DialogPromptChangeRealName(context, R.style.MyDialog);
        } catch (Exception e) {
            Log.e(TAG, "getIstance: " + e.toString());
            mInstance = null;
        }
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt);
        initViews();
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Waits 200 ms after the dialog appears before asking for the keyboard on the
                // field focused in initViews. SHOW_IMPLICIT is only a request, and the system may
                // decline it.
                ed.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 200);
            }
        });
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    /**
     * Before onCreate, tv_message is still null, so the text is applied once after 100 ms. The
     * retry does not check for null again, so the dialog must be shown within that delay.
     */
    public void setMessage(String message) {
        if (tv_message != null) {
            tv_message.setText(message);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_message.setText(message);
                }
            }, 100);
        }
    }

    public void setHint(String hint) {
        if (ed != null) {
            ed.setHint(hint);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ed.setHint(hint);
                }
            }, 100);
        }
    }

    public void setText(String text) {

        if (ed != null) {
            ed.setText(text);
            // Puts the cursor after the text kept, which a limit set before may have cut. The
            // text must not be null.
            ed.setSelection(ed.length());
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ed.setText(text);
                    ed.setSelection(ed.length());

                }
            }, 100);
        }
    }
    /**
     * Each call adds another watcher, so calling it twice enforces both limits and can show both
     * toasts. The text argument is the toast message, not field content.
     */
    public void setLimitInput(final String text, final int maxLength) {
        if (ed != null) {
            addTextChanged(text, maxLength);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addTextChanged(text, maxLength);
                }
            }, 100);
        }
    }

    private void addTextChanged(final String text, final int maxLength) {
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With maxLength 10 and 13 pasted characters, the field is cut to its first 10,
                // the cursor is put at 10 and the toast shows. The setText call fires this method
                // again, but the length is now 10, which is not above the limit, so it does not
                // loop.
                if (s.length() > maxLength) {
                    String substring = ed.getText().toString().substring(0, maxLength);
                    Log.e(TAG, "onTextChanged: substring" + substring);
                    ed.setText(substring);
                    ed.setSelection(maxLength);
                    ToastUtils.showShort(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    /**
     * Runs from onCreate right after setContentView, so the ids must exist in dialog_prompt. Focus
     * is requested here so that the delayed keyboard request targets this field.
     */
    void initViews() {
        bt_left = findViewById(R.id.tv_dso_canel);
        bt_right = findViewById(R.id.tv_dso_ok);
        tv_message = findViewById(R.id.tv_dp_message);
        ed = findViewById(R.id.ed_ap);
        ed.requestFocus();
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/PingFang Medium.ttf");
        bt_right.setTypeface(typeface);
        bt_left.setTypeface(typeface);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null)
                    noOnclickListener.onNoClick();
            }
        });
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing whitespace is removed, so "  ab  " arrives as "ab", and a
                // blank field arrives as an empty string.
                if (yesOnclickListener != null)
                    yesOnclickListener.onYesOnclick(ed.getText().toString().trim());
            }
        });
    }


    /**
     * 点击确定按钮接口
     */
    public interface onYesOnclickListener {
        public void onYesOnclick(String str);
    }

    /**
     * 点击取消按钮接口
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }
}
