/*
 * Converts px to dp by dividing by screen density, rounding: 3 px at density 2 gives 2.
 */
package com.mirivio.teacher.common.utils.Utils;

import android.content.Context;

public class UIUtil {

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
