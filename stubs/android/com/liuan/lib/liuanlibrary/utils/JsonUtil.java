package com.liuan.lib.liuanlibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Stand-in for the liuanlibrary utils (not served): JSON text to objects, with Gson.
 */
public class JsonUtil {

    public static <T> T jsonToObject(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * A JSON array to a list of the type; null when the text is no such array.
     */
    public static <T> ArrayList<T> jsonToObjectArraay(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
