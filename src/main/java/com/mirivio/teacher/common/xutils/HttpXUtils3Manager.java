package com.mirivio.teacher.common.xutils;

import android.content.Context;
import android.util.Log;

import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.network.NetworkUtils;
import com.liuan.lib.liuanlibrary.init.LiuAnUtils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.BuildConfig;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils3 封装，GET、POST、DELETE、PUT、DownLoadFile(支持断点续传)。
 */
public class HttpXUtils3Manager {
    private static final String TAG = "wangli";

    /**
     * Static helpers only; not instantiable.
     */
    private HttpXUtils3Manager() {
    }

    /**
     * get请求
     *
     * @param requestParams requestParams
     * @param callback      callback
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable getHttpRequest(Context context, RequestParams requestParams, XUtils3Callback callback) {
        return sendHttpRequest(context,HttpMethod.GET, requestParams, callback);
    }

    /**
     * post请求
     *
     * @param requestParams requestParams
     * @param callback      callback
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable postHttpRequest(Context context, RequestParams requestParams, XUtils3Callback callback) {
        return sendHttpRequest(context, HttpMethod.POST, requestParams, callback);
    }
    /**
     * Each map entry is added as a query-string parameter even though the method is POST.
     * Parameter order follows HashMap iteration, not insertion. The application context comes from
     * LiuAnUtils.
     */
    public static Callback.Cancelable postHttpRequest(String url, HashMap<String,String> hashMap,XUtils3Callback callback) {
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String,String> entry : hashMap.entrySet()
        ) {
            params.addQueryStringParameter(entry.getKey(),entry.getValue());
        }
        return sendHttpRequest(LiuAnUtils.getContext(), HttpMethod.POST, params, callback);
    }
    /**
     * DELETE请求
     *
     * @param requestParams requestParams
     * @param callback      callback
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable deleteHttpRequest(Context context, RequestParams requestParams, XUtils3Callback callback) {
        return sendHttpRequest(context, HttpMethod.DELETE, requestParams, callback);
    }

    /**
     * PUT请求
     *
     * @param requestParams requestParams
     * @param callback      callback
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable putHttpRequest(Context context, RequestParams requestParams, XUtils3Callback callback) {
        return sendHttpRequest(context, HttpMethod.PUT, requestParams, callback);
    }

    /**
     * 下载文件(支持断点续传)
     *
     * @param downloadUrl       downloadUrl
     * @param filepath          filepath
     * @param commonCallBack    callback
     * @param <T>               This type variable indicates the return value type of the result parameter of the onSuccess(Result) method in the subclass instance of the CommonCallback
     * @return Callback.Cancelable
     */
    public static <T> Callback.Cancelable downLoadFile(String downloadUrl, String filepath, Callback.CommonCallback<T> commonCallBack) {
        // With auto-resume, an existing partial file at filepath is continued rather than
        // restarted. This path skips the network check and the request settings applied in
        // sendHttpRequest.
        RequestParams requestParams = new RequestParams(downloadUrl);
        requestParams.setAutoResume(true); //支持断点续传
        requestParams.setSaveFilePath(filepath); //设置文件保存的完整路径
        return x.http().get(requestParams, commonCallBack);// 发起请求
    }


    /**
     * xUtils3 get/post/delete/put 基础请求方法
     *
     * @param httpMethod httpMethod
     * @param requestParams requestParams
     * @param callback      callback
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable sendHttpRequest(Context context, HttpMethod httpMethod, RequestParams requestParams, final XUtils3Callback callback) {
        // Without network the callback gets onFinished first, then onError with a fixed message,
        // and null is returned. Callers must handle a null Cancelable.
        if (!NetworkUtils.checkedNetwork(context)) {
            callback.onFinished();
            callback.onError(new Throwable(),"网络连接失败，请重试");
            return null;
        }
        // A null requestParams is replaced with an empty one. Cache max age 0 disables caching,
        // and the connect timeout comes from Constants.
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        // 不使用缓存
        requestParams.setCacheMaxAge(0);
        //连接超时
        requestParams.setConnectTimeout(Constants.CONNECTION_TIME_OUT);

        // SSL 证书验证
        SSLContext sslContext = getSSLContext(context);
        if (sslContext != null) {
            requestParams.setSslSocketFactory(sslContext.getSocketFactory());
        } else if (BuildConfig.DEBUG) {
            Log.e(TAG, "Error:Can't Get SSLContext!");
        }

        return x.http().request(httpMethod, requestParams, new HttpXUtils3ManagerCallback(callback));
    }

    /**
     * 根据Callback.Cancelable取消该请求的网络请求。
     * @param <T> T
     * @param cancelable cancelable
     */
    public <T> void interrupt(Callback.Cancelable cancelable) {
        // Null or already-cancelled handles are ignored, so repeated calls cancel at most once.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }
    /**
     * 创建一个用于HTTPS请求的SSLContext.
     * @param context context
     * @return SSLContext，失败时为null
     */
    public static SSLContext getSSLContext(Context context) {
        // Builds a TLS context that trusts only the single certificate in the bundled asset. Any
        // failure, such as a missing asset or an unparsable certificate, is printed and yields
        // null. The stream is closed in finally even when parsing throws.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509"); //证书工厂
            InputStream caInput = context.getAssets().open("gaoxiaobang.com_new.crt"); //输入流，自己的证书
            Certificate ca;
            try {
                ca = certificateFactory.generateCertificate(caInput); //证书工厂根据证书文件的流生成证书 cert
                Log.i(TAG, ca.getPublicKey().toString());
            } finally {
                caInput.close(); //关闭流
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType(); //Returns the default keystore type as specified by the keystore.type security property, or the string "jks" if no such property exists. The jks is the defined type in android.
            KeyStore keyStore = KeyStore.getInstance(keyStoreType); //Returns a keystore object of the specified type.
            // load(null, null) initializes an empty keystore. setCertificateEntry throws on one
            // that was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca); //Assigns the given trusted certificate to the given alias.

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm(); //Returns the default algorithm used by TrustManagerFactory objects. The default is the value of the ssl.TrustManagerFactory.algorithm security property if set, otherwise "X509".
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm); //Returns a TrustManagerFactory object that acts as a factory for trust managers.
            tmf.init(keyStore); //Initialize this factory with the source of certificate authorities and related trust material.

            s_sSLContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented.
            s_sSLContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            return s_sSLContext;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Overwritten on each getSSLContext call.
     */
    private static SSLContext s_sSLContext;
}
