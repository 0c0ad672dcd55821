/*
 * Inflates the source card once and keeps its view and source TextView. setData writes the bean's
 * source_title into that text, and onShow makes the card visible again.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.longshi.R;

/** 数据来源卡片 */
class WeatherSuggestLayout {
    private final View view;
    private final TextView sourceText;

    WeatherSuggestLayout(Context context) {
        // Inflated without a parent, so the caller must add getView() to a container itself.
        view = LayoutInflater.from(context).inflate(R.layout.weather_card_suggest, null);
        sourceText = (TextView) view.findViewById(R.id.tv_card_source);
    }

    View getView() {
        return view;
    }

    void setData(WeathersBean data) {
        sourceText.setText(data.source_title);
    }

    /** 页面激活时重新显示 */
    void onShow() {
        view.setVisibility(View.VISIBLE);
    }
}
