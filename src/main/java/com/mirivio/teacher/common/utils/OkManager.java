package com.mirivio.teacher.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP client for the gateway, whose replies are {status, message, data}. Every request
 * carries the headers added here; access_token starts as the stored login, so it survives a
 * restart. Callbacks run on the main thread.
 */
public class OkManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkManager manager;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> headers = new HashMap<>();

    private OkManager() {
        headers.put("access_token", MMKV.defaultMMKV().decodeString("accessToken", ""));
    }

    public static synchronized OkManager getInstance() {
        if (manager == null) {
            manager = new OkManager();
        }
        return manager;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void asyncGetJsonObjectByURL(String url, CallBackJsonObject callBack, CallBackError error) {
        enqueue(new Request.Builder().url(url).get(), callBack, error);
    }

    /**
     * Sends the map as a form.
     */
    public void sendStringByPostMethod(String url, HashMap<String, String> params, CallBackJsonObject callBack, CallBackError error) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(form.build()), callBack, error);
    }

    /**
     * Sends the text as a JSON body.
     */
    public void sendStringByPostMethod(String url, String json, CallBackJsonObject callBack, CallBackError error) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, json)), callBack, error);
    }

    public void sendStringByPostMethodApplicationJson(String url, String json, CallBackJsonObject callBack, CallBackError error) {
        sendStringByPostMethod(url, json, callBack, error);
    }

    /**
     * Sends the object as Gson JSON.
     */
    public void sendStringByPutMethod(String url, Object body, CallBackJsonObject callBack, CallBackError error) {
        enqueue(new Request.Builder().url(url).put(RequestBody.create(JSON, new Gson().toJson(body))), callBack, error);
    }

    private void enqueue(Request.Builder builder, CallBackJsonObject callBack, CallBackError error) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> error.onResponse(-1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String body = response.body().string();
                JSONObject reply = null;
                try {
                    reply = new JSONObject(body);
                } catch (JSONException e) {
                    // Not a gateway reply: the error callback takes it.
                }
                if (!response.isSuccessful() || reply == null) {
                    handler.post(() -> error.onResponse(code));
                    return;
                }
                JSONObject json = reply;
                handler.post(() -> callBack.onResponse(json, json.optString("message"), json.optBoolean("status"), json.optString("data")));
            }
        });
    }

    /**
     * reply is the whole body, message its "message", status its "status" and data its "data" as
     * text ("" when absent).
     */
    public interface CallBackJsonObject {
        void onResponse(JSONObject reply, String message, boolean status, String data);
    }

    /**
     * code is the HTTP status, or -1 when the server could not be reached.
     */
    public interface CallBackError {
        void onResponse(int code);
    }
}
