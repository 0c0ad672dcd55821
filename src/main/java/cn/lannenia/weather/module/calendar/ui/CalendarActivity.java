/*
 * Shows a month calendar and, for the day picked in it, a details panel with the lunar date, the
 * getCyclical year, month and day text with the getAnimal result, the week of year and weekday,
 * and any festivals of that day. onCreate inflates and binds the layout and pushes the back button
 * below the translucent status bar. initCalendar then routes the calendar's change callback to
 * updateDateInfo, resets the calendar to today, starts preparing calendar data in the background
 * and picks a background picture. CalendarMonthLoader is a singleton that supplies the day's
 * festivals here, and this screen clears its cache in onDestroy.
 */
package cn.lannenia.weather.module.calendar.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.utils.LunarDateUtils;
import cn.lannenia.weather.common.widget.SafeImageView;
import cn.lannenia.weather.data.entity.Festival;
import cn.lannenia.weather.module.calendar.component.widget.CalendarView;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherPicBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.calendar.CalendarMonthLoader;
import cn.lannenia.wlweather.calendar3.CalendarDbLoader;
import cn.lannenia.wlweather.ninenine.LunarCalendar;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.support.FontLoader;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;
import cn.lannenia.wlweather.repository.WeatherRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CalendarActivity extends BaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {
    @BindView( R.id.back_img )
    ImageView mBackImg;
    @BindView( R.id.weather_pic_img )
    SafeImageView mWeatherPicImg;
    @BindView( R.id.calendar_view )
    CalendarView mCalendarView;
    @BindView( R.id.nl_date_txt )
    TextView mCalendarNlTxt;
    @BindView( R.id.gz_year_txt )
    TextView mGzYearTxt;
    @BindView( R.id.calendar_date_info_txt )
    TextView mDateInfoTxt;
    @BindView( R.id.fes_divide_view )
    View mFesDivideView;
    @BindView( R.id.calendar_fes_layout )
    LinearLayout mCalendarFesLayout;

    /**
     * Holds the last value emitted by the data-preparation stream, and stays false if the stream
     * fails before emitting anything.
     */
    private boolean hasCalendarData;

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getModelClass() {
        return BaseView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_calendar_layout );
        ButterKnife.bind(this);
        initStatusBar();
        initCalendar();
    }

    /**
     * The calendar view is refreshed only in onComplete, so it redraws once preparation has
     * finished. On error the stack trace is printed and no refresh happens, so the calendar stays
     * as it was.
     */
    private void subscribeCalendarEvents() {
        CalendarDbLoader.prepareCalendarData().subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean value) {
                hasCalendarData = value;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                mCalendarView.refreshData();
            }
        });
    }

    private void initCalendar() {
        // The listener is set before resetToToday so that any change the reset reports is already
        // routed to updateDateInfo.
        mCalendarView.setChangeListener(this::updateDateInfo);
        mCalendarView.resetToToday();
        subscribeCalendarEvents();
        loadWeatherPic();
    }

    private void initStatusBar() {
        // A transparent status bar colour plus translucent mode lets the layout draw behind the
        // status bar, which is why the back button needs the top margin set below.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), false);
        StatusBarUtils.setTranslucentStatusBar(this);
        // The margin equals the status bar height, so the back button sits just under it. The
        // params object is changed in place during onCreate, before the first layout pass reads
        // it.
        ConstraintLayout.LayoutParams layoutParams = ( ConstraintLayout.LayoutParams ) mBackImg.getLayoutParams();
        layoutParams.topMargin = ( ScreenUtils.getStatusBarHeight(this) );
        mCalendarNlTxt.setTypeface(FontLoader.loadIconFont(this));
    }

    /**
     * Refreshes the details panel for the chosen day; a null bean leaves the panel unchanged. The
     * solar date is converted once and the array is read by index: 6 flags a leap entry, 1 and 2
     * are the 1-based month and day, 3 to 5 feed getCyclical, and 0 feeds getAnimal.
     */
    private void updateDateInfo(CnDayBean dayBean) {
        if ( dayBean == null ) {
            return;
        }
        LunarCalendar chineseCalendar = new LunarCalendar();
        long[] lunarInfo = chineseCalendar.solarToLunar(dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate);
        StringBuilder calendarNlStrBuilder = new StringBuilder();
        // When index 6 equals 1, the str_year_run string goes in front of the month name.
        if ( ( int ) lunarInfo[6] == 1 ) {
            calendarNlStrBuilder.append(getString(R.string.str_year_run));
        }
        // Month and day are 1-based, so 1 is subtracted to get the array index: month 1, day 15
        // reads MONTH_NAMES[0] and DAY_NAMES[14].
        calendarNlStrBuilder.append(LunarCalendar.MONTH_NAMES[( int ) lunarInfo[1] - 1]).append(LunarCalendar.DAY_NAMES[( int ) lunarInfo[2] - 1]);
        mCalendarNlTxt.setText(calendarNlStrBuilder.toString());
        // The three parts are separated by spaces, and the getAnimal result is appended in
        // brackets after 属.
        String calendarGzStr = chineseCalendar.getCyclical(( int ) lunarInfo[3]) + getString(R.string.str_year) + " " +
                chineseCalendar.getCyclical(( int ) lunarInfo[4]) + getString(R.string.str_month) + " " +
                chineseCalendar.getCyclical(( int ) lunarInfo[5]) + getString(R.string.str_day) +
                " [属" + chineseCalendar.getAnimal(( int ) lunarInfo[0]) + "]";
        mGzYearTxt.setText(calendarGzStr);

        List<Festival> fesList = CalendarMonthLoader.getInstance().getDayFestivals(dayBean);

        // The week-of-year number is formatted into the str_week_of_year string, then the weekday
        // text from LunarDateUtils and a trailing space are appended.
        String weekInfo = getString(R.string.str_week_of_year, String.valueOf(DateUtils.getWeekOfYear(dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate)))
                + " " + LunarDateUtils.getWeekdayX(this, dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate, true) + " ";
        mDateInfoTxt.setText(weekInfo);

        if ( fesList != null && !fesList.isEmpty() ) {
            mFesDivideView.setVisibility(View.VISIBLE);
            mCalendarFesLayout.setVisibility(View.VISIBLE);
            // Old festival rows are removed first; without this, picking another day would stack
            // its festivals under the previous day's.
            mCalendarFesLayout.removeAllViews();
            for ( Festival festival : fesList ) {
                // Each festival gets its own row, inflated from the item layout with no parent so
                // that the layout's root view is returned and then added here.
                TextView textView = ( TextView ) LayoutInflater.from(this).inflate( R.layout.item_calendar_festical, null );
                textView.setText(festival.name);
                mCalendarFesLayout.addView(textView);
            }
        } else {
            // A null or empty list hides both the divider and the festival area with GONE, so they
            // take no space.
            mFesDivideView.setVisibility(View.GONE);
            mCalendarFesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the background in order of preference. First comes the drawable CityManager already
     * holds, then the weather picture URL from WeatherRepository loaded through ImageLoader. The
     * bundled default image is used when there is no picture or its URL is empty.
     */
    private void loadWeatherPic() {
        if ( CityManager.getInstance().getBackgroundDrawable() != null ) {
            mWeatherPicImg.setImageDrawable(CityManager.getInstance().getBackgroundDrawable());
        } else {
            WeatherPicBean.Pic weatherPic = WeatherRepository.getWeatherPic();
            if ( weatherPic != null && !StringUtils.isEmpty(weatherPic.url) ) {
                ImageLoader.getInstance().displayImage(this, mWeatherPicImg, weatherPic.url);
            } else {
                mWeatherPicImg.setImageResource( R.drawable.default_weather_bg );
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The loader is a shared singleton, so its cache is cleared here, before the base class
        // teardown.
        CalendarMonthLoader.getInstance().clearCache();
        super.onDestroy();
    }

    @OnClick(R.id.back_img)
    public void onPageBackImgClick() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is reported on every resume, so each return to this screen counts again.
        EventReporter.reportPageViewStart(this, -13L, 2);
    }
}
