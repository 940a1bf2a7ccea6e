/*
 * Serializes any object to JSON with Gson and posts it to Constants.LOG_HOST through OkManager. On
 * a transport error, it asks for storage permission and passes the same JSON to
 * OffLineLogUtils.saveObjectjson so that uploadFirstLine can send it later. getInstance lazily
 * creates one shared instance and a static OkHttpClient. The party_id stored in the default MMKV
 * is shared with OffLineLogUtils, so both upload paths build the same "?p=" query.
 */
package com.mirivio.teacher.common.utils.log;

import com.google.gson.Gson;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.utils.OkManager;
import com.liuan.lib.liuanlibrary.init.LiuAnUtils;
import com.liuan.lib.liuanlibrary.utils.DevicesInfoUtils;
import com.liuan.lib.liuanlibrary.utils.PermisstionUtil;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * 日志上传工具类
 */
public class UpLoadLogUtils {
    /**
     * Both statics start null and are created on the first getInstance call.
     */
    private static UpLoadLogUtils logUtils = null;
    private static OkHttpClient okHttpClient = null;

    private static final String TAG = "UpLoadLogUtils";
    //单例
    public static UpLoadLogUtils getInstance(){
        if (okHttpClient == null){
            // The timeouts are 10 s to connect, 10 s to write and 20 s to read.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)   //连接超时
                    .writeTimeout(10, TimeUnit.SECONDS) //写超时
                    .readTimeout(20, TimeUnit.SECONDS)  //读超时
                    .build();
        }
        if (logUtils == null){
            logUtils = new UpLoadLogUtils();
        }
        return logUtils;

    }
    //上传日志，失败时保存到本地
    public void upLoadData(Object o){
        String json = new Gson().toJson(o);
        // On the first upload, a device session or party id is stored. Every later URL, including
        // offline retries, then carries the same p value.
        if (MMKV.defaultMMKV().decodeString("party_id","").equals("")){
            MMKV.defaultMMKV().encode("party_id", DevicesInfoUtils.getSeesionOrPartId());
        }

        StringBuilder sb =  new StringBuilder();
        sb.append(Constants.LOG_HOST + "?p=");
        sb.append(MMKV.defaultMMKV().decodeString("party_id",""));

        OkManager.getInstance().sendStringByPostMethodApplicationJson(sb.toString(), json, new OkManager.CallBackJsonObject() {
            // A response of any status is ignored; only the error callback leads to local saving.
            @Override
            public void onResponse(JSONObject response, String message, boolean status, String data) {

            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int code) {
                // Request code 123 is passed with the storage permission. The record is saved only
                // if permission is granted; on denial it is dropped.
                PermisstionUtil.requestPermissions(LiuAnUtils.getContext(), PermisstionUtil.STORAGE, 123,
                        "应用需要访问您的sd卡权限", new PermisstionUtil.OnPermissionResult() {
                    @Override
                    public void granted(int requestCode) {
                        // The captured JSON is still plain text; saveObjectjson encrypts it before
                        // writing.
                        OffLineLogUtils.saveObjectjson(json);
                    }

                    @Override
                    public void denied(int requestCode) {

                    }
                });
            }
        });
    }
}
