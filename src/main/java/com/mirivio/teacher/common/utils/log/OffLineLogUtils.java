/*
 * Encrypts JSON records with AesUtil and appends them to log.txt under Constants.SECTION_LOG_PATH,
 * then sends them to Constants.LOG_HOST one request at a time. saveObjectjson is the writer, and
 * UpLoadLogUtils calls it when a live upload fails. uploadFirstLine is the reader: it takes the
 * file's first line, decrypts it, and posts it with the stored party_id. Records therefore leave
 * in the order they were saved.
 */
package com.mirivio.teacher.common.utils.log;

import android.content.Context;
import android.text.TextUtils;

import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.network.NetworkUtils;
import com.mirivio.teacher.common.utils.OkManager;
import com.liuan.lib.liuanlibrary.utils.AesUtil;
import com.liuan.lib.liuanlibrary.utils.LogUtils;
import com.liuan.lib.liuanlibrary.utils.TextFileUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class OffLineLogUtils {
    /**
     * 加密后追加保存到本地日志文件
     * @param json
     */
    public static void saveObjectjson( String json){
        // The directory must exist before createNewFile, or creating the file fails.
        File fileDir = new File(Constants.SECTION_LOG_PATH);
        if (!fileDir.exists()){
            fileDir.mkdirs();
        }
        File file = new File(fileDir,"log.txt");
        if (!file.exists()){
            try {
                // A failure here is only printed; the append below still runs.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each record is stored as ciphertext; uploadFirstLine reverses it with AesUtil.decrypt
        // before posting.
        TextFileUtils.addTxtToFileBuffered(file,AesUtil.encrypt(json));
    }
    public static void uploadFirstLine(Context context){
        // When offline, the file is left untouched, so no record is lost.
        if (!NetworkUtils.checkedNetwork(context)){
            return;
        }
        File fileDir = new File(Constants.SECTION_LOG_PATH);
        if (!fileDir.exists()){
            fileDir.mkdirs();
        }

        File file = new File(fileDir, "log.txt");
        // With no file, nothing has been saved, so there is nothing to send.
        if (!file.exists()){
            return;
        }

        String line = TextFileUtils.getLineForText(file,1);
        // An empty first line means the file is drained. Deleting it here is what ends the
        // recursive chain started from the response callback.
        if (TextUtils.isEmpty(line)){
            file.delete();
            return;
        }

        String json = AesUtil.decrypt(line);

        StringBuilder sb =  new StringBuilder();
        // The URL is LOG_HOST + "?p=" + party_id. If party_id was never stored, it ends in a bare
        // "?p=".
        sb.append(Constants.LOG_HOST + "?p=");
        sb.append(MMKV.defaultMMKV().decodeString("party_id",""));

        OkManager.getInstance().sendStringByPostMethodApplicationJson(sb.toString(), json, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject response, String message, boolean status, String data) {
                // The line is removed on any response, whatever status reports. The method then
                // recurses for the next line. On error the line stays for a later call.
                TextFileUtils.deleteLineForText(file,1);
                uploadFirstLine(context);
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int code) {
                // Nothing retries here; the next uploadFirstLine call starts again from the same
                // first line.
                LogUtils.e("onFailure: 上传失败");
            }
        });
    }
}
