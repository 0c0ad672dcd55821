/*
 * When a festival region is picked, records its index on the settings activity. It saves the code
 * at that index from festivalCodes through AlarmHelper and shows the name at that index from
 * festivalNames. Both arrays are indexed by list position.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.AlarmHelper;

/** Stores the picked festival region and shows its name. */
class FestivalChoiceListener implements AdapterView.OnItemClickListener {
    private final SettingsActivity activity;

    FestivalChoiceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.festivalIndex = position;
        AlarmHelper.getInstance(activity).setFestivalRegion(activity.festivalCodes[position]);
        activity.festivalWhereText.setText(activity.festivalNames[position]);
    }
}
