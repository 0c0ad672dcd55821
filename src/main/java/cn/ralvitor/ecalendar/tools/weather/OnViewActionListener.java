package cn.ralvitor.ecalendar.tools.weather;

/** 天气页上的操作 (WeatherView.ACTION_*), currentPage 为该页所用的视图序号 */
interface OnViewActionListener {
    void onViewAction(int action, String parameter, int currentPage);
}
