package cn.lannenia.weather.module.weather.model.bean;

/**
 * Field names match the JSON keys listed below, including snake_case video_url and pub_time.
 */
public class WeatherVideoBean {

    /**
     * {
     * "cover": "封面",
     * "title": "标题",
     * "video_url": "视频地址",
     * "pub_time": "发布时间"
     * }
     */

    public String cover;
    public String title;
    public String video_url;
    public String pub_time;
}
