/*
 * A calendar panel that pairs a month pager with a month title, a jump-to-today button and the
 * selected day's yi and ji almanac text. Dates enter through selectDate, resetToToday, the date
 * picker or the pager itself. Every chosen day comes back through onDaySelected, which stores it,
 * toggles the today button, forwards it to the outside listener and fills the almanac text. The
 * today fields stay 0 until resetToToday runs, so that call is needed before the today button and
 * the picker's today option point at the real date.
 */
package cn.lannenia.weather.module.calendar.component.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.data.entity.Almanac;
import cn.lannenia.weather.module.calendar.component.dialog.AlmanacDayDialog;
import cn.lannenia.weather.module.calendar.component.dialog.DatePickerDialog;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.wlweather.calendar.CalendarMonthLoader;
import cn.lannenia.wlweather.calendar3.AlmanacUtils;
import cn.lannenia.wlweather.ninenine.LunarCalendar;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.Calendar;

public class CalendarView extends WeAdConstraintLayout implements
        CalendarMonthView.MonthChangeListener {

    @BindView(R.id.calendar_month_view)
    CalendarMonthView mCalendarMonthView;
    @BindView(R.id.calendar_select_month_txt)
    TextView mCalendarMonthTxt;
    @BindView(R.id.calendar_jump_today_img)
    ImageView mCalendarJumpTodayTxt;
    @BindView(R.id.yi_value_txt)
    TextView mYiValueTxt;
    @BindView(R.id.ji_value_txt)
    TextView mJiValueTxt;

    /**
     * Outside listener told of every selected day; it may stay null.
     */
    private CalendarChangeListener changeListener;

    /**
     * Today's date with a 1-based month, set only by resetToToday.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDate;
    /**
     * 当前选中的日期
     */
    private CnDayBean selectedBean;

    private Context mContext;

    private DatePickerDialog datePicker;

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setupView();
        prepareWithArg(-101L, 2, "task",
                "month_calendar");
    }

    private void setupView() {
        View rootView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_calendar_view,
                this,
                true);
        // Binding has to follow inflation into this view, since the bound ids live in the inflated
        // layout. The month view is registered afterwards because its field is null until binding.
        ButterKnife.bind(this, rootView);
        mCalendarMonthView.setChangeListener(this);
    }

    private void showDatePicker() {
        // The picker is created once and reused, and its listener is attached only at creation.
        if (datePicker == null) {
            datePicker = new DatePickerDialog(mContext);
            datePicker.setDateSelectListener(new DatePickerDialog.DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // The chosen month is preloaded before selection so its day data can already
                    // be in the loader's cache when the pager reports the day.
                    CalendarMonthLoader.getInstance().preloadMonth(year, month);
                    selectDate(year, month, day);
                }

                @Override
                public void onTodaySelected() {
                    selectDate(todayYear, todayMonth, todayDate);
                }
            });
        }
        // Nothing opens until a day has been selected, because the picker starts at the selected
        // bean's date. The cast requires the view's context to be an Activity.
        if (selectedBean != null) {
            datePicker.setSelectedDate(true, selectedBean.normalYear, selectedBean.normalMonth,
                    selectedBean.normalDate, 0);
            datePicker.showDialog((Activity) mContext);
        }
    }

    @Override
    public void onMonthChanged(int year, int month) {
        mCalendarMonthTxt.setText(mContext.getString(R.string.str_year_month,
                String.valueOf(year),
                String.valueOf(month)));
    }

    @Override
    public void onDaySelected(CnDayBean bean) {
        int year = bean.normalYear;
        int month = bean.normalMonth;
        int day = bean.normalDate;
        selectedBean = bean;
        Logger.info("on calendar month day selected, year=" + year + " month=" + month
                + " day=" + day + " leap=" + bean.isLeapMonth);
        // The button shows whenever the year, month or day differs from today, and hides only on
        // today itself.
        mCalendarJumpTodayTxt.setVisibility(
                (year != todayYear || month != todayMonth || day != todayDate)
                        ? View.VISIBLE
                        : View.GONE);
        notifyDaySelected(selectedBean);
    }

    private void notifyDaySelected(CnDayBean bean) {
        if (changeListener != null) {
            changeListener.onDateChanged(bean);
        }
        // The outside listener is told before the almanac text is filled.
        setAlmanacInfo(bean);
    }

    private void showAlmanacDialog(CnDayBean bean) {
        if (bean != null) {
            AlmanacDayDialog dialog = new AlmanacDayDialog(mContext);
            // Also casts the context to Activity, so this view must be created with one.
            dialog.setDayBean(bean).showIfAlive((Activity) mContext);
        }
    }

    public void refreshData() {
        // The cache is cleared before preloading so the current month is loaded fresh.
        // refreshMonths then re-reports the visible page's selected day, which reaches
        // onDaySelected and refills the almanac text.
        CalendarMonthLoader.getInstance().clearCache();
        CalendarMonthLoader.getInstance().preloadCurrentMonth();
        mCalendarMonthView.refreshMonths();
    }

    public void selectDate(int year, int month, int day) {
        mCalendarMonthView.selectDate(year, month, day);
    }

    @OnClick({R.id.calendar_select_month_txt,
            R.id.calendar_jump_today_img, R.id.almanac_info_layout})
    public void onViewClicked(View view) {
        // The three ids match those bound in CalendarView_ViewBinding; any other id falls through
        // and is ignored.
        switch (view.getId()) {
            case R.id.calendar_select_month_txt:
                showDatePicker();
                EventReporter.reportView(mContext, -1012L, 2);
                break;
            case R.id.calendar_jump_today_img:
                selectDate(todayYear, todayMonth, todayDate);
                break;
            case R.id.almanac_info_layout:
                showAlmanacDialog(selectedBean);
                break;
            default:
        }
    }

    public void resetToToday() {
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based months used by the pager.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDate = calendar.get(Calendar.DAY_OF_MONTH);
        selectDate(todayYear, todayMonth, todayDate);
    }

    public void setAlmanacInfo(CnDayBean bean) {
        if (bean == null) {
            return;
        }
        LunarCalendar lunarSolarConverter = new LunarCalendar();
        // The solar date is converted to lunar form, and elements 4 and 5 of the result select the
        // almanac entry. An empty yi or ji is shown as the none string rather than left blank.
        long[] lunarInfo = lunarSolarConverter.solarToLunar(bean.normalYear,
                bean.normalMonth,
                bean.normalDate);
        Almanac almanac = AlmanacUtils.getAlmanac((int)lunarInfo[4], (int)lunarInfo[5]);

        mYiValueTxt.setText(StringUtils.isEmpty(almanac.yi) ?
                (mContext.getString(R.string.common_str_none)) : almanac.yi);
        mJiValueTxt.setText(StringUtils.isEmpty(almanac.ji) ?
                (mContext.getString(R.string.common_str_none)) : almanac.ji);
    }

    public void setChangeListener(CalendarChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface CalendarChangeListener {
        void onDateChanged(CnDayBean bean);
    }
}
