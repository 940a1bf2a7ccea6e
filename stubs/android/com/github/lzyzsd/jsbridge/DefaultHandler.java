package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library (not served): takes the messages that name no handler and
 * answers them with nothing.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
