/*
 * Gson configuration holder: AbTestConfig maps the JSON keys filter_ad and wl_insert_ad onto its
 * int fields, and BaseConfig declares no fields.
 */
package cn.lannenia.weather.module.main.model.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigBean {

    public BaseConfig baseConfig;
    public static class BaseConfig {

    }

    public static class AbTestConfig {
        @SerializedName("filter_ad")
        public int filterAd;
        @SerializedName("wl_insert_ad")
        public int wlInsertAd;
    }
}
