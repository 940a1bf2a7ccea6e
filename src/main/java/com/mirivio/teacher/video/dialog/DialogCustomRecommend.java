/*
 * Shows a recommendation popup with two class images and two buttons, kept in a static slot.
 * getIstance builds, configures and shows a dialog, then fills its images. show must come first
 * because it runs onCreate, which inflates the layout and binds the views. Clicks go to optional
 * callbacks, and image taps pass their class id. A dialog that stops while still in the slot
 * dismisses itself.
 */
package com.mirivio.teacher.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mirivio.teacher.video.R;

public class DialogCustomRecommend extends Dialog {
    private static final String TAG = "DialogCustomRecommend";
    /**
     * Latest dialog built by getIstance; each call overwrites it, and it is set to null when
     * building fails.
     */
    public static DialogCustomRecommend mInstance;
    /**
     * True lets the back key and outside taps cancel the dialog; false blocks both.
     */
    private boolean isOutCanle = true;
    private int width; //弹窗的宽度

    private ImageView iv_left;
    private ImageView iv_right;
    private Button bt_left;
    private Button bt_right;



    /**
     * Class ids shown by the left and right images and passed back when those images are tapped.
     */
    public int classId1;
    public int classId2;

    public DialogCustomRecommend(Context context) {
        super(context);
    }

    public DialogCustomRecommend(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Any exception during these steps is logged, the slot is cleared and the caller gets null.
     */
    public static DialogCustomRecommend getIstance(Context context, boolean isOutCancle, int classid1, int classid2) {
        try {
            mInstance = new DialogCustomRecommend(context,R.style.MyDialog);
            mInstance.setClassId(classid1,classid2);
            mInstance.isOutCancele(isOutCancle);
            mInstance.show();
            mInstance.onResume();
        } catch (Exception e) {
            Log.e(TAG, "getIstance: " + e.toString());
            mInstance = null;
            return null;
        }
        return mInstance;
    }

    private void setClassId(int classId1, int classId2) {
        this.classId1 = classId1;
        this.classId2 = classId2;
    }

    /**
     * Picks a drawable for each side from three known class ids; any other id, such as 0, leaves
     * that image as the layout sets it.
     */
    public void onResume() {
        switch (classId1){
            case 27891:
                iv_left.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_27891));
                break;
            case 27883:
                iv_left.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_27883));
                break;
            case 30215:
                iv_left.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_30215));
                break;
            default:
                break;
        }
        switch (classId2){
            case 27891:
                iv_right.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_27891));
                break;
            case 27883:
                iv_right.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_27883));
                break;
            case 30215:
                iv_right.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.classid_30215));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since findViewById looks views up in it.
        setContentView(R.layout.dialog_custom_recommond);
        initViews();
    }


    void initViews() {
        bt_left = findViewById(R.id.bt_left);
        bt_right = findViewById(R.id.bt_right);
        iv_right = findViewById(R.id.iv_right);
        iv_left = findViewById(R.id.iv_left);

        // Listeners are read when the click happens, so they may be set after the dialog is shown;
        // an unset one makes the click do nothing.
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });

        // Each image reports its own class id, read at click time, so the value stored by
        // setClassId is the one passed on.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivOnclickListener != null) {
                    ivOnclickListener.onIvClick(classId1);
                }
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivOnclickListener != null) {
                    ivOnclickListener.onIvClick(classId2);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When cancelling is off, back is swallowed and the dialog stays open.
        if (isOutCanle) {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the back-key rule and the touch-outside rule in step with one flag.
     */
    public void isOutCancele(boolean isOutCanle) {
        this.isOutCanle = isOutCanle;
        this.setCanceledOnTouchOutside(isOutCanle);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Stopping dismisses mInstance only while it is this dialog, so a newer one stays.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mInstance == this) {
            onDestory();
        }
    }

    /**
     * Dismisses whichever dialog is in the static slot, if any; the slot itself keeps its
     * reference.
     */
    public static void onDestory() {
        if (mInstance != null) {
            mInstance.dismiss();
        }
    }


    /**
     * Optional callbacks; each stays null until its setter is called.
     */
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private onIvOnclickListener ivOnclickListener;

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setIvOnclickListener(onIvOnclickListener ivOnclickListener) {
        this.ivOnclickListener = ivOnclickListener;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public interface onIvOnclickListener {
        void onIvClick(int classId);
    }
}
