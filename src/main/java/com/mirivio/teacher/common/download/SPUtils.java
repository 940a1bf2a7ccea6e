/*
 * Static helpers that store download and question state in private SharedPreferences files, one
 * file for each kind of value, plus one read from MMKV's default instance. Every write uses
 * commit, which writes to disk synchronously on the calling thread. Each getter supplies a default
 * for a missing key: true, 0 or an empty string, depending on the value.
 */
package com.mirivio.teacher.common.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class SPUtils {

    private static final String DOWNLOAD_PAUSESTATE_FILE = "download_pausestate_file";
    private static final String DOWNLOAD_CURFILESIZE_FILE = "download_curfilesize_file";
    private static final String CURFILESIZE_KEY = "curfilesize_key";
    private static final String DOWNLOAD_TOTALFILESIZE_FILE = "download_totalfilesize_file";
    private static final String TOTALFILESIZE_KEY = "totalfilesize_key";
    private static final String QUESTIONDATA_FILE = "questiondata_file";

    private static final String DOWNLOAD_ISALLOW_BYH5 = "gxb-hybrid";
    private static final String DOWNLOAD_REFRESH_BYPAGE = "gxb-hybrid";

    private static final String DOWNLOAD_FINISHFILESIZE_FILE = "download_finishfilesize_file";

    /**
     * Stores one flag for each caller-chosen key in the pause-state file.
     */
    public static void saveIsManualPause(String key, boolean value, Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(DOWNLOAD_PAUSESTATE_FILE,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value).commit();
    }
    public static boolean getIsManualPause(String key, Context mContext) {
        SharedPreferences prefer = mContext.getSharedPreferences(DOWNLOAD_PAUSESTATE_FILE, Context.MODE_PRIVATE);
        // A key that was never saved reads as true, so an unknown download counts as manually
        // paused.
        return prefer.getBoolean(key, true);
    }

    /**
     * Uses a single fixed key, so only one current size is kept, and each save overwrites the
     * previous one.
     */
    public static void saveCurrentDownloadingFileSize(long value, Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(DOWNLOAD_CURFILESIZE_FILE,
                Context.MODE_PRIVATE).edit();
        editor.putLong(CURFILESIZE_KEY, value).commit();
    }
    public static long getCurrentDownloadingFileSize(Context mContext) {
        SharedPreferences prefer = mContext.getSharedPreferences(DOWNLOAD_CURFILESIZE_FILE, Context.MODE_PRIVATE);
        // Returns 0 when no size has been saved yet.
        return prefer.getLong(CURFILESIZE_KEY,0);
    }

    public static void saveTotalDownloadingFileSize(long value, Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(DOWNLOAD_TOTALFILESIZE_FILE,
                Context.MODE_PRIVATE).edit();
        // Like the current size, it keeps one value under a fixed key, and each save overwrites
        // it.
        editor.putLong(TOTALFILESIZE_KEY, value).commit();
    }
    public static long getTotalDownloadingFileSize(Context mContext) {
        SharedPreferences prefer = mContext.getSharedPreferences(DOWNLOAD_TOTALFILESIZE_FILE, Context.MODE_PRIVATE);
        return prefer.getLong(TOTALFILESIZE_KEY,0);
    }

    /**
     * Stores one string for each caller-chosen key in its own file, apart from the download files.
     */
    public static void saveQuestionData(String key, String value, Context mContext){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                QUESTIONDATA_FILE,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value).commit();
    }
    public static String getQuestionData(String key, Context mContext) {
        SharedPreferences prefer = mContext.getSharedPreferences(QUESTIONDATA_FILE, Context.MODE_PRIVATE);
        return prefer.getString(key, "");
    }
    /**
     * Deletes only the given key. Afterwards getQuestionData for that key returns an empty string.
     */
    public static void removeQuestionData(String key, Context mContext) {
        SharedPreferences prefer = mContext.getSharedPreferences(QUESTIONDATA_FILE, Context.MODE_PRIVATE);
        prefer.edit().remove(key).commit();
    }

    public static String getRefreshDownloadBypage(Context mContext) {
        // The page stores its current view through the bridge's preferences command, in MMKV.
        // Returns an empty string when no page value is stored.
        return MMKV.defaultMMKV().decodeString("page", "");
    }
}
