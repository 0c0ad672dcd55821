/*
 * Inflates the banner card and fills its index view from a WeathersBean converted by
 * WeatherDataLoader.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.ralvitor.ecalendar.bean.AdDex24Bean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.data.WeatherDataLoader;
import cn.ralvitor.ecalendar.longshi.R;

/** 生活指数卡片; 横幅广告位没有广告时为 null */
class WeatherBannerLayout {
    private final View view;
    private final WeatherIndexView indexView;

    WeatherBannerLayout(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.weather_card_banner, null);
        // The cast requires index_view in weather_card_banner to be a WeatherIndexView.
        indexView = (WeatherIndexView) view.findViewById(R.id.index_view);
    }

    View getView() {
        return view;
    }

    void setData(WeathersBean data, AdDex24Bean bannerAd) {
        // Null data leaves the card showing whatever it had before.
        if (data == null) return;
        indexView.setData(WeatherDataLoader.from(data));
    }
}
