/*
 * Stores the auto-location checkbox state in the settings and, when it is switched on, starts the
 * location client again.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

/** 自动定位开关: 存入设置, 打开时重新定位 */
class AutoLocationClickListener implements View.OnClickListener {
    private final SelectCityActivity activity;

    AutoLocationClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean on = activity.autoLocationCheckBox.isChecked();
        activity.settingsManager.setAutoLocationEnabled(on);
        // Switching off only saves the setting; a null locationClient skips the start.
        if (on && activity.locationClient != null) {
            activity.locationClient.start();
        }
    }
}
