package com.syraria.update;

import com.google.gson.Gson;

public class GsonUtils {
    /**
     * Throws JsonSyntaxException when the text is not a JSON object of that shape.
     */
    public static <T> T jsonToObj(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
