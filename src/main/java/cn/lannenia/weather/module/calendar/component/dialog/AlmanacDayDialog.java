/*
 * Shows a one-day almanac card for a Gregorian date. It covers the date itself, the cyclical year,
 * month and day with their animal, the weekday and week of year, the lunar date, the text from
 * getHuangdiYearText, the yi and ji lists, and four direction entries. showDate fills every view
 * and records the date it shows, and the arrow buttons step one day from that date. onCreate must
 * bind the views before showDate runs; onAttachedToWindow then shows the date from setDayBean, if
 * one was given.
 */
package cn.lannenia.weather.module.calendar.component.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.common.utils.CalendarWeekUtils;
import cn.lannenia.weather.data.entity.Almanac;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.wlweather.calendar3.AlmanacUtils;
import cn.lannenia.wlweather.dialog.BaseDialog;
import cn.lannenia.wlweather.ninenine.LunarCalendar;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.Calendar;

public class AlmanacDayDialog extends BaseDialog {

    @BindView(R.id.today_img)
    ImageView mTodayImg;
    @BindView(R.id.gl_date_txt)
    TextView mGlDateTxt;
    @BindView(R.id.gz_year_txt)
    TextView mGzYearTxt;
    @BindView(R.id.di_year_txt)
    TextView mDiYearTxt;
    @BindView(R.id.nl_date_txt)
    TextView mNlDateTxt;
    @BindView(R.id.yi_value_txt)
    TextView mYiValueTxt;
    @BindView(R.id.ji_value_txt)
    TextView mJiValueTxt;
    @BindView(R.id.cai_location_txt)
    TextView mCaiLocationTxt;
    @BindView(R.id.xi_location_txt)
    TextView mXiLocationTxt;
    @BindView(R.id.fu_location_txt)
    TextView mFuLocationTxt;
    @BindView(R.id.yg_location_txt)
    TextView mYgLocationTxt;

    /**
     * The date currently on screen, with a 1-based month; only showDate writes it, and nextDay and
     * previousDay read it.
     */
    private int year;
    private int month;
    private int day;

    private final LunarCalendar lunarCalendar = new LunarCalendar();

    private CnDayBean dayBean;

    public AlmanacDayDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Steps forward through Calendar so that month and year roll over correctly; the stored
     * 1-based month is converted to Calendar's 0-based month.
     */
    private void nextDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int y = calendar.get(Calendar.YEAR);
        // Keeps the year within 1901 to 2100 by replacing only the year: 31 Dec 2100 plus one day
        // is 1 Jan 2101, which is shown as 1 Jan 1901.
        if (y == 2101) {
            y = 1901;
        }
        showDate(y,
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void previousDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int y = calendar.get(Calendar.YEAR);
        // Mirrors the wrap in nextDay: 1 Jan 1901 minus one day is 31 Dec 1900, which is shown as
        // 31 Dec 2100.
        if (y == 1900) {
            y = 2100;
        }
        showDate(y, calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @OnClick(value = {R.id.arrow_left_img,
            R.id.arrow_right_img,
            R.id.close_img,
            R.id.today_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrow_left_img:
                previousDay();
                break;
            case R.id.arrow_right_img:
                nextDay();
                break;
            case R.id.close_img:
                dismiss();
                break;
            // Jumps to the current date; showDate then hides this button because the shown date is
            // today.
            case R.id.today_img:
                Calendar calendar = Calendar.getInstance();
                showDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DATE));
                break;
        }
    }

    /**
     * Joins five name—direction pairs with &, and each direction is taken from its table at index
     * lDay % 10. For example, lDay 23 gives index 3 and the string 财神—正西&喜神—正南&福神—东南&阳贵—西北&阴贵—正西.
     * lDay must not be negative, because Java's % keeps the sign and a negative index throws.
     */
    private String buildDirections(int lDay) {
        final String[] recStr = new String[]{"财神", "喜神", "福神", "阳贵", "阴贵"};
        // 财神
        final String[] caiShen = new String[]{"东北", "西南", "正西", "正西", "正北",
                                              "正北", "正东", "正东", "正南", "正南"};
        final String[] xiShen = new String[]{"东北", "西北", "西南", "正南", "东南",
                                             "东北", "西北", "西南", "正南", "东南"};
        final String[] fuShen = new String[]{"正北", "西南", "西北", "东南", "东北",
                                             "正北", "西南", "西北", "东南", "东北"};
        final String[] yangGui = new String[]{"西南", "西南", "正西", "西北", "东北",
                                              "正北", "东北", "东北", "正东", "东南"};
        final String[] yinGui = new String[]{"东北", "正北", "西北", "正西", "西南",
                                             "西南", "西南", "正南", "东南", "正东"};

        String recommend;
        int dIdx = lDay % 10;
        recommend = recStr[0] + "—" + caiShen[dIdx];
        recommend += "&" + recStr[1] + "—" + xiShen[dIdx];
        recommend += "&" + recStr[2] + "—" + fuShen[dIdx];
        recommend += "&" + recStr[3] + "—" + yangGui[dIdx];
        recommend += "&" + recStr[4] + "—" + yinGui[dIdx];
        return recommend;
    }

    public void showDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The today button stays visible whenever the requested date differs from the device's
        // current date, so there is always somewhere to jump back to.
        if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) + 1 && day == calendar.get(Calendar.DAY_OF_MONTH)) {
            mTodayImg.setVisibility(View.GONE);
        } else {
            mTodayImg.setVisibility(View.VISIBLE);
        }
        this.year = year;
        this.month = month;
        this.day = day;
        //公历时间
        String glDate = year + context.getString(R.string.str_year)
                + StringUtils.padTwoDigits(month) + context.getString(R.string.str_month)
                + StringUtils.padTwoDigits(day) + context.getString(R.string.str_day);
        mGlDateTxt.setText(glDate);
        String dayInWeek = DateUtils.getWeekDay(year, month, day);
        String nlDateString;
        String ganZhiYearString;
        //农历日期
        long[] lDate = lunarCalendar.solarToLunar(year, month, day);
        String animalString =
                lunarCalendar.getAnimal((int) lDate[0]);
        String cYear = lunarCalendar.getCyclical((int) lDate[3]) + "年";
        String lYear = cYear
                + " " + lunarCalendar.getCyclical((int) lDate[4]) + "月 "
                + lunarCalendar.getCyclical((int) lDate[5]) + "日[属" + animalString
                + "]"
                + " " + dayInWeek + " " + context.getString(R.string.str_week_of_year,
                                                                 StringUtils.padTwoDigits(
                                                                 CalendarWeekUtils.getWeekOfYear(
                                                                 year, month, day)));
        ganZhiYearString = lYear;
        mGzYearTxt.setText(ganZhiYearString);
        String lunarString;
        if ((int) lDate[6] == 1) {
            lunarString = context.getString(R.string.str_year_run)
                    + LunarCalendar.MONTH_NAMES[(int) lDate[1] - 1]
                    + LunarCalendar.DAY_NAMES[(int) lDate[2] - 1];
        } else {
            lunarString =
                    LunarCalendar.MONTH_NAMES[(int) lDate[1] - 1] + LunarCalendar.DAY_NAMES[(int) lDate[2] - 1];
        }
        nlDateString = lunarString;
        mNlDateTxt.setText(nlDateString);
        String yearS = AlmanacUtils.getHuangdiYearText(year, month, day);
        mDiYearTxt.setText(yearS);
        // The almanac entry is chosen by the cyclical month and day indexes, not by the Gregorian
        // date; an empty yi or ji falls back to common_str_none.
        Almanac almanac = AlmanacUtils.getAlmanac((int) lDate[4], (int) lDate[5]);
        mYiValueTxt.setText(StringUtils.isEmpty(almanac.yi) ?
                                    context.getString(R.string.common_str_none) : almanac.yi);
        mJiValueTxt.setText(StringUtils.isEmpty(almanac.ji) ?
                                    context.getString(R.string.common_str_none) : almanac.ji);
        String recommend = buildDirections((int) lDate[5]);
        // The string is split back on & and then on — so that each view gets only the direction
        // part of its pair.
        String[] recommends = recommend.split("&");
        try {
            // Only the first four of the five pairs have views here. Any failure while splitting
            // is logged, and the views not yet set keep their old text.
            if (recommends.length >= 4) {
                mCaiLocationTxt.setText(recommends[0].split("—")[1]);
                mXiLocationTxt.setText(recommends[1].split("—")[1]);
                mFuLocationTxt.setText(recommends[2].split("—")[1]);
                mYgLocationTxt.setText(recommends[3].split("—")[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into contentLayout from BaseDialog and sized to the full display
        // width and dialogHeight.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_almanac_day, null);
        setCancelable(true);
        contentLayout.addView(view);
        setContentView(contentLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels,
                                                                 (int) dialogHeight));
        // Every view field stays null until this bind, so showDate must not run before onCreate.
        ButterKnife.bind(this, view);
    }

    /**
     * Returns this so the call can be chained; the date takes effect only when the window is
     * attached, so it must be set before the dialog is shown.
     */
    public AlmanacDayDialog setDayBean(CnDayBean cnDayBean) {
        this.dayBean = cnDayBean;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs after onCreate has bound the views, so showDate can fill them; with no day
        // bean, the inflated text stays as it is.
        updateLayoutParams();

        if (dayBean != null) {
            showDate(dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate);
        }
    }
}
