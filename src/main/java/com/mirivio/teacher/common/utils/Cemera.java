/*
 * Launches external activities that return an image: the system camera, told to write its photo to
 * a given path, or a picker over image content. The result comes back to the calling activity's
 * result callback under the supplied request code.
 */
package com.mirivio.teacher.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.mirivio.teacher.common.Constants;

import java.io.File;

public class Cemera {


    public static void startCamera(Activity activity, String fileName, int requestCode) {
            // 调用外部相机
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the photo into this file, so the caller
            // reads the image from fileName after a successful result.
            File imageFile = new File(fileName);
            File parent = new File(Constants.HEADER_IMAGE_TMP_PATH);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            } else {
                Uri uriForFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
                imageCaptureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,uriForFile);
                imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivityForResult(imageCaptureIntent, requestCode);

    }

    public static void startAlbum(Activity activity,int requestCode){
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);

    }
}
