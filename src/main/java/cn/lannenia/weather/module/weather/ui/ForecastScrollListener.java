package cn.lannenia.weather.module.weather.ui;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;

/**
 * The 40-day page's scrolling: the two ad views load as they come near, and the exposure check
 * runs when the scroll stops.
 */
class ForecastScrollListener implements ObservableScrollView.OnScrollListener {

    private final Forecast40DayFragment fragment;

    ForecastScrollListener(Forecast40DayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int scrollY) {
        if (!fragment.isViewAlive()) {
            return;
        }
        fragment.mWeatherHolidayAdView.loadAdOnScroll(fragment.getActivity(), scrollY,
                fragment.mWeatherHolidayAdView.getTop(), fragment.mWeatherHolidayAdView.getMeasuredHeight(), fragment.titleBarHeight);
        fragment.mWeatherClimateAdView.loadAdOnScroll(fragment.getActivity(), scrollY,
                fragment.mWeatherClimateAdView.getTop(), fragment.mWeatherClimateAdView.getMeasuredHeight(), fragment.titleBarHeight);
    }

    @Override
    public void onScrollStop() {
        fragment.restoreScrollPosition();
    }
}
