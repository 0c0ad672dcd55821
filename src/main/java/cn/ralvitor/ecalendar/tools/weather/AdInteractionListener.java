package cn.ralvitor.ecalendar.tools.weather;

/** The small ad layout's name for the same reporting listener. */
class AdInteractionListener extends NativeAdEventListener {

    AdInteractionListener(WeatherSmallAdLayout layout) {
        super(layout.mAdLayout);
    }
}
