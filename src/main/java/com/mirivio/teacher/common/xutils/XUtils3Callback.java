/*
 * Receives an xUtils HTTP request's response text, error message, and completion.
 */
package com.mirivio.teacher.common.xutils;

public interface XUtils3Callback {
    void onSuccess(String result);
    void onError(Throwable ex, String msg);
    void onFinished();
}
