/*
 * Makes sure a directory path exists, creating any missing parent directories and showing a short
 * toast if creation fails.
 */
package com.mirivio.teacher.common.utils;

import android.app.Activity;

import com.mirivio.teacher.common.R;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;

import java.io.File;

public class CreateFilesUtils {


    public static void createFile(String path, Activity activity){
        creatDir(activity, path);
    }

    public static void creatDir(Activity activity, String dirPath) {
        File file = new File(dirPath);
        // An existing path is left as it is, even if it is a file rather than a directory.
        if (!file.exists()) {
            if(!file.mkdirs()){
                ToastUtils.showShort(R.string.new_file_error);
            }
        }
    }
}
