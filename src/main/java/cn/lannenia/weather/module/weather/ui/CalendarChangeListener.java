package cn.lannenia.weather.module.weather.ui;

import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.weather.module.weather.component.widget.calendar.WeatherCalendarView;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.wlweather.manager.ForecastStateManager;

/**
 * The 40-day page's month grid: a month change sets the month label and arrows, a picked day shows
 * its weather.
 */
class CalendarChangeListener implements WeatherCalendarView.ChangeListener {

    private final Forecast40DayFragment fragment;

    CalendarChangeListener(Forecast40DayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMonthChanged(int year, int month) {
        fragment.mMonthNumTxt.setText(String.valueOf(month));
        fragment.updateArrowVisibility(month);
    }

    @Override
    public void onDaySelected(CnDayBean bean) {
        WeatherBean weather = ForecastStateManager.getInstance().getWeather(bean);
        if (weather != null) {
            fragment.bindWeather(weather);
        }
    }
}
