package com.lzy.okcallback;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

/** Gson parsing shared by the app's callbacks and models. */
public class GsonCallbacks {
    /**
     * One shared instance; Gson is thread-safe, so callbacks on any thread may use it.
     */
    private static final Gson GSON = new Gson();

    /** Parses a JSON text; null when it is not valid JSON of that type. */
    public static <T> T parseJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike parseJson, malformed input throws here rather than giving null.
     */
    public static <T> T fromJson(JsonReader reader, Class<T> type) {
        return GSON.fromJson(reader, type);
    }
}
