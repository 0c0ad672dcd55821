/*
 * Toggles the air-quality details of a WeatherEnvironmentView.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

/** 点空气质量的标题: 展开或收起详情 */
class HeadClickListener implements View.OnClickListener {
    private final WeatherEnvironmentView view;

    HeadClickListener(WeatherEnvironmentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Flips first, so visibility and the arrow follow the new state: 180 degrees when
        // expanded, 0 when collapsed.
        view.expanded = !view.expanded;
        view.bodyView.setVisibility(view.expanded ? View.VISIBLE : View.GONE);
        view.expandIcon.setRotation(view.expanded ? 180 : 0);
    }
}
