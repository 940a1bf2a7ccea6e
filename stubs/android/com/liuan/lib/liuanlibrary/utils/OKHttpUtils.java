package com.liuan.lib.liuanlibrary.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the liuanlibrary utils (not served): a blocking GET of a URL's body as text, over
 * OkHttp.
 */
public class OKHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public static String loadStringFromUrl(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body() == null ? null : response.body().string();
        }
    }
}
