/*
 * A dialog subclass whose only constructor is protected and passes null to BaseDialog.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import cn.lannenia.wlweather.dialog.BaseDialog;

public class RealtimeWeatherDialog extends BaseDialog {
    protected RealtimeWeatherDialog() {
        super(null);
    }
}
