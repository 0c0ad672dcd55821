/*
 * Extends Butter Knife's DebouncingOnClickListener, so rapid repeated taps collapse into single
 * doClick calls, each forwarded to the activity's onViewClicked.
 */
package cn.ralvitor.ecalendar.tools.weather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** The back image's click: WeatherAqiActivity.onViewClicked. */
class BackClickListener extends DebouncingOnClickListener {
    private final WeatherAqiActivity target;

    BackClickListener(WeatherAqiActivity_ViewBinding binding, WeatherAqiActivity target) {
        this.target = target;
    }

    @Override public void doClick(View v) {
        target.onViewClicked();
    }
}
