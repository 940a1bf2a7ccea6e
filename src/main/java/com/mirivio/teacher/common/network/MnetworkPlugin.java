/*
 * Sets up local cache storage for an activity. init keeps the context and opens the private
 * "gxb_cache" preferences with one editor. Only when external storage is mounted does it build a
 * cache directory path and pass it to CreateFilesUtils.
 */
package com.mirivio.teacher.common.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.utils.CreateFilesUtils;

public class MnetworkPlugin{

    private SharedPreferences sp;
    /**
     * One editor is reused for every write, and changes reach the preferences only after commit or
     * apply.
     */
    private SharedPreferences.Editor edit;
    private String path;
    private Context context;
    private String host = Constants.HOST + "/study";

    public void init(Activity activity) {
        context = activity;
        sp = context.getSharedPreferences("gxb_cache", context.MODE_PRIVATE);
        edit = sp.edit();
        // Otherwise path stays null, so callers must handle a missing cache dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getPath() + "/gaoxiaobang/cache/data/";
            CreateFilesUtils.createFile(path,activity);
        }
    }

}
