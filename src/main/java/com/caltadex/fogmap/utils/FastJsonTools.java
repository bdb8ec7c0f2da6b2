package com.caltadex.fogmap.utils;

import com.google.gson.Gson;

public class FastJsonTools {

    private static final Gson GSON = new Gson();

    /**
     * Parses a JSON object into a bean. Returns null for null, empty or unparsable text, so callers
     * only need a null check.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
