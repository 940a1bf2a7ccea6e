package com.mirivio.teacher.common.bean.js;

/**
 * A message for the web page, sent as Gson JSON: code 0 for success, 1 for cancel or failure, 2
 * for a network error; type names the action and message carries its payload, if any.
 */
public class JsMsg {

    private int code;
    private String type;
    private String message;

    public JsMsg(int code, String type, String message) {
        this.code = code;
        this.type = type;
        this.message = message;
    }

    public JsMsg(int code, String type) {
        this(code, type, null);
    }
}
