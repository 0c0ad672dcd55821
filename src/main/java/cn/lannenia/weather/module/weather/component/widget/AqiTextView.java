/*
 * Shows an air-quality description next to a small bar icon picked by AQI value. The icon size
 * comes from two dimension resources read once in the constructor, and setWeatherAqi applies the
 * text, icon and gap together.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;

/**
 * 指标文案-带小图形
 */

public class AqiTextView extends AppCompatTextView {

    private Context context;
    private int iconWidth;
    private int iconHeight;

    public AqiTextView(Context context) {
        this(context, null);
    }

    public AqiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Icon size in pixels, reused for every setWeatherAqi call.
        iconWidth = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_26px);
        iconHeight = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_6px);
    }


    public void setWeatherAqi(int aqi, String weatherQuality) {
        setText(weatherQuality);
        Drawable drawable = WeathersBean.getWeatherEnvAqiRes(aqi);
        // setCompoundDrawables draws using the drawable's existing bounds, so the bounds must be
        // set first.
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        setCompoundDrawables(drawable, null, null, null);
        // The icon height is reused as the gap between the icon and the text.
        setCompoundDrawablePadding(iconHeight);
    }
}
