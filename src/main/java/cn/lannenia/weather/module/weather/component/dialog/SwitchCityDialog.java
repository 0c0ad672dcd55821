package cn.lannenia.weather.module.weather.component.dialog;

import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;

/**
 * The protected constructor passes a null context to its parent.
 */
public class SwitchCityDialog extends ScreenWidthDialog {

    protected SwitchCityDialog() {
        super(null);
    }
}
