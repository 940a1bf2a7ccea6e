package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library (not served): a native handler of the page's messages.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
