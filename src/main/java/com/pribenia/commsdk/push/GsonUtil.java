package com.pribenia.commsdk.push;

import com.google.gson.Gson;

/**
 * JSON of the push server's requests and answers.
 */
public final class GsonUtil {
    /**
     * A Gson instance is thread-safe, so one is shared by all callers.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        // Returns null for empty input and throws JsonSyntaxException on malformed text.
        return gson.fromJson(json, type);
    }
}
