package cn.lannenia.wlweather.helper;

import cn.lannenia.wlweather.utils.JsonUtils;

/**
 * Turns an object into a string that can travel as an intent extra ("tag|class|json") and back.
 */
public class ObjectCodec {

    public static String encode(Object value, String tag) {
        if (value == null) {
            return null;
        }
        return tag + "|" + value.getClass().getName() + "|" + JsonUtils.toJson(value);
    }

    /** Null when the text is missing or does not decode. */
    public static Object decode(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split("\\|", 3);
        try {
            return parts.length < 3 ? null : JsonUtils.fromJson(parts[2], Class.forName(parts[1]));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
