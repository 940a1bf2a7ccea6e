package com.mirivio.teacher.common.xutils;

import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * HTTP请求回调方法
 * 为常用回调方法， onSuccess(T)、onError(Throwable, boolean)、onFinished()、onCancelled()。
 */
final class HttpXUtils3ManagerCallback implements Callback.CommonCallback<String> {
    /**
     * Adapts xUtils callbacks to XUtils3Callback. Cancel and error pass on only the message,
     * wrapped in a new Throwable, so callers never see the original exception type.
     */
    final XUtils3Callback callback;

    HttpXUtils3ManagerCallback(XUtils3Callback callback) {
        this.callback = callback;
    }
    /**
     * {@link Callback.CancelledException} 被取消
     * @param cex cex
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // onFinished is forwarded once, from onFinished below.
        callback.onError(new Throwable(),cex.getMessage());
    }

    /**
     * HTTP错误回调
     *
     * @param ex      异常
     * @param isOnCallback  isOnCallback
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        boolean httpEx = ex instanceof HttpException;
        Log.e("wangli", "==> RequestCallBack.onError()");
        Log.e("wangli", "==> response：" + ex.getMessage() + "\n==> error：" + isOnCallback);
        callback.onError(new Throwable(),ex.getMessage());
    }

    /**
     * HTTP请求完成回调
     *
     * @param result    返回字符串结果
     */
    @Override
    public void onSuccess(String result) {
        // A null result is dropped; onFinished still comes from onFinished below.
        if (result == null) {
            return;
        }
        Log.e("wangli", "==> RequestCallBack.onSuccess()");
        callback.onSuccess(result);
    }

    /**
     * 网络访问完成后, 无论成功或失败都需要回调的方法
     */
    @Override
    public void onFinished() {
        Log.e("wangli", "==> RequestCallBack.onFinished()");
        callback.onFinished();
    }
}
