/*
 * Inflates a forecast row layout into this FrameLayout and binds its icon and two text views with
 * ButterKnife. setForecastItem then copies an item's drawable resource, title and subtitle into
 * those views.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.Forecast40DayItem;

public class ForecastItemView extends FrameLayout {
    @BindView(R.id.forecast_icon_img)
    ImageView mForecastIconImg;
    @BindView(R.id.forecast_title_txt)
    TextView mForecastTitleTxt;
    @BindView(R.id.forecast_subtitle_txt)
    TextView mForecastSubtitleTxt;

    public ForecastItemView(@NonNull Context context) {
        this(context, null);
    }

    public ForecastItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForecastItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is attached to this view. Binding has to come after inflation, because it
        // finds the views by id among the children.
        LayoutInflater.from(context).inflate(R.layout.view_item_weather_forecast, this, true);
        ButterKnife.bind(this, this);
    }

    public void setForecastItem(Forecast40DayItem item) {
        // The icon is set as the view's background, not its image source.
        mForecastIconImg.setBackgroundResource(item.drawableRes);
        mForecastTitleTxt.setText(item.title);
        mForecastSubtitleTxt.setText(item.subTitle);
    }
}
