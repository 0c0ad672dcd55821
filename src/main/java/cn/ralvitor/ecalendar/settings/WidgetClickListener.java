/*
 * Acts as both the click listener for the widget settings rows and the item listener of the cycle
 * dialog it opens. Tapping the weather cycle row shows a ChoiceDialog with this object as its item
 * listener. Any other view starts ChooseAppActivity with request code 1.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * Rows of WidgetSettingsActivity: the weather refresh cycle (off, 1, 3, 6, 12, 24 hours) and the
 * app the widget opens, chosen in ChooseAppActivity.
 */
class WidgetClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Indexed by dialog position, so cycleNames must list the same six choices in this order.
     */
    private static final long[] HOURS = {0, 1, 3, 6, 12, 24};
    private final WidgetSettingsActivity activity;

    WidgetClickListener(WidgetSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linearLayout_widgetSettings_weatherCycle) {
            activity.helper = new ChoiceDialog(activity);
            activity.helper.setChoices(activity.cycleNames, this, activity.cycleIndex);
            activity.helper.show();
        } else {
            activity.startActivityForResult(new Intent(activity, ChooseAppActivity.class), 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.cycleIndex = position;
        // Hours become milliseconds: 3 gives 3 * 3600000 = 10800000, and 0 stores 0.
        activity.calendarSettings.setWidgetCycleInterval(HOURS[position] * 60 * 60 * 1000);
        activity.cycleText.setText(activity.cycleNames[position]);
    }
}
