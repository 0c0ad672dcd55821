/*
 * ScreenWidthDialog subclass whose protected constructor passes null to the superclass.
 */
package cn.lannenia.weather.module.weather.component.widget;

import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;

public class HourWeatherDialog extends ScreenWidthDialog {

    protected HourWeatherDialog() {
        super(null);
    }
}
