package com.pribenia.egyptlegend.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.List;

/**
 * Reads level JSON into lists, maps and scalars. Whole numbers come back as Long, so that
 * "railtype" prints as "1" for Integer.parseInt; other numbers are Double.
 */
public final class JsonParser {

    /**
     * Without LONG_OR_DOUBLE Gson returns Double, so 1 prints as "1.0" and Integer.parseInt
     * throws.
     */
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** The root must be a JSON array. */
    public static List parse(String text) {
        // Returns null for empty text. A root that is not an array throws JsonSyntaxException.
        return GSON.fromJson(text, List.class);
    }
}
