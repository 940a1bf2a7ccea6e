/*
 * Static helpers for views. setIndicator reaches the TabLayout's internal tab row by reflection
 * and gives each tab an equal share of the width plus the given side margins. canVerticalScroll
 * tells whether an EditText's text is taller than its text area and can still move up or down.
 * hideSoftKeyboard closes the input method for a view's window, and formHtml turns HTML into plain
 * text, fetching any images it names from their URLs.
 */
package com.mirivio.teacher.common.utils.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

/**
 * View 操作相关工具类
 */
public class ViewUtils {


    /**
     * 通过反射设置TabLayout每个tab的左右间距
     *
     * @param tablayout
     * @param leftDip   左间距(dp)
     * @param rightDip  右间距(dp)
     */
    public static void setIndicator(TabLayout tablayout, int leftDip, int rightDip){
        // Relies on the material TabLayout keeping its tab container in a field named
        // "slidingTabIndicator", which is looked up by reflection.
        Class<?> tablayoutClass = tablayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tablayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Lets reflection read the field whatever its access modifier.
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            // The tab row is read as a LinearLayout whose children are the tab views.
            ll_tab = (LinearLayout) tabStrip.get(tablayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Margins are converted from dp to pixels with the system display metrics; for example, 10
        // dp at density 2.0 gives 20 px, and the int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab take an equal share of the row, replacing each
            // tab's own layout params. Padding was cleared just before, so only the margins set
            // the gaps.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 判断EditText是否可以垂直滚动
     *
     * @param e 要判断的 {@link EditText}
     * @return 是否可以垂直滚动
     */
    public static boolean canVerticalScroll(EditText e) {
        //滚动的距离
        int scrollY = e.getScrollY();
        //控件内容的总高度
        int scrollRange = e.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = e.getHeight();
        //控件总高度减去显示高度，即可以被滚动的距离
        int scrollDifference = scrollRange - (scrollExtent - e.getCompoundPaddingTop() - e.getCompoundPaddingBottom());
        // A difference of zero means the text fits exactly. Shorter text gives a negative
        // difference, and then with scrollY 0 both tests below are false.
        if (scrollDifference == 0) {
            return false;
        }
        // True when the view has moved down from the top or hasn't reached the bottom; for
        // example, a difference of 100 with scrollY 0 gives true, since 0 < 99.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * view 隐藏键盘
     *
     * @param context {@link Context}
     * @param view    {@link View}
     */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager service = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        service.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * html形式字符串显示
     */
    public static String formHtml(String s) {
        // fromHtml calls getDrawable for each image source as it parses, so the network reads
        // happen on the calling thread.
        CharSequence charSequence = Html.fromHtml(s, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                InputStream is = null;
                try {
                    is = (InputStream) new URL(source).getContent();
                    Drawable d = Drawable.createFromStream(is, "src");
                    // Bounds are set to the image's own size so that the image span has
                    // dimensions.
                    d.setBounds(0, 0, d.getIntrinsicWidth(),
                            d.getIntrinsicHeight());
                    is.close();
                    return d;
                } catch (Exception e) {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // Any failure while loading returns null, after closing the stream if it was
                    // opened.
                    return null;
                }
            }
        }, null);
        // toString drops the spans, so the caller gets the text without markup or styling.
        return charSequence.toString();
    }
}
