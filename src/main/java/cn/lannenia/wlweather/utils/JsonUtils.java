/*
 * Converts between objects and JSON text through one shared Gson instance, which Gson allows to be
 * used across threads.
 */
package cn.lannenia.wlweather.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * A TypeToken carries generic arguments such as List<String>, which a Class cannot express.
     */
    public static <T> T fromJsonByType(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }
}
