package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library (not served): the reply to a message.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
