/*
 * Builds the intents for picking an image and for taking a camera photo into a fixed temporary
 * file, then recovers the resulting file path when the result comes back. retrievePath first
 * resolves the URI returned in the result intent through ContentUtil.getPath and returns it if
 * that file exists. Otherwise it reads the EXTRA_OUTPUT URI stored on the capture intent built by
 * takeBigPicture, so callers must keep that intent until the result arrives.
 */
package com.mirivio.teacher.mainweb;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.mirivio.teacher.common.Constants;

import java.io.File;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * Points to an "UploadImage" folder directly under the external storage root; nothing here
     * creates it.
     */
    public static final String getDirPath() {
        return Environment.getExternalStorageDirectory().getPath()
                + "/UploadImage";
    }

    /** 获取新的拍照图片路径 */
    private static final String getNewPhotoPath() {
        // The file name is the current time in milliseconds, so two calls within the same
        // millisecond give the same path.
        return getDirPath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /** 打开照片 */
    public static final Intent choosePicture() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        return Intent.createChooser(i, null);
    }

    /** 打开拍照 */
    public static final Intent takeBigPicture(Activity activity) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes to Constants.TMP_PATH_WEB; only the folder
        // Constants.HEADER_IMAGE_TMP_PATH is created, and the file itself is not.
        File file = new File(Constants.TMP_PATH_WEB);
        File fileDir = new File(Constants.HEADER_IMAGE_TMP_PATH);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", file));
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return i;
    }

    private static final Uri newPictureUri(String path) {
        return Uri.fromFile(new File(path));
    }

    private static final boolean isFileExists(String path) {
        // Null or empty paths are rejected before a File is built from them.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        return true;
    }

    /** 恢复图片路径(由选图和拍照返回时使用)
     * @param takePhotoIntent [takeBigPicture]返回的拍照intent
     * @param dataIntent [Activity.onActivityResult]时传入的intent  */
    public static final String retrievePath(Context context, Intent takePhotoIntent, Intent dataIntent) {
        // Declared outside the try so the finally block can log the value actually returned.
        String ret = null;
        try {
            if (dataIntent != null) {
                // 先从返回的data中取路径
                Uri uri = dataIntent.getData();
                if (uri != null) {
                    ret = ContentUtil.getPath(context, uri);
                }
                // On failure ret may still hold the unresolved path; if there is no capture
                // intent, that path is returned even though the file is missing.
                if (!isFileExists(ret)) {
                    Log.w(TAG, String.format(
                            "retrievePath failed from dataIntent:%s, extras:%s",
                            dataIntent, dataIntent.getExtras()));
                } else {
                    return ret;
                }
            }
            if (takePhotoIntent != null) {
                // 再从拍照时指定的输出Uri中取路径
                Uri uri = takePhotoIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if (scheme != null) {
                        // A file scheme gives the path directly; a content scheme cannot be turned
                        // back into a path here, so the known output file is returned instead.
                        if (scheme.startsWith(ContentResolver.SCHEME_FILE)) {
                            ret = uri.getPath();
                        } else if (scheme.startsWith(ContentResolver.SCHEME_CONTENT)) {
                            // takeBigPicture's file provider uri, from Android 7 on, is this file.
                            ret = Constants.TMP_PATH_WEB;
                        }
                    }
                }

                // A missing output file is only logged, and its path is still returned, so callers
                // must check that it exists.
                if (!TextUtils.isEmpty(ret)) {
                    File file = new File(ret);
                    if (!file.exists() || !file.isFile()) {
                        Log.w(TAG, String
                                .format("retrievePath file not found from "
                                        + "sourceIntent path:%s", ret));
                    }
                }
            }
            return ret;
        } finally {
            // Runs on every exit, including the early return and any exception.
            Log.d(TAG, "retrievePath(" + takePhotoIntent + "," + dataIntent
                    + ") ret: " + ret);
        }
    }
}
