/*
 * Empty BaseDialog subclass whose protected constructor passes a null context.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import cn.lannenia.wlweather.dialog.BaseDialog;

public class TodayWeatherDialog extends BaseDialog {

    protected TodayWeatherDialog() {
        super(null);
    }
}
