/*
 * Uploads an image in two steps. uploadHeadImage picks a bucket and key prefix from fromTag, posts
 * the file's name, size and type as JSON to the server's signature endpoint, cuts the object key
 * out of the returned path and passes it to uploadAliYun. uploadAliYun then puts the local file
 * into that OSS bucket through a client built by initAliyun. The bucket is held in the static
 * bucketName field, so uploadHeadImage has to run before uploadAliYun, and all calls share that
 * one value. On success, the from value decides what follows: the activity returns the path as its
 * result, the bind-phone screen opens with stored third-party login data, or the handler gets
 * message 10001. The failures this code reports go through reportFailure as message 1001, and
 * savaBitmap writes a bitmap to a fixed temporary JPEG file.
 */
package com.mirivio.teacher.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.bean.image.HeadImageModel;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class UploadImageUtils {
    private static final String TAG = "UploadImageUtils";
    /**
     * Written by uploadHeadImage on each call and read by uploadAliYun when it builds the put
     * request; it stays null until uploadHeadImage has run once.
     */
    public static String bucketName;
    /**
     * 上传到阿里云 获取远程服务器地址
     */
    public static void uploadAliYun(String allPath, String LastPath, String imagePath, OSSClient oss, Activity context, String from, Handler handler, int currentPic) {
        // The object key is LastPath and the source is the local file at imagePath; allPath is not
        // read anywhere in this method.
        PutObjectRequest put = new PutObjectRequest(bucketName, LastPath, imagePath);
        //设置上传进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                // Progress is only logged; nothing is reported to the caller or the handler.
                Log.d("devname", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        //***********************异步方法实现***************************
        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback <PutObjectRequest, PutObjectResult>() {
            //上传成功
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e(TAG, "onResponse:aliyunPath " + LastPath);
                Log.e(TAG, "onResponse:result " + result);
                Log.e(TAG, "onResponse:imagePath " + imagePath);
                // The from value chooses the follow-up, and a value matching none of the three
                // branches does nothing after a successful upload. Each branch turns the object
                // key into the stored path by putting a slash in front.
                if ("上传头像".equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("photoUrl", "/" + LastPath);
                    intent.putExtra("imagePath", imagePath);
                    // Hands the stored path and the local path back to the activity that started
                    // this one, then closes it.
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                } else if ("第三方注册上传头像".equals(from)) {
                    // Reads the third-party login fields from the bind_thrid MMKV store, with an
                    // empty string or false as the default. The sign-up flag is read under the key
                    // isSigunp and passed on under that same key.
                    String gender = MMKV.mmkvWithID("bind_thrid").decodeString("gender", "");
                    String keyType = MMKV.mmkvWithID("bind_thrid").decodeString("keyType", "");
                    String loginKey = MMKV.mmkvWithID("bind_thrid").decodeString("loginKey", "");
                    String nickName = MMKV.mmkvWithID("bind_thrid").decodeString("nickName", "");
                    Boolean isFromWeb = MMKV.mmkvWithID("bind_thrid").decodeBool("isFromWeb", false);
                    String password = MMKV.mmkvWithID("bind_thrid").decodeString("password", "");
                    String isSignUp = MMKV.mmkvWithID("bind_thrid").decodeString("isSigunp", "");
                    String unionId = MMKV.mmkvWithID("bind_thrid").decodeString("unionId", "");
                    // decodeInt without a default gives 0 when the key is absent, and that value
                    // becomes the request code of the navigation.
                    int REQUEST_LOGIN_CODE = MMKV.mmkvWithID("bind_thrid").decodeInt("REQUEST_LOGIN_CODE");
                    ARouter.getInstance().build("/login/BindPhoneActivity")
                            .withString("gender", gender)
                            .withString("keyType", keyType)
                            .withString("loginKey", loginKey)
                            .withString("unionId", unionId)
                            .withString("nickName", nickName)
                            .withString("avatarUrl", "/" + LastPath)
                            .withString("password", password)
                            .withString("isSigunp", isSignUp)
                            .withBoolean("isFromWeb", isFromWeb)
                            .navigation(context, REQUEST_LOGIN_CODE);
                }else if("意见反馈图上传".equals(from)){
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // 10001 marks a finished feedback image. currentPic tells the receiver which
                    // picture slot this upload fills, and localUrl lets it match the local file.
                    message.what = 10001;
                    bundle.putString("avatarUrl", "/" + LastPath);
                    bundle.putString("localUrl", imagePath);
                    bundle.putInt("currentPic",currentPic);
                    message.setData(bundle);
                    if (handler != null) {
                    // handleMessage is called directly, so the handler's code runs on the current
                    // thread instead of being queued on the handler's looper.
                    handler.handleMessage(message);
                    }
                }
            }

            //阿里上传失败
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.e("devname", "onFailure:" + request.getUploadFilePath());
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();

                }
                // A service error's raw message is shown as a toast, while a client error is only
                // printed; either way the handler is told below.
                if (serviceException != null) {
                    // 服务异常。
                    ToastUtils.showShort(serviceException.getRawMessage());

                }
                // Both kinds of failure reach the handler the same way, and the text carries the
                // local file path.
                reportFailure(handler, "阿里服务器提交失败:错误码" + request.getUploadFilePath());
            }
        });
        // Blocks the calling thread until the put task has finished, so uploadAliYun returns only
        // after the upload has succeeded or failed.
        task.waitUntilFinished(); // 等待直到任务完成。
    }

    //阿里OSS
    public static OSSClient initAliyun(Context context) {
        String endpoint = Constants.ALIYUN_ENDPOINT;
        // The provider fetches temporary credentials from the auth server address in
        // Constants.ALIYUN_OOS, so no fixed key is built into the client.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(Constants.ALIYUN_OOS);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // A new client is built on every call; callers pass it on to uploadHeadImage.
        return new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * 保存图片到本地. Null when the file can't be written.
     */
    public static String savaBitmap(Bitmap mBitmap) {
        String savePath;
        // Creates the temporary header folder if needed; the image itself is written to
        // Constants.TMP_PATH.
        File folder = new File(Constants.HEADER_IMAGE_TMP_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        savePath = Constants.TMP_PATH;
        File filePic = new File(savePath);
        // Any earlier file at the fixed path is removed first, so each call replaces the previous
        // image and every caller shares one file.
        if (filePic.exists()) {
            filePic.delete();
        }
        FileOutputStream fos = null;
        try {
            filePic.createNewFile();
            fos = new FileOutputStream(filePic);
        } catch (Exception e) {
            e.printStackTrace();
            // If the file can't be created or opened, null is returned before anything is written.
            return null;
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return savePath;
    }

    /**
     * 上传头像图片
     */
    public static void uploadHeadImage(String imagePath, Bitmap bitmap, String fromTag, OSSClient oss, Activity
            context, String from, Handler handler, int currentPic) {
        // A fromTag of project selects the project bucket and the project/logo prefix; any other
        // value selects the default bucket and uploads/avatar/link. A null fromTag throws a
        // NullPointerException here.
        if (fromTag.equals("project")) {
            bucketName = Constants.ALIYUN_CXCY_BUCKET;
        } else {
            bucketName = Constants.ALIYUN_DEFAULT_BUCKET;
        }
        HeadImageModel headImageModel = new HeadImageModel();
        headImageModel.setBucket(bucketName);
        // The filename is the text after the last slash and the type is image/ plus the text after
        // the last dot; for example, /sdcard/tmp/head.jpg gives head.jpg and image/jpg.
        headImageModel.setFilename(imagePath.substring(imagePath.lastIndexOf("/") + 1));
        // getByteCount is the bitmap's size in memory, not the size of the file on disk.
        headImageModel.setFilesize(bitmap.getByteCount());
        headImageModel.setFiletype("image/" + imagePath.substring(imagePath.lastIndexOf(".") + 1));
        Log.e("devname", "fromTag:" + fromTag);
        if (fromTag.equals("project")) {
            headImageModel.setPrefix("project/logo");
        } else {
            headImageModel.setPrefix("uploads/avatar/link");
        }
        String json = new Gson().toJson(headImageModel);
        Log.e(TAG, "uploadHeadImage: " + json);
        OkManager.getInstance().sendStringByPostMethod(Constants.HOST + "/study/cdn/signature/api", json, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject object, String message, boolean success, String allPath) {
                // The checks below run before substring, which would throw if the marker or the
                // question mark were missing.
                Log.e(TAG, "onResponse:allPath " + allPath);
                // A failed signature, or a path the key can't be cut from, is reported like a
                // failed request, with the server's message.
                if (!success || !allPath.contains(fromTag.equals("project") ? "logo/" : "link/") || !allPath.contains("?")) {
                    reportFailure(handler, "本地服务器提交失败:" + message);
                    return;
                }
                String aliyunPath = null;
                if (fromTag.equals("project")) {
                    // For example, an allPath ending in /project/logo/ab12.jpg?sig=x gives the key
                    // project/logo/ab12.jpg: the text from logo/ up to the last question mark is
                    // kept, and the prefix folder is put back in front.
                    aliyunPath = "project/" + allPath.substring(allPath.indexOf("logo/"), allPath.lastIndexOf("?"));
                } else {
                    aliyunPath = "uploads/avatar/" + allPath.substring(allPath.indexOf("link/"), allPath.lastIndexOf("?"));
                }
                // The OSS upload runs inside this callback and blocks it until the put task has
                // finished.
                uploadAliYun(allPath, aliyunPath, imagePath, oss, context, from, handler, currentPic);
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int responseCode) {
                // The message carries the endpoint address, not the HTTP response code.
                reportFailure(handler, "本地服务器提交失败:错误码" + Constants.HOST + "/study/cdn/signature/api");
            }
        });
    }

    /** A failed upload goes to the handler, if there is one, as 1001 with an empty avatarUrl. */
    private static void reportFailure(Handler handler, String errorMessage) {
        if (handler != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            // The bundle key is spelled error_messsage, with three s, and receivers have to read
            // it under that exact spelling.
            message.what = 1001;
            bundle.putString("avatarUrl", "");
            bundle.putString("error_messsage", errorMessage);
            message.setData(bundle);
            handler.handleMessage(message);
        }
    }
}
