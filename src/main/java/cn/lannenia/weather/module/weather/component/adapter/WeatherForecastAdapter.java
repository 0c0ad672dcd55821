/*
 * Shows the multi-day forecast as a horizontal RecyclerView list with one fixed-width column per
 * day. Each column holds the weekday, the date, day and night icons and text, the wind and an
 * air-quality pill. The constructor captures today's and yesterday's yyyyMMdd strings and the
 * column width once. onBindViewHolder passes each item to bindForecastItem, which compares the
 * item's date with those strings to choose the label and background. ForecastHolder, created in
 * onCreateViewHolder, applies the width and wires up the base item click listener.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.utils.ColorUtils;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.adapter.BaseRecyclerAdapter;
import cn.lannenia.wlweather.adapter.BaseViewHolder;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.StringUtils;

/**
 *
 * @Description: 天气预报列表
 */
public class WeatherForecastAdapter extends BaseRecyclerAdapter<WeatherBean> {
    /**
     * Column width in pixels is the screen width minus a fixed dimension, split into six; a 1080
     * px screen and a 46 px dimension give (1080 - 46) / 6 = 172.33, truncated to 172.
     */
    private int itemWidth;
    //今天日期 yyyyMMdd
    private String todayDate;
    private String yesterdayDate;

    public WeatherForecastAdapter(Context context) {
        super(context);
        // Computed once per adapter instance, so the labels keep the dates from construction time.
        todayDate = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd");
        // One day is 86,400,000 ms, and subtracting it from the current time gives yesterday.
        yesterdayDate = DateUtils.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyyMMdd");
        itemWidth = (int) ((DensityUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.common_len_46px) * 1.0f) / 6);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_weather_forecast_view, parent, false);
        return new ForecastHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeatherBean bean = getItem(position);
        ForecastHolder forecastHolder = (ForecastHolder) holder;
        bindForecastItem(forecastHolder, bean, position);

    }

    /**
     * 绑定天气预报item 数据
     */
    private void bindForecastItem(ForecastHolder viewholder, WeatherBean bean, int position) {
        // A missing holder or item skips binding and leaves the row as it was last bound.
        if (viewholder == null || bean == null) {
            return;
        }
        // The pill appears only when a level name exists; its color comes from the numeric aqi and
        // its corners are rounded to 8 dp.
        if(!StringUtils.isEmpty(bean.aqi_level_name)){
            int color = ContextCompat.getColor(mContext,WeathersBean.getWeatherEnvColorRes(bean.aqi));
            Drawable drawable = ColorUtils.createGradientDrawable(0,0,0,color,color, DensityUtils.dp2px(mContext,8.0f));
            viewholder.mForecastAqiTxt.setText(bean.aqi_level_name);
            viewholder.mForecastAqiTxt.setBackground(drawable);
            viewholder.mForecastAqiTxt.setVisibility(View.VISIBLE);
        }else {
            viewholder.mForecastAqiTxt.setVisibility(View.GONE);
        }
        // Reset to transparent first because rows are recycled; only the today row then gets the
        // gradient.
        viewholder.itemView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_transparent));
        if (StringUtils.isEqual(bean.date, todayDate)) {
            viewholder.mForecastWeekTxt.setText(R.string.weather_today_str);
            viewholder.itemView.setBackgroundResource(R.drawable.gradient_15_day_bg);
        } else if (StringUtils.isEqual(bean.date, yesterdayDate)) {
            viewholder.mForecastWeekTxt.setText(R.string.weather_yes_str);
        } else {
            viewholder.mForecastWeekTxt.setText(DateUtils.getWeekDay(bean.date));
        }
        viewholder.mForecastDateTxt.setText(DateUtils.getMonthDayText(bean.date));
        // The wind and both weather icons are set only when both halves of the day are present,
        // and the wind comes from the daytime data.
        if (bean.day != null && bean.night != null) {
            viewholder.mForecastWindTxt.setText(bean.day.wd);
            viewholder.mForecastWindLevelTxt.setText(bean.day.wp);
            // The last argument tells the icon lookup whether to return the daytime or the night
            // variant.
            viewholder.mForecastDayTypeImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(bean.day.type, bean.day.wthr, true)]);
            viewholder.mForecastDayTypeTxt.setText(bean.day.wthr);
            viewholder.mForecastNightTypeImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(bean.night.type, bean.night.wthr, false)]);
            viewholder.mForecastNightTypeTxt.setText(bean.night.wthr);
        }
        // The first row is dimmed, and the else branch resets alpha for recycled views.
        if (position == 0) {
            viewholder.itemView.setAlpha(0.6f);
        } else {
            viewholder.itemView.setAlpha(1f);
        }
    }

    /**
     * An inner class, so the constructor can read the adapter's itemWidth.
     */
    class ForecastHolder extends BaseViewHolder {
        //周几
        @BindView(R.id.forecast_week_txt)
        TextView mForecastWeekTxt;
        //月/日
        @BindView(R.id.forecast_date_txt)
        TextView mForecastDateTxt;
        //白天天气类型
        @BindView(R.id.forecast_day_type_img)
        ImageView mForecastDayTypeImg;
        @BindView(R.id.forecast_day_type_txt)
        TextView mForecastDayTypeTxt;
        //夜间天气类型
        @BindView(R.id.forecast_night_type_img)
        ImageView mForecastNightTypeImg;
        @BindView(R.id.forecast_night_type_txt)
        TextView mForecastNightTypeTxt;
        //风向
        @BindView(R.id.forecast_wind_txt)
        TextView mForecastWindTxt;
        //风力
        @BindView(R.id.forecast_wind_level_txt)
        TextView mForecastWindLevelTxt;
        //空气污染程度
        @BindView(R.id.forecast_aqi_txt)
        TextView mForecastAqiTxt;

        public ForecastHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);

            // The cast relies on the row being inflated with the RecyclerView as its parent, which
            // gives it RecyclerView layout params.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);


        }
    }
}
