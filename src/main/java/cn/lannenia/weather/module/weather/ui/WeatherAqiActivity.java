/*
 * Shows the air quality page for the located city. onCreate binds the views, sets up status bar
 * spacing and the health advice grid, then reads the city's WeathersBean from CityManager once.
 * From it, it fills the header, six pollutant tiles, the hourly AQI chart, the seven-day AQI row
 * and the advice list. Each section hides itself when its data is missing, and a failure while
 * filling is caught and logged so the page still opens. onResume requests the big ad again, checks
 * its exposure and reports a page view; the back and share buttons are wired through ButterKnife.
 */
package cn.lannenia.weather.module.weather.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.feed.WeatherBigAdView;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.module.weather.component.adapter.WeatherSuggestAdapter;
import cn.lannenia.weather.module.weather.component.dialog.SharePictureDialog;
import cn.lannenia.weather.module.weather.component.widget.Aqi24HourView;
import cn.lannenia.weather.module.weather.component.widget.AqiTextView;
import cn.lannenia.weather.module.weather.component.widget.EnvironmentCircleView;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherAqiBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherHourFc;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.support.FontLoader;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Supplies AlarmDetailPresenter and the plain BaseView to AppBaseActivity through
 * getPresenterClass and getViewClass, and implements BaseView itself.
 */
public class WeatherAqiActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {

    @BindView(R.id.page_container_layout)
    ScrollView mPageContainerLayout;
    @BindView(R.id.share_title_layout)
    LinearLayout mShareTitleLayout;
    @BindView(R.id.top_layout)
    ConstraintLayout mTopLayout;
    @BindView(R.id.env_circle_view)
    EnvironmentCircleView mEnvCircleView;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.share_title_txt)
    TextView mShareTitleTxt;
    @BindView(R.id.env_aqi_num_txt)
    TextView mEnvAqiNumTxt;
    @BindView(R.id.env_aqi_type_txt)
    TextView mEnvAqiTypeTxt;
    @BindView(R.id.env_aqi_sort_txt)
    TextView mEnvAqiSortTxt;
    @BindView(R.id.env_aqi_msg_txt)
    TextView mEnvAqiMsgTxt;
    @BindView(R.id.env_prams_layout)
    LinearLayout mEnvPramsLayout;
    @BindView(R.id.env_health_recycler_view)
    RecyclerView mEnvHealthRecyclerView;
    @BindView(R.id.env_health_layout)
    LinearLayout mEnvHealthLayout;
    @BindView(R.id.env_aqi_hour_view)
    Aqi24HourView mEnvAqiHourView;
    @BindView(R.id.env_hour_layout)
    RelativeLayout mEnvHourLayout;
    @BindView(R.id.env_day_layout)
    RelativeLayout mEnvDayLayout;
    @BindView(R.id.env_day_info_layout)
    LinearLayout mEnvDayInfoLayout;
    @BindView(R.id.env_aqi_hour_layout)
    LinearLayout mEnvHourInfoLayout;
    /**
     * Big feed ad: loadAdView fills it and reportAdExposure checks it, both on every resume.
     */
    @BindView(R.id.big_ad_view)
    WeatherBigAdView mWeatherBigAdView;
    /**
     * Adapter for the three-column health advice grid. It is created in initViews and fed in
     * loadAqiData, so initViews must run before loadAqiData.
     */
    private WeatherSuggestAdapter healthAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_aqi);
        // setContentView and ButterKnife.bind must come before initViews and loadAqiData, because
        // both use the bound fields.
        ButterKnife.bind(this);
        initViews();
        loadAqiData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so the ad is requested again each time
        // the page returns to the foreground.
        loadAdView();
        reportAdExposure();
        // The page id -10801 is the same value passed as the share source type in
        // onShareImgClicked.
        EventReporter.reportPageViewStart(this, -10801L, 2);
    }

    /**
     * 上报广告曝光事件
     */
    public void reportAdExposure() {
        // Gives ExposureTracker the vertical range from 0 to the screen height. Any exception is
        // only logged, so a tracking failure does not propagate out of onResume.
        try {
            if (mWeatherBigAdView != null)
                ExposureTracker.dispatchExposure(mWeatherBigAdView, 0, DensityUtils.getInstance().getScreenHeight());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatusBar(this);
        // With a translucent status bar the content is drawn under it, so the header is padded
        // down by the status bar height.
        if (StatusBarUtils.isTranslucentStatusBar()) {
            mTopLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) mShareTitleLayout.getLayoutParams());
            // The share title's top margin is the status bar height minus the 20px dimension. The
            // params object is changed in place, without a new setLayoutParams call.
            params.topMargin = ScreenUtils.getStatusBarHeight(this) - getResources().getDimensionPixelSize(R.dimen.common_len_20px);
        }
        // Only the large AQI number uses the DIN typeface from FontLoader.
        mEnvAqiNumTxt.setTypeface(FontLoader.loadDinFont(this));
        mEnvHealthRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mEnvHealthRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        healthAdapter = new WeatherSuggestAdapter(this);
        mEnvHealthRecyclerView.setAdapter(healthAdapter);
    }

    private void loadAqiData() {
        try {
            // Only the located city is shown. With an empty key, weather stays null and the method
            // goes to showEmpty.
            String cityKey = WeatherRepository.getLocatedCityKey();
            WeathersBean weather = null;
            if (!StringUtils.isEmpty(cityKey)) {
                CityBean cityBean = CityManager.getInstance().findCity(cityKey);
                weather = CityManager.getInstance().getWeathers(cityKey);
                // The title is set before the data check, so it still appears when the rest of the
                // page is empty.
                if (cityBean != null) {
                    mTitleTxt.setText(cityBean.getCityTitle());
                    mShareTitleTxt.setText(cityBean.getCityTitle());
                }
            }
            if (weather == null || weather.evn == null) {
                showEmpty();
                return;
            }
            WeatherAqiBean weatherEvn = weather.evn;
            // aqi arrives as a string. Integer.parseInt throws on a non-numeric value; the outer
            // catch then logs it, and no section after this line is filled.
            mEnvCircleView.setAqi(Integer.parseInt(weatherEvn.aqi));
            mEnvAqiNumTxt.setText(weatherEvn.aqi);
            mEnvAqiTypeTxt.setText(weatherEvn.aqi_level_full_name);
            mEnvAqiMsgTxt.setText(weatherEvn.suggest);
            // A ranking of zero or below hides the rank text with INVISIBLE, which keeps its space
            // so the neighbouring views do not shift.
            if (weatherEvn.ranking > 0) {
                mEnvAqiSortTxt.setText(getString(R.string.weather_city_rank, String.valueOf(weatherEvn.ranking)));
                mEnvAqiSortTxt.setVisibility(View.VISIBLE);
            } else {
                mEnvAqiSortTxt.setVisibility(View.INVISIBLE);
            }
            showPollutantParams(weatherEvn);
            showHourInfos(weather.hourfc);
            updateDayLayout(weather.forecast15);
            // The advice section is hidden when suggests is null or empty; otherwise the adapter
            // gets the list and the section is shown.
            if (weatherEvn.suggests != null && !weatherEvn.suggests.isEmpty()) {
                healthAdapter.setData(weatherEvn.suggests);
                mEnvHealthLayout.setVisibility(View.VISIBLE);
            } else {
                mEnvHealthLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
    }

    /**
     * 加载广告
     */
    private void loadAdView() {
        // Reads the ad config for slot key weather_air_level. With no config, the ad view is left
        // as it is.
        AdDexListBean adBean = AdConfigHelper.getAdConfig("weather_air_level");
        if (adBean != null) {
            mWeatherBigAdView.loadAd(this, null, adBean, 4);
        }
    }

    /**
     * Builds one tile per pollutant in fixed order: PM2.5, O3, NO2, PM10, SO2, CO. removeAllViews
     * runs first, so a repeated call replaces the six tiles instead of adding six more.
     */
    private void showPollutantParams(final WeatherAqiBean weatherEvn) {
        if (weatherEvn == null) return;
        List<PollutantItem> items = new ArrayList<>();
        items.add(new PollutantItem(weatherEvn.pm25, weatherEvn.pm25_level, "PM2.5", "细颗粒物"));
        items.add(new PollutantItem(weatherEvn.o3, weatherEvn.o3_level, "O3", "臭氧"));
        items.add(new PollutantItem(weatherEvn.no2, weatherEvn.no2_level, "NO2", "二氧化氮"));
        items.add(new PollutantItem(weatherEvn.pm10, weatherEvn.pm10_level, "PM10", "可吸入颗粒物"));
        items.add(new PollutantItem(weatherEvn.so2, weatherEvn.so2_level, "SO2", "二氧化硫"));
        items.add(new PollutantItem(weatherEvn.co, weatherEvn.co_level, "CO", "一氧化碳"));
        mEnvPramsLayout.removeAllViews();
        // Each tile's width is the screen width divided by 4.6. For example, 1080 px gives 234 px
        // per tile, so the six tiles total 1404 px, wider than the screen.
        LinearLayout.LayoutParams paramsPram =
                new LinearLayout.LayoutParams((int) (DensityUtils.getInstance().getScreenWidth() * 1.0f / 4.6f), LinearLayout.LayoutParams.WRAP_CONTENT);
        for (PollutantItem item : items) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.layout_weather_aqi_prams, null);
            TextView envPramNumTxt = itemView.findViewById(R.id.api_num_txt);
            TextView envPramTypeTxt = itemView.findViewById(R.id.api_type_txt);
            TextView envPramDescTxt = itemView.findViewById(R.id.api_desc_txt);
            View envPramColorView = itemView.findViewById(R.id.api_color_view);
            envPramNumTxt.setText(String.valueOf(item.value));
            envPramTypeTxt.setText(item.name);
            envPramDescTxt.setText(item.desc);
            // The tile's colour strip comes from the pollutant's level, through
            // WeathersBean.getWeatherEnvAqiRes.
            envPramColorView.setBackground(WeathersBean.getWeatherEnvAqiRes(item.level));
            mEnvPramsLayout.addView(itemView, paramsPram);
        }
    }

    /**
     * Adds one time label per hourly entry and passes the AQI values to the chart in list order. A
     * null or empty list hides the hourly section.
     */
    private void showHourInfos(List<WeatherHourFc> hourFcList) {
        if (hourFcList == null || hourFcList.isEmpty()) {
            mEnvHourLayout.setVisibility(View.GONE);
            return;
        }
        try {
            int maxTemp = hourFcList.get(0).aqi;
            int minTemp = hourFcList.get(0).aqi;
            int[] temps = new int[hourFcList.size()];
            // Latches true at the first entry whose aqi is 0, but the loop still adds every label.
            // Afterwards a single zero hides the whole section: values 50, 0, 60 hide it, while
            // 50, 55, 60 show it.
            boolean tempAllZero = false;
            LinearLayout.LayoutParams paramsInfo =
                    new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.common_len_90px),
                            getResources().getDimensionPixelSize(R.dimen.common_len_48px)
                    );
            for (int i = 0; i < hourFcList.size(); i++) {
                if (hourFcList.get(i).aqi > maxTemp) {
                    maxTemp = hourFcList.get(i).aqi;
                }
                if (hourFcList.get(i).aqi < minTemp) {
                    minTemp = hourFcList.get(i).aqi;
                }
                temps[i] = hourFcList.get(i).aqi;
                TextView textView = new TextView(this);
                // formatHourTime throws on a time string shorter than four characters; the catch
                // below handles it.
                textView.setText(formatHourTime(hourFcList.get(i).time));
                textView.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_len_24px));
                textView.setGravity(Gravity.CENTER);
                mEnvHourInfoLayout.addView(textView, paramsInfo);
                if (!tempAllZero) {
                    tempAllZero = hourFcList.get(i).aqi == 0;
                }
            }
            if (tempAllZero) {
                mEnvHourLayout.setVisibility(View.GONE);
            } else {
                mEnvHourLayout.setVisibility(View.VISIBLE);
                mEnvAqiHourView.setTempData(temps);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }


    private void updateDayLayout(List<WeatherBean> weekList) {
        // At least seven entries are needed; fewer hide the whole day section.
        if (weekList == null || weekList.isEmpty() || weekList.size() < 7) {
            mEnvDayLayout.setVisibility(View.GONE);
            return;
        }
        // showDayInfos draws the row first. The loop over the first seven aqi values then decides
        // visibility: as with the hourly chart, the first zero latches tempAllZero and hides the
        // section.
        showDayInfos(weekList);
        try {
            int maxTemp = weekList.get(0).aqi;
            int minTemp = weekList.get(0).aqi;
            int[] temps = new int[7];
            boolean tempAllZero = false;
            for (int i = 0; i < 7; i++) {
                temps[i] = weekList.get(i).aqi;
                if (temps[i] > maxTemp) {
                    maxTemp = temps[i];
                }
                if (temps[i] < minTemp) {
                    minTemp = temps[i];
                }
                if (!tempAllZero) {
                    tempAllZero = temps[i] == 0;
                }
            }
            if (tempAllZero) {
                mEnvDayLayout.setVisibility(View.GONE);
            } else {
                mEnvDayLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // On any failure the day section is hidden, even though the row may already be drawn.
            mEnvDayLayout.setVisibility(View.GONE);
            Logger.error(e.getMessage());
        }
    }

    private void showDayInfos(List<WeatherBean> weekList) {
        if (weekList == null || weekList.isEmpty() || weekList.size() < 7) {
            mEnvDayInfoLayout.setVisibility(View.GONE);
            return;
        }
        // Only the first seven days are drawn; removeAllViews clears any earlier row before they
        // are added.
        List<WeatherBean> weekList7 = weekList.subList(0, 7);
        mEnvDayInfoLayout.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        // Builds today as year, month and day run together. For example, 2018, month index 5
        // (Calendar months start at 0, hence +1) and day 7 become 20180607, which is matched
        // against dateInfo.date.
        String today = calendar.get(Calendar.YEAR) + StringUtils.padTwoDigits(calendar.get(Calendar.MONTH) + 1) + StringUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        // Each of the seven items has a base width of (screen width minus the 100px dimension) /
        // 6, with weight 1.
        LinearLayout.LayoutParams paramsItem =
                new LinearLayout.LayoutParams((DensityUtils.getInstance().getScreenWidth() -
                        getResources().getDimensionPixelSize(R.dimen.common_len_100px)) / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsItem.weight = 1;
        for (WeatherBean dateInfo : weekList7) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_aqi_day_info, null);
            TextView dayTitleTxt = itemView.findViewById(R.id.day_title_txt);
            TextView dayDateTxt = itemView.findViewById(R.id.day_date_txt);
            AqiTextView dayAqiTxt = itemView.findViewById(R.id.day_aqi_txt);
            TextView aqiValueTxt = itemView.findViewById(R.id.aqi_value_txt);
            // Today is labelled and drawn at full opacity, yesterday at half opacity, and every
            // other date by its weekday name at full opacity.
            if (StringUtils.isEqual(dateInfo.date, today)) {
                dayTitleTxt.setText(R.string.common_str_today);
                dayTitleTxt.setAlpha(1.0f);
                dayDateTxt.setAlpha(1.0f);
                dayAqiTxt.setAlpha(1.0f);
                aqiValueTxt.setAlpha(1.0f);
            } else if (StringUtils.isEqual(dateInfo.date, DateUtils.getYesterday())) {
                dayTitleTxt.setText(R.string.common_str_yesterday);
                dayTitleTxt.setAlpha(0.5f);
                dayDateTxt.setAlpha(0.5f);
                dayAqiTxt.setAlpha(0.5f);
                aqiValueTxt.setAlpha(0.5f);
            } else {
                dayTitleTxt.setText(getWeekdayName(dateInfo.date));
                dayTitleTxt.setAlpha(1.0f);
                dayDateTxt.setAlpha(1.0f);
                dayAqiTxt.setAlpha(1.0f);
                aqiValueTxt.setAlpha(1.0f);
            }
            dayDateTxt.setText(formatMonthDay(dateInfo.date));
            // AqiTextView receives the day's level and level name; the numeric aqi is shown
            // separately below.
            dayAqiTxt.setWeatherAqi(dateInfo.aqi_level, dateInfo.aqi_level_name);
            aqiValueTxt.setText(String.valueOf(dateInfo.aqi));
            mEnvDayInfoLayout.addView(itemView, paramsItem);
        }
    }

    /**
     * Splits a yyyymmdd code arithmetically. For 20180607: year 2018, remainder 607, month 6, day
     * 7; both go through StringUtils.padTwoDigits and are joined with a slash. Empty or
     * non-numeric input returns an empty string.
     */
    private String formatMonthDay(String allDate) {
        if (TextUtils.isEmpty(allDate)) {
            return "";
        }
        try {
            int code = Integer.parseInt(allDate);
            int year = code / 10000;
            code = code - year * 10000;
            int month = code / 100;
            int day = code - month * 100;
            return StringUtils.padTwoDigits(month) + "/" + StringUtils.padTwoDigits(day);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 获取 2018-06-07 这种格式的日期的星期
     *
     * @param date 20180607
     */
    private String getWeekdayName(String date) {
        String dayOfWeekChinese = "";
        try {
            // Rebuilds the code as year-month-day without padding, so 20180607 becomes 2018-6-7.
            // The yyyy-MM-dd pattern still parses this because the hyphens separate the fields. On
            // any failure the stack trace is printed and the empty string is returned.
            int code = Integer.parseInt(date);
            int year = code / 10000;
            code = code - year * 10000;
            int month = code / 100;
            int day = code - month * 100;
            String s = year + "-" + month + "-" + day;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date d = format.parse(s);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            switch (dayOfWeek) {
                case Calendar.MONDAY:
                    dayOfWeekChinese = "周一";
                    break;
                case Calendar.TUESDAY:
                    dayOfWeekChinese = "周二";
                    break;
                case Calendar.WEDNESDAY:
                    dayOfWeekChinese = "周三";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeekChinese = "周四";
                    break;
                case Calendar.FRIDAY:
                    dayOfWeekChinese = "周五";
                    break;
                case Calendar.SATURDAY:
                    dayOfWeekChinese = "周六";
                    break;
                case Calendar.SUNDAY:
                    dayOfWeekChinese = "周日";
                    break;
                default:
                    dayOfWeekChinese = "周六";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayOfWeekChinese;
    }

    private String formatHourTime(String hourTime) {
        // Takes the two characters just before the last two. For example, a value ending in 1400
        // yields 14, which returns as 14:00. A null or too-short value throws, so callers must
        // catch it.
        String time = hourTime.substring(hourTime.length() - 4, hourTime.length() - 2);
        if (time.length() <= 1) {
            time = "0" + time + ":00";
        } else {
            time = time + ":00";
        }
        return time;
    }

    /**
     * One pollutant tile: the reading, the level that selects its colour background, the short
     * chemical name and the Chinese description shown in the tile.
     */
    private static class PollutantItem {

        public PollutantItem(int value, int level, String name, String desc) {
            this.value = value;
            this.level = level;
            this.name = name;
            this.desc = desc;
        }

        public int value;
        public int level;
        public String name;
        public String desc;
    }

    /**
     * Reached through the binding's debounced listener and behaves like the system back key.
     */
    @OnClick(R.id.back_img)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick(R.id.share_img)
    public void onShareImgClicked() {
        // Gives SharePictureDialog the page's ScrollView as the picture source with source type
        // -10801, then shows it through showIfAlive with this activity.
        new SharePictureDialog(this).bindViews(mPageContainerLayout).setSourceType(-10801).showIfAlive(this);
    }
}
