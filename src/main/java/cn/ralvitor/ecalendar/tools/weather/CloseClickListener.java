/*
 * Passes clicks, debounced by ButterKnife's base listener, to the small ad layout's onViewClicked
 * with the clicked view.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseClickListener extends DebouncingOnClickListener {
    private final WeatherSmallAdLayout target;

    CloseClickListener(WeatherSmallAdLayout_ViewBinding binding, WeatherSmallAdLayout target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onViewClicked(v);
    }
}
