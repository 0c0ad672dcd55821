/*
 * Shows the air-quality screen from the weather data cached in ApplicationManager. onCreate lets
 * ButterKnife fill the view fields, initViews sets up the header padding and the three-column
 * suggestion grid, and then refreshAqi reads the cached WeathersBean once and passes its parts
 * out. refreshAqi fills the summary circle, level text and rank itself. It then hands the
 * environment bean to showPollutants, the hourly list to showHourAqi and the daily list to
 * showSevenDayAqi, which calls showDayInfo. The hour and day sections hide their own layout when
 * their data is missing, too short or holds a zero reading.
 */
package cn.ralvitor.ecalendar.tools.weather.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherEnvironmentBean;
import cn.ralvitor.ecalendar.bean.WeatherHourBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsHelper;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.common.compat.WindowStyleUtil;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.ralvitor.ecalendar.common.util.StringUtils;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.adapter.WeatherSuggestAdapter;
import cn.ralvitor.ecalendar.tools.weather.widget.Aqi24HourView;
import cn.ralvitor.ecalendar.tools.weather.widget.Aqi7DayView;
import cn.ralvitor.ecalendar.tools.weather.widget.EnvironmentCircleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherAqiActivity extends EFragmentActivity {

    /**
     * WeatherAqiActivity_ViewBinding assigns these fields during ButterKnife.bind and sets them
     * back to null in its unbind, so they are package-visible and hold views only between those
     * two calls.
     */
    RelativeLayout mTopLayout;
    EnvironmentCircleView mEnvCircleView;
    TextView mEnvAqiNumTxt;
    TextView mEnvAqiTypeTxt;
    TextView mEnvAqiSortTxt;
    TextView mEnvAqiMsgTxt;
    LinearLayout mEnvPramsLayout;
    RecyclerView mEnvHealthRecyclerView;
    TextView mEnvAqiHealthTxt;
    LinearLayout mEnvHealthLayout;
    TextView mEnvHourHighestTxt;
    Aqi24HourView mEnvAqiHourView;
    RelativeLayout mEnvHourLayout;
    Aqi7DayView mAqi7DayView;
    TextView mEnvHourTitleTxt;
    TextView mEnvDayHighestTxt;
    RelativeLayout mEnvDayLayout;
    LinearLayout mEnvDayInfoLayout;
    LinearLayout mEnvHourInfoLayout;

    private WeatherSuggestAdapter suggestAdapter;

    /**
     * Level labels from R.array.weather_enviroment_level, loaded at the start of refreshAqi.
     * getLevelText indexes 0 to 5, so the array needs at least six entries and must be loaded
     * before getLevelText runs.
     */
    private String[] levelNames;

    @Override public boolean useGestureView() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks the views up, and bind must run
        // before initViews and refreshAqi touch any bound field.
        setContentView(R.layout.activity_weather_aqi_calendar);
        ButterKnife.bind(this);
        initViews();
        refreshAqi();
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so coming back to this screen sends
        // the page_view event again.
        StatisticsHelper.onEvent("page_view", -2031L, 2);
    }

    /**
     * Named as the back_img click target in WeatherAqiActivity_ViewBinding.
     */
    public void onViewClicked() {
        onBackPressed();
    }

    private void initViews() {
        if (WindowStyleUtil.isImmersive()) {
            // In immersive mode the header is pushed down by the status bar height so its content
            // starts below the status bar.
            mTopLayout.setPadding(0, CalendarUtils.getStatusBarHeight(this), 0, 0);
        }
        // Suggestion items are laid out three per row, and the over-scroll effect is turned off.
        mEnvHealthRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mEnvHealthRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        suggestAdapter = new WeatherSuggestAdapter(this);
        mEnvHealthRecyclerView.setAdapter(suggestAdapter);
    }

    /**
     * Runs inside one try: a non-numeric aqi throws at that point, so views filled
     * before it keep their new values and the later sections are left as they were; the error is
     * only logged.
     */
    private void refreshAqi() {
        try {
            levelNames = getResources().getStringArray(R.array.weather_enviroment_level);
            WeathersBean weathersBean = ApplicationManager.getInstance().getWeatherData();
            if (weathersBean != null && weathersBean.environment != null) {
                mEnvCircleView.setAqi(Integer.parseInt(weathersBean.environment.aqi));
                mEnvAqiNumTxt.setText(weathersBean.environment.aqi);
                mEnvAqiTypeTxt.setText(getLevelText(Integer.parseInt(weathersBean.environment.aqi)));
                mEnvAqiMsgTxt.setText(weathersBean.environment.suggest);
                // Only a positive rank is shown. INVISIBLE, unlike GONE, keeps the view's space in
                // the layout.
                if (cn.lannenia.wlweather.utils.StringUtils.parseInt(weathersBean.environment.ranking) > 0) {
                    mEnvAqiSortTxt.setText(getString(R.string.weather_city_rank, weathersBean.environment.ranking));
                    mEnvAqiSortTxt.setVisibility(View.VISIBLE);
                } else {
                    mEnvAqiSortTxt.setVisibility(View.INVISIBLE);
                }
                mEnvAqiHealthTxt.setText(weathersBean.environment.suggest);
                // Each of these three calls sets its own section's visibility, and the hour and
                // seven-day sections catch their own exceptions.
                showPollutants(weathersBean.environment);
                showHourAqi(weathersBean.hourBeansList);
                showSevenDayAqi(weathersBean.weatherList);
                // When the suggest text is present the grid gets the suggests list; otherwise the
                // whole health block is removed from the layout with GONE.
                if (weathersBean.environment.suggest != null && !weathersBean.environment.suggest.isEmpty()) {
                    suggestAdapter.setData(weathersBean.environment.suggests);
                    mEnvHealthLayout.setVisibility(View.VISIBLE);
                } else {
                    mEnvHealthLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Maps an AQI value to a label by fixed bands: up to 50 gives index 0, 51–100 index 1, 101–150
     * index 2, 151–200 index 3, 201–300 index 4 and 301–500 index 5. For example, 120 falls in the
     * third band and returns levelNames[2]. Negative values also take index 0, and anything above
     * 500 returns an empty string.
     */
    private String getLevelText(int aqi) {

        String result = "";
        if (aqi <= 50) {
            result = levelNames[0];
        } else if (aqi > 50 && aqi <= 100) {
            result = levelNames[1];
        } else if (aqi > 100 && aqi <= 150) {
            result = levelNames[2];
        } else if (aqi > 150 && aqi <= 200) {
            result = levelNames[3];
        } else if (aqi > 200 && aqi <= 300) {
            result = levelNames[4];
        } else if (aqi > 300 && aqi <= 500) {
            result = levelNames[5];
        }
        return result;
    }

    /**
     * Builds one inflated cell for each of the first seven entries. The entry dated yesterday is
     * dimmed to 40% alpha, today's entry is labelled as today, and other days get a weekday name
     * from weekdayOf. Old cells are removed first, so repeated calls do not stack cells.
     */
    private void showDayInfo(ArrayList<WeatherBean> weatherBeans) {
        if (weatherBeans == null || weatherBeans.isEmpty() || weatherBeans.size() < 7) {
            mEnvDayInfoLayout.setVisibility(View.GONE);
            return;
        }
        List<WeatherBean> realWeatherBeans = weatherBeans.subList(0, 7);
        mEnvDayInfoLayout.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        // Today's key is compared as a string with weatherBean.date, so both must use the same
        // year, month and day digit layout.
        String date =
            calendar.get(Calendar.YEAR) + CalendarUtils.padTwoDigits(calendar.get(Calendar.MONTH) + 1) + CalendarUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        // Each cell starts at one sixth of the screen width less common_len_100px, and weight 1
        // lets the row share leftover space among the seven cells. For example, a 1080 px screen
        // with a 100 px dimension gives (1080 - 100) / 6 = 163 px.
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams((AppConstants.screenWidth - getResources().getDimensionPixelSize(R.dimen.common_len_100px)) / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        for (WeatherBean weatherBean : realWeatherBeans) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_aqi_day_info, null);
            TextView dayTitleTxt = view.findViewById(R.id.day_title_txt);
            TextView dayDateTxt = view.findViewById(R.id.day_date_txt);
            TextView aqiTxt = view.findViewById(R.id.day_aqi_txt);
            // Today is checked before yesterday, so each entry takes exactly one of the three
            // label styles.
            if (StringUtils.isEqual(weatherBean.date, date)) {
                dayTitleTxt.setText(R.string.today);
                dayTitleTxt.setAlpha(1.0f);
                dayDateTxt.setAlpha(1.0f);
                aqiTxt.setAlpha(1.0f);
            } else if (StringUtils.isEqual(weatherBean.date, DateUtils.getYesterday())) {
                dayTitleTxt.setText(R.string.yesterday);
                dayTitleTxt.setAlpha(0.4f);
                dayDateTxt.setAlpha(0.4f);
                aqiTxt.setAlpha(0.4f);
            } else {
                dayTitleTxt.setText(weekdayOf(weatherBean.date));
                dayTitleTxt.setAlpha(1.0f);
                dayDateTxt.setAlpha(1.0f);
                aqiTxt.setAlpha(1.0f);
            }
            dayDateTxt.setText(formatDate(weatherBean.date));
            aqiTxt.setText(WeatherIconUtil.getAqiLevelText(this, weatherBean.aqi));
            aqiTxt.setBackgroundResource(WeatherIconUtil.getAqiBackgroundRes(weatherBean.aqi));
            mEnvDayInfoLayout.addView(view, lp);
        }
    }

    /**
     * Splits the yyyyMMdd number by arithmetic; for example, last four digits 0305 give mm 3 and
     * dd 5. It rebuilds the date with dashes and unpadded month and day, which the yyyy-MM-dd
     * pattern still parses because the fields are separated by dashes. Calendar.DAY_OF_WEEK 1 is
     * Sunday, and 7, reached through the default branch, is Saturday.
     */
    private String weekdayOf(String yyyymmdd) {
        String weekDay = "";
        try {
            int yyyy = Integer.parseInt(yyyymmdd) / 10000; // 年
            int mm = Integer.parseInt(yyyymmdd) % 10000 / 100; // 月
            int dd = Integer.parseInt(yyyymmdd) % 100; // 日
            String dateStr = yyyy + "-" + mm + "-" + dd;
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
            Date datetime;
            datetime = myFmt.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(datetime);
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    weekDay = "周日";
                    break;
                case 2:
                    weekDay = "周一";
                    break;
                case 3:
                    weekDay = "周二";
                    break;
                case 4:
                    weekDay = "周三";
                    break;
                case 5:
                    weekDay = "周四";
                    break;
                case 6:
                    weekDay = "周五";
                    break;
                default:
                    weekDay = "周六";
                    break;
            }
        } catch (Throwable tr) {
            // unparsable date: no weekday shown
        }
        return weekDay;
    }

    /**
     * Drops the year by subtracting the whole ten-thousands part, leaving the MMdd digits: last
     * four digits 1207 give month 12 and day 7, each passed through padTwoDigits and joined with a
     * slash. Null, empty or non-numeric input gives an empty string.
     */
    private String formatDate(String yyyymmdd) {
        if (TextUtils.isEmpty(yyyymmdd)) {
            return "";
        }
        try {
            int date = Integer.parseInt(yyyymmdd);
            Calendar c = Calendar.getInstance();
            date = date - (date / 10000) * 10000;
            int month = date / 100;
            int day = date - month * 100;
            return CalendarUtils.padTwoDigits(month) + "/" + CalendarUtils.padTwoDigits(day);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Needs at least seven daily entries, and only the first seven are charted.
     */
    private void showSevenDayAqi(ArrayList<WeatherBean> weatherBeans) {
        if (weatherBeans == null || weatherBeans.isEmpty() || weatherBeans.size() < 7) {
            mEnvDayLayout.setVisibility(View.GONE);
            return;
        }
        // Day cells are built before the chart values are parsed, so they are already filled even
        // when the parsing below fails and the section is hidden.
        showDayInfo(weatherBeans);
        try {
            int highest = Integer.parseInt(weatherBeans.get(0).aqi);
            int lowest = Integer.parseInt(weatherBeans.get(0).aqi);
            // 获取近7天数据
            int[] nums = new int[7];
            // Once any of the seven readings is zero the flag stays true, so a single zero hides
            // the whole section. For example, readings 40, 0, 60 set it at the second value, and
            // the later 60 cannot clear it.
            boolean isValueZero = false;
            for (int i = 0; i < nums.length; i++) {
                nums[i] = Integer.parseInt(weatherBeans.get(i).aqi);
                if (nums[i] > highest) {
                    highest = nums[i];
                }
                if (nums[i] < lowest) {
                    lowest = nums[i];
                }
                if (!isValueZero) {
                    isValueZero = nums[i] == 0;
                }
            }
            if (isValueZero) {
                mEnvDayLayout.setVisibility(View.GONE);
            } else {
                mEnvDayLayout.setVisibility(View.VISIBLE);
                mEnvDayHighestTxt.setText(String.valueOf(highest));
                // Only the highest value is shown as text; the chart view gets all seven readings
                // in list order.
                mAqi7DayView.setTempData(nums);
            }
        } catch (Exception e) {
            // A non-numeric aqi among the first seven entries lands here and hides the section.
            mEnvDayLayout.setVisibility(View.GONE);
            Logger.error(e.getMessage());
        }
    }

    /**
     * WeatherHourBean.aqi is already an int, so nothing is parsed here. nums has 24 slots filled
     * in list order, one per entry, so the list is expected to hold at most 24 entries.
     */
    private void showHourAqi(ArrayList<WeatherHourBean> hourBeans) {
        if (hourBeans == null || hourBeans.isEmpty()) {
            mEnvHourLayout.setVisibility(View.GONE);
            return;
        }
        try {
            int[] nums = new int[24];
            int highest = hourBeans.get(0).aqi;
            int lowest = hourBeans.get(0).aqi;
            // Each hour label gets a fixed common_len_90px by common_len_48px cell, with its text
            // sized in pixels from common_len_24px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.common_len_90px),
                getResources().getDimensionPixelSize(R.dimen.common_len_48px));
            boolean isValueZero = false;
            for (int i = 0; i < hourBeans.size(); i++) {
                if (hourBeans.get(i).aqi > highest) {
                    highest = hourBeans.get(i).aqi;
                }
                if (hourBeans.get(i).aqi < lowest) {
                    lowest = hourBeans.get(i).aqi;
                }
                nums[i] = hourBeans.get(i).aqi;
                TextView textView = new TextView(this);
                textView.setText(formatHour(hourBeans.get(i).time));
                textView.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_len_24px));
                textView.setGravity(Gravity.CENTER);
                mEnvHourInfoLayout.addView(textView, lp);
                // Same sticky rule as the seven-day chart: one zero reading hides the whole hourly
                // section.
                if (!isValueZero) {
                    isValueZero = hourBeans.get(i).aqi == 0;
                }
            }
            if (isValueZero) {
                mEnvHourLayout.setVisibility(View.GONE);
            } else {
                mEnvHourLayout.setVisibility(View.VISIBLE);
                mEnvHourHighestTxt.setText(String.valueOf(highest));
                mEnvAqiHourView.setTempData(nums);
            }
        } catch (Exception e) {
            // Failures here, such as a time string shorter than four characters in formatHour, are
            // only logged and leave the section's visibility unchanged.
            Logger.error(e.getMessage());
        }
    }

    /**
     * Takes the two characters just before the last two, so a time ending in 1430 yields 14:00. A
     * string shorter than four characters makes substring throw StringIndexOutOfBoundsException,
     * which goes to the caller.
     */
    private String formatHour(String date) {
        String hour = date.substring(date.length() - 4, date.length() - 2);
        if (hour.length() <= 1) {
            return "0" + hour + ":00";
        }
        return hour + ":00";
    }

    /**
     * Rebuilds six pollutant tiles in the fixed order PM2.5, O3, NO2, PM10, SO2, CO. Removing the
     * old views first keeps repeated calls from duplicating tiles.
     */
    private void showPollutants(WeatherEnvironmentBean environmentBean) {
        if (environmentBean == null) {
            return;
        }
        List<PollutantItem> list = new ArrayList<>();
        list.add(new PollutantItem(environmentBean.pm25, environmentBean.pm25_level, "PM2.5", "细颗粒物"));
        list.add(new PollutantItem(environmentBean.o3, environmentBean.o3_level, "O3", "臭氧"));
        list.add(new PollutantItem(environmentBean.no2, environmentBean.no2_level, "NO2", "二氧化氮"));
        list.add(new PollutantItem(environmentBean.pm10, environmentBean.pm10_level, "PM10", "可吸入颗粒物"));
        list.add(new PollutantItem(environmentBean.so2, environmentBean.so2_level, "SO2", "二氧化硫"));
        list.add(new PollutantItem(environmentBean.co, environmentBean.co_level, "CO", "一氧化碳"));
        mEnvPramsLayout.removeAllViews();
        // Each tile is the screen width divided by 4.6; for example, 1080 px gives 234 px after
        // the int cast truncates 234.78.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (AppConstants.screenWidth * 1.0f / 4.6f), LinearLayout.LayoutParams.WRAP_CONTENT);
        for (final PollutantItem item : list) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_weather_aqi_prams, null);
            TextView numTxt = view.findViewById(R.id.api_num_txt);
            TextView typeTxt = view.findViewById(R.id.api_type_txt);
            TextView descTxt = view.findViewById(R.id.api_desc_txt);
            View colorView = view.findViewById(R.id.api_color_view);
            numTxt.setText(item.name);
            typeTxt.setText(item.type);
            descTxt.setText(item.description);
            // The colour strip comes from the pollutant's numeric level, not from the reading
            // text.
            colorView.setBackgroundResource(WeatherIconUtil.getAqiColorRes(item.level));
            mEnvPramsLayout.addView(view, lp);
        }
    }

    /**
     * Data for one pollutant tile: the reading text in name, its level, the short chemical label
     * in type and the Chinese name in description.
     */
    private class PollutantItem {

        public String name;
        public int level;
        public String type;
        public String description;

        public PollutantItem(String name, int level, String type, String description) {
            this.name = name;
            this.level = level;
            this.type = type;
            this.description = description;
        }
    }
}
