/*
 * One static Gson serves both directions; fromJson takes a Type so that generic targets such as
 * lists can be read.
 */
package cn.ralvitor.ecalendar.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** One shared Gson for the beans' JSON. */
public class GsonHelper {
    private static final Gson GSON = new Gson();

    public static String toJson(Object bean) { return GSON.toJson(bean); }

    public static <T> T fromJson(String json, Type type) { return GSON.fromJson(json, type); }
}
