/*
 * Shows historical weather for a place beside today's weather, plus the weather for a date the
 * user picks. On creation it looks up the located city and asks the presenter for its history
 * weather and city tables. The results arrive through the two view callbacks it implements:
 * showWeatherCompare fills the history and today columns, and showWeather fills the target card. A
 * date pick sends a request with an empty place key, and a place pick sends one with an empty
 * date. The target date text also acts as state: while it is empty, the first history result
 * becomes the selected date.
 */
package cn.lannenia.weather.module.weather.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.data.entity.District;
import cn.lannenia.weather.data.entity.Province;
import cn.lannenia.weather.module.weather.component.dialog.DatePickerDialog;
import cn.lannenia.weather.module.weather.component.dialog.SelectDistrictDialog;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.citymanage.HistoryWeatherPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.view.CurrentWeatherView;

/**
 * Description: 历史天气查询
 */

public class WeatherHistoryActivity extends BaseActivity<HistoryWeatherPresenter, CurrentWeatherView> implements CurrentWeatherView {

    /**
     * Built on the first place click and reused after that; its listener is set again on every
     * show.
     */
    private SelectDistrictDialog selectDistrictDialog;
    /**
     * Built on the first date click and reused; its listener is attached once, when it is built.
     */
    private DatePickerDialog datePickerDialog;
    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;

    @BindView(R.id.weather_history_date_txt)
    TextView mWeatherHistoryDateTxt;
    @BindView(R.id.weather_history_temp_txt)
    TextView mWeatherHistoryTempTxt;
    @BindView(R.id.weather_history_img)
    ImageView mWeatherHistoryImg;
    @BindView(R.id.weather_history_desc_txt)
    TextView mWeatherHistoryDescTxt;
    @BindView(R.id.weather_history_wind_txt)
    TextView mWeatherHistoryWindTxt;
    @BindView(R.id.weather_today_date_txt)
    TextView mWeatherTodayDateTxt;
    @BindView(R.id.weather_today_temp_txt)
    TextView mWeatherTodayTempTxt;
    @BindView(R.id.weather_today_img)
    ImageView mWeatherTodayImg;
    @BindView(R.id.weather_today_desc_txt)
    TextView mWeatherTodayDescTxt;
    @BindView(R.id.weather_today_wind_txt)
    TextView mWeatherTodayWindTxt;
    @BindView(R.id.current_district_txt)
    TextView mCurrentDistrictTxt;
    @BindView(R.id.weather_province_txt)
    TextView mWeatherProvinceTxt;
    @BindView(R.id.weather_city_txt)
    TextView mWeatherCityTxt;
    @BindView(R.id.weather_district_txt)
    TextView mWeatherDistrictTxt;
    @BindView(R.id.weather_target_date_txt)
    TextView mWeatherTargetDateTxt;
    @BindView(R.id.weather_target_aqi_txt)
    TextView mWeatherTargetAqiTxt;
    @BindView(R.id.weather_target_temp_txt)
    TextView mWeatherTargetTempTxt;
    @BindView(R.id.weather_target_img)
    ImageView mWeatherTargetImg;
    @BindView(R.id.weather_target_wind_txt)
    TextView mWeatherTargetWindTxt;
    @BindView(R.id.weather_target_layout)
    ConstraintLayout mWeatherTargetLayout;

    @Override
    protected Class<HistoryWeatherPresenter> getPresenterClass() {
        return HistoryWeatherPresenter.class;
    }

    @Override
    protected Class<CurrentWeatherView> getModelClass() {
        return CurrentWeatherView.class;
    }

    /**
     * A null bean hides the whole target card. Otherwise the temperature text is the description,
     * a space, then high/low and a degree sign, so high 30 and low 22 give "<desc> 30/22°". The
     * wind text changes only when the bean has day data, so a missing day keeps the previous wind
     * text. The AQI badge is hidden when the level name is empty; otherwise it shows the name
     * followed by the value, on a background picked by the level and sized with 5dp converted to
     * pixels.
     */
    @Override
    public void showWeather(WeatherBean weatherBean) {
        if (weatherBean == null) {
            mWeatherTargetLayout.setVisibility(View.GONE);
            return;
        }
        mWeatherTargetLayout.setVisibility(View.VISIBLE);
        String tempTxt = weatherBean.getWeatherDesc(true) + " " + weatherBean.high + "/" + weatherBean.low + "\u00B0";
        mWeatherTargetTempTxt.setText(tempTxt);
        int iconPosition = WeathersBean.getWeatherIconIdPosition(weatherBean.getDayType(), weatherBean.getDayWeather(), true);
        mWeatherTargetImg.setImageResource(WeathersBean.WeatherIcon[iconPosition]);
        if (weatherBean.day != null) {
            String windTxt = weatherBean.day.wd + weatherBean.day.wp;
            mWeatherTargetWindTxt.setText(windTxt);
        }
        if (StringUtils.isEmpty(weatherBean.aqi_level_name)) {
            mWeatherTargetAqiTxt.setVisibility(View.GONE);
        } else {
            String itemTxt = weatherBean.aqi_level_name + weatherBean.aqi;
            mWeatherTargetAqiTxt.setText(itemTxt);
            mWeatherTargetAqiTxt.setVisibility(View.VISIBLE);
            mWeatherTargetAqiTxt.setBackground(WeathersBean.getWeatherEnvAqiRes(weatherBean.aqi_level, DensityUtils.dp2px(this, 5.0F)));
        }
    }

    /**
     * Each column is updated only when its bean is non-null, so a null leaves that column's
     * previous contents in place. Dates come in as yyyyMMdd and are shown as yyyy年MM月dd日.
     */
    @Override
    public void showWeatherCompare(WeatherBean historyWeather, WeatherBean todayWeather) {
        if (historyWeather != null) {
            String tempStr = historyWeather.high + "/" + historyWeather.low + "\u00B0C";
            mWeatherHistoryTempTxt.setText(tempStr);
            mWeatherHistoryDescTxt.setText(historyWeather.getWeatherDesc(true));
            int iconPosition = WeathersBean.getWeatherIconIdPosition(historyWeather.getDayType(), historyWeather.getDayWeather(), true);
            mWeatherHistoryImg.setImageResource(WeathersBean.WeatherIcon[iconPosition]);
            if (historyWeather.day != null) {
                String windTxt = historyWeather.day.wd + historyWeather.day.wp;
                mWeatherHistoryWindTxt.setText(windTxt);
            }
            long time = DateUtils.parseToMillis(historyWeather.date, "yyyyMMdd");
            String date = DateUtils.format(time, "yyyy年MM月dd日");
            mWeatherHistoryDateTxt.setText(date);
            // This runs only while the target date text is empty, which is the case on the first
            // result. It stores the history day in the presenter as the selected date, which later
            // seeds the picker, and mirrors that day on the target card. After the user picks a
            // date the text is non-empty, so later results don't overwrite the pick.
            if (mWeatherTargetDateTxt.getText().toString().isEmpty()) {
                mWeatherTargetDateTxt.setText(date);
                presenter.setSelectDate(historyWeather.date);
                showWeather(historyWeather);
            }
        }

        if (todayWeather != null) {
            String tempStr = todayWeather.high + "/" + todayWeather.low + "\u00B0C";
            mWeatherTodayTempTxt.setText(tempStr);
            mWeatherTodayDescTxt.setText(todayWeather.getWeatherDesc(true));
            int iconPosition = WeathersBean.getWeatherIconIdPosition(todayWeather.getDayType(), todayWeather.getDayWeather(), true);
            mWeatherTodayImg.setImageResource(WeathersBean.WeatherIcon[iconPosition]);
            if (todayWeather.day != null) {
                String windTxt = todayWeather.day.wd + todayWeather.day.wp;
                mWeatherTodayWindTxt.setText(windTxt);
            }
            long time = DateUtils.parseToMillis(todayWeather.date, "yyyyMMdd");
            String todayDate = DateUtils.format(time, "yyyy年MM月dd日");
            mWeatherTodayDateTxt.setText(todayDate);
        }
    }

    /**
     * The order matters: the layout must be set before binding, and binding must happen before
     * initStatusBar and loadCurrentCity, because both read bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_history);
        ButterKnife.bind(this);
        initStatusBar();
        loadCurrentCity();
    }

    /**
     * If the located city key has no match in CityManager, the screen closes instead of showing
     * empty data. Otherwise it requests history weather with an empty date argument and loads the
     * city tables.
     */
    private void loadCurrentCity() {
        String cityKey = WeatherRepository.getLocatedCityKey();
        CityBean cityBean = CityManager.getInstance().findCity(cityKey);
        if (cityBean == null) {
            finishIfAlive();
            return;
        }
        mCurrentDistrictTxt.setText(cityBean.city);
        presenter.getHistoryWeather(cityBean.cityKey, "");
        presenter.loadDbCitiesData();
    }

    /**
     * Makes the status bar translucent and transparent, then pushes the toolbar down by the status
     * bar height so the toolbar isn't drawn under it. The cast requires the toolbar's parent to be
     * a LinearLayout; any other parent throws ClassCastException.
     */
    private void initStatusBar() {
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), true);
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) mToolbarLayout.getLayoutParams();
        parms.topMargin = ScreenUtils.getStatusBarHeight(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view start each time the screen resumes, not only on the first show.
        EventReporter.reportPageViewStart(this, -1L, 10);
    }

    @OnClick(R.id.weather_target_date_txt)
    public void onSelectDateClicked(View view) {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this);
            datePickerDialog.setOnDateSelectedListener((year, month, dayOfMonth) -> onDatePicked(year, month, dayOfMonth));
        }
        // Seeds the picker from the presenter's selected date, split into year, month and day at
        // indices 0, 1 and 2.
        int[] dates = DateUtils.splitDate(presenter.getSelectDate());
        datePickerDialog.setDate(dates[0], dates[1], dates[2]);
        datePickerDialog.showIfAlive(this);
    }

    /**
     * Padding keeps the compact key in yyyyMMdd form: month 3 and day 7 become "03" and "07". The
     * request passes an empty place key together with this date.
     */
    private void onDatePicked(int year, int month, int dayOfMonth) {
        String monthLabel = StringUtils.padTwoDigits(month);
        String dayOfMonthLabel = StringUtils.padTwoDigits(dayOfMonth);
        String txt = year + "年" + monthLabel + "月" + dayOfMonthLabel + "日";
        String date = year + monthLabel + dayOfMonthLabel;
        mWeatherTargetDateTxt.setText(txt);
        presenter.getHistoryWeather("", date);
        EventReporter.reportClickSimple(this, -2L, 10);
    }

    /**
     * All three place labels open the same dialog. The listener is reassigned before each show.
     */
    @OnClick({R.id.weather_province_txt, R.id.weather_city_txt, R.id.weather_district_txt})
    public void onSelectDistrictClicked(View view) {
        if (selectDistrictDialog == null) {
            selectDistrictDialog = new SelectDistrictDialog(this);
        }
        selectDistrictDialog.setListener((province, city, district) -> onDistrictPicked(province, city, district))
                .showIfAlive(this);
    }

    /**
     * Any missing level shows "---". The request uses the most specific level that exists: the
     * district, or else the city. A province alone updates the labels but sends no request.
     */
    private void onDistrictPicked(Province province, City city, District district) {
        mWeatherProvinceTxt.setText(province != null ? province.prov_name : "---");
        mWeatherCityTxt.setText(city != null ? city.city_name : "---");
        mWeatherDistrictTxt.setText(district != null ? district.district_name : "---");
        if (district != null) {
            mCurrentDistrictTxt.setText(district.district_name);
            presenter.getHistoryWeather(district.district_key, "");
        } else if (city != null) {
            mCurrentDistrictTxt.setText(city.city_name);
            presenter.getHistoryWeather(city.city_key, "");
        }
    }

    @OnClick(R.id.toolbar_back_img)
    public void onToolbarBackClicked(View view) {
        finishIfAlive();
    }
}
