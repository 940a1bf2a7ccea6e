package com.mirivio.teacher.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * The player's own preferences: for each quiz time, whether its quiz was answered.
 */
public class SPUtils {

    private static final String EXAMPOPUP_FILE = "exampopup_file";

    public static void saveIsExamPopup(String key, boolean value, Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(EXAMPOPUP_FILE,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value).commit();
    }

    /**
     * The signed-in user's id, as sign-in stores it.
     */
    public static String getUid(Context mContext) {
        return MMKV.defaultMMKV().decodeString("userId");
    }
}
