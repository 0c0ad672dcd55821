/*
 * Lays out hourly forecast items as fixed-width rows, six across the usable width, and draws each
 * with a weather icon, AQI, wind and an hour label. The icon depends on whether the item's hour
 * falls between the sunrise and sunset hours of the WeatherBean passed to setWeatherBean. With no
 * bean, or times that can't be parsed, every hour counts as night. The width is computed once in
 * the constructor and applied to each holder when it is created.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.module.weather.component.widget.AqiTextView;
import cn.lannenia.weather.module.weather.component.widget.WindTextView;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherHourFc;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.adapter.BaseRecyclerAdapter;
import cn.lannenia.wlweather.adapter.BaseViewHolder;
import cn.lannenia.wlweather.utils.DensityUtils;

public class WeatherHourAdapter extends BaseRecyclerAdapter<WeatherHourFc> {

    /**
     * Source of the sunrise and sunset times; it may stay null.
     */
    private WeatherBean weatherBean;
    private int itemWidth;

    /**
     * Width example: a 1080 px screen and a margin dimension of 60 px give (1080 - 60) / 6 = 170
     * px. The int cast truncates the float division, so 1034 px of room gives 172 px.
     */
    public WeatherHourAdapter(Context context) {
        super(context);
        // six hourly items share the screen width minus the side margins
        itemWidth = (int)((DensityUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.common_len_46px) * 1F) / 6);
    }

    /**
     * Only stores the bean; rows already bound keep their icons until they are bound again.
     */
    public void setWeatherBean(WeatherBean weatherBean) {
        this.weatherBean = weatherBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HourHolder(mLayoutInflater.inflate(R.layout.item_weather_day_hour, parent, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeatherHourFc item = getItem(position);
        bindHour((HourHolder) holder, item);
    }

    private void bindHour(HourHolder holder, WeatherHourFc weatherHourFc) {
        if (holder == null || weatherHourFc == null) {
            return;
        }
        // The day or night flag picks between icon variants for the same weather type.
        boolean isDay = isDaytime(weatherHourFc.getHourFromData());
        // The position returned for the type, description and day flag indexes the WeatherIcon
        // resource array.
        holder.mHourTypeImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(weatherHourFc.type, weatherHourFc.type_desc, isDay)]);
        holder.mHourAqiTxt.setWeatherAqi(weatherHourFc.aqi_level, weatherHourFc.aqi_level_name);
        holder.mHourWindTxt.setWind(weatherHourFc.wd, weatherHourFc.wp);
        holder.mHourTimeTxt.setText(weatherHourFc.getHourFromDataStr());
    }

    class HourHolder extends BaseViewHolder {
        @BindView(R.id.hour_type_img)
        ImageView mHourTypeImg;
        @BindView(R.id.hour_wind_txt)
        WindTextView mHourWindTxt;
        @BindView(R.id.hour_aqi_txt)
        AqiTextView mHourAqiTxt;
        @BindView(R.id.hour_time_txt)
        TextView mHourTimeTxt;

        public HourHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            ButterKnife.bind(this, itemView);
            // The cast holds because the row was inflated with the RecyclerView as its parent,
            // which gives it RecyclerView layout params.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Compares whole hours only, with sunrise inclusive and sunset exclusive. For sunrise "06:12"
     * and sunset "18:40", hour 6 is day and hour 18 is night.
     */
    private boolean isDaytime(int now_hour) {
        try {
            if (weatherBean != null) {
                String sunriseStr = weatherBean.sunrise.split(":")[0];
                String sunsetStr = weatherBean.sunset.split(":")[0];
                int sunrise = Integer.parseInt(sunriseStr);
                int sunset = Integer.parseInt(sunsetStr);

                if (now_hour >= sunrise && now_hour < sunset) {
                    return true;
                }
            }
        } catch (Exception e1) {
            // A null sunrise or sunset, or a non-numeric hour, ends up here, and the hour is
            // treated as night.
            Logger.error(e1.getMessage());
        }
        return false;
    }
}
