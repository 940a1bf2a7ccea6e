/*
 * A LinearLayout that reserves space equal to the system status bar height. The use_type attribute
 * picks the mode. With 0, the default, the view measures exactly as tall as the status bar,
 * whatever its children or height spec. With 1, it measures normally but uses the status bar
 * height as its top padding. Every constructor runs init, which reads the height before reading
 * the attribute.
 */
package com.mirivio.teacher.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mirivio.teacher.common.R;

public class StatusBarHeightView extends LinearLayout {
    private int statusBarHeight;
    private int type;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // getIdentifier returns 0 when the dimen is absent, so statusBarHeight then stays at its
        // default of 0.
        int STATUS_BAR_HEIGHT_RES_ID = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // Below KitKat, the height is forced to 0, so a type-0 view collapses to zero height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (STATUS_BAR_HEIGHT_RES_ID > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(STATUS_BAR_HEIGHT_RES_ID);
            }

        } else {
            statusBarHeight = 0;
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Without attrs, or without use_type set, type stays 0.
            type = a.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            a.recycle();
        }
        if (type == 1) {
            // Only the top padding is replaced; the left, right and bottom padding are kept.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0) {
            // For EXACTLY or AT_MOST, the width is the spec size. For UNSPECIFIED, it is the
            // suggested minimum.
            int measuredWidth = this.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            // The height spec is ignored. For example, a 24dp status bar at density 3 gives 72 px.
            int measuredHeight = statusBarHeight;

            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
