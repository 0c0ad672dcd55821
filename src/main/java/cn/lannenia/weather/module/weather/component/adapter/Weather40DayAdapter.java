/*
 * Renders each day of a 40-day weather calendar grid as a cell, through the BaseQuickAdapter
 * convert hook that runs for every bound row. convert formats the day label and picks the cell
 * background from the selection and today's date. For days that carry daytime weather it shows an
 * icon, a status badge and a holiday tag; otherwise it greys the cell. selectedPosition is the
 * only mutable state, and setSelectedPosition changes it and rebinds the old and new cells so both
 * backgrounds refresh.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 40日天气 adapter
 */
public class Weather40DayAdapter extends BaseQuickAdapter<WeatherBean, BaseViewHolder> {

    /**
     * Adapter position of the highlighted cell; it stays -1 until a position is passed in or set,
     * and no cell matches it then.
     */
    private int selectedPosition = -1;

    public Weather40DayAdapter(@Nullable List<WeatherBean> data) {
        super(R.layout.item_weather_calendar, data);
    }

    /**
     * Works like the one-argument constructor but pre-selects a cell, so the first bind already
     * draws its highlight.
     */
    public Weather40DayAdapter(@Nullable List<WeatherBean> data, int position) {
        super(R.layout.item_weather_calendar, data);
        selectedPosition = position;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WeatherBean item) {
        helper.setText(R.id.weather_date_txt, formatDayLabel(item.date));
        // Selection wins over today: a selected cell gets the filled drawable even when it is
        // today, an unselected today gets the stroke, and every other cell is transparent.
        int res = selectedPosition == helper.getAdapterPosition() ? R.drawable.shape_e1f6fe_r5
                : isToday(item) ? R.drawable.shape_stroke_94c2fc_r5 : R.drawable.shape_trans;
        int textColorRes;
        // Whether daytime data is present decides between a full forecast cell and a greyed
        // date-only cell.
        if (item.day != null) {
            //天气类型
            int typeIndex = WeathersBean.getWeatherIconIdPosition(item.getWeatherType(true), item.getWeatherDesc(true), true);
            helper.setImageResource(R.id.weather_icon_img, WeathersBean.WeatherIcon[typeIndex])
                    .setVisible(R.id.weather_icon_img, true);
            textColorRes = R.color.color_333333;
            //天气描述
            String weatherDescTxt = "";
            int bgRes = 0;
            // Only the first entry of stat is examined, and the first matching keyword wins; an
            // unknown keyword leaves the text empty, so the badge is hidden below.
            if (item.stat != null && !item.stat.isEmpty()) {
                String stat = item.stat.get(0);
                if (StringUtils.isEqual(stat, "water")) {
                    weatherDescTxt = mContext.getString(R.string.weather_water);
                    bgRes = R.drawable.bg_weather_water;
                } else if (StringUtils.isEqual(stat, "up")) {
                    weatherDescTxt = mContext.getString(R.string.weather_up);
                    bgRes = R.drawable.bg_weather_up;
                } else if (StringUtils.isEqual(stat, "down")) {
                    weatherDescTxt = mContext.getString(R.string.weather_down);
                    bgRes = R.drawable.bg_weather_down;
                } else if (StringUtils.isEqual(stat, "high")) {
                    weatherDescTxt = mContext.getString(R.string.weather_high);
                    bgRes = R.drawable.bg_weather_high;
                } else if (StringUtils.isEqual(stat, "low")) {
                    weatherDescTxt = mContext.getString(R.string.weather_low);
                    bgRes = R.drawable.bg_weather_low;
                } else if (StringUtils.isEqual(stat, "haze")) {
                    weatherDescTxt = mContext.getString(R.string.weather_haze);
                    bgRes = R.drawable.bg_weather_haze;
                }
            }
            // Visibility is set in both branches because cells are recycled and would otherwise
            // keep a previous day's badge.
            if (!StringUtils.isEmpty(weatherDescTxt)) {
                helper.setText(R.id.weather_desc_txt, weatherDescTxt)
                        .setVisible(R.id.weather_desc_txt, true);
                helper.setBackgroundRes(R.id.weather_desc_txt, bgRes);
            } else {
                helper.setVisible(R.id.weather_desc_txt, false);
            }
            CnDayBean cnDayBean = item.cnDayBean;
            // The holiday flag picks the tag's text and background, and the tag is shown whenever
            // the flag is open.
            if (cnDayBean != null && cnDayBean.isOpenFesFlag()) {
                if (item.cnDayBean.openFestivalFlag == CnDayBean.FES_FANG_JIA) {
                    helper.setText(R.id.holiday_txt, mContext.getString(R.string.str_release))
                            .setBackgroundRes(R.id.holiday_txt, R.drawable.shape_d5f5ce_r2);
                } else if (item.cnDayBean.openFestivalFlag == CnDayBean.FES_JIA_BAN) {
                    helper.setText(R.id.holiday_txt, mContext.getString(R.string.str_work))
                            .setBackgroundRes(R.id.holiday_txt, R.drawable.shape_ffd2d2_r2);
                }
                helper.setVisible(R.id.holiday_txt, true);
            } else {
                helper.setVisible(R.id.holiday_txt, false);
            }
        } else {
            // Without daytime data all three overlays are hidden and the date is drawn in the
            // lighter grey.
            helper.setVisible(R.id.weather_icon_img, false)
                    .setVisible(R.id.weather_desc_txt, false)
                    .setVisible(R.id.holiday_txt, false);
            textColorRes = R.color.color_999999;
        }
        helper.setTextColor(R.id.weather_date_txt, ContextCompat.getColor(mContext, textColorRes));
        // Applied last, so it overrides whatever background a recycled view carried.
        helper.itemView.setBackgroundResource(res);
    }

    /**
     * 格式化日期
     *
     * @param dateType 日期字符串
     * @return 日期格式化（如果是每月1号显示月份 "1月" 其他显示天数 如"2"）
     */
    private String formatDayLabel(String dateType) {
        // Stays empty when parsing fails, which includes a null or non-numeric date.
        String dayLabel = "";
        try {
            // Expects yyyyMMdd digits. Dividing by 10000 drops the year, the remainder MMDD
            // divided by 100 gives the month, and what is left is the day. A remainder of 1205
            // gives the label "5"; a remainder of 301 has day 1, so the label is the month 3
            // followed by the month suffix.
            int dateInt = Integer.parseInt(dateType);
            int dayInt = dateInt;
            dateInt = dayInt / 10000;
            dayInt = dayInt - dateInt * 10000;
            dateInt = dayInt / 100;
            dayInt = dayInt - dateInt * 100;
            // A day value of 1 or less shows the month instead, marking the start of a month.
            if (dayInt > 1) {
                dayLabel += String.valueOf(dayInt);
            } else {
                dayLabel += dateInt + mContext.getString(R.string.common_month);
            }
        } catch (NumberFormatException ignored) {
        }
        return dayLabel;
    }

    /**
     * 判断是否是今日
     *
     * @param data 日历数据
     * @return true 今天
     */
    private boolean isToday(WeatherBean data) {
        // Recomputed on each call, so the comparison follows the device clock at bind time.
        final String today = DateUtils.formatCurrentTime("yyyyMMdd");
        return data != null && StringUtils.isEqual(data.date, today);
    }

    /**
     * 用于设置选中
     *
     * @param selectedPosition 选中position
     */
    public void setSelectedPosition(int selectedPosition) {
        // Both the previous and the new position are rebound, so the old highlight is cleared and
        // the new one is drawn.
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }
}
