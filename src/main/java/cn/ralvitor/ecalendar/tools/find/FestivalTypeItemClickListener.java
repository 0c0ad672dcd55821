package cn.ralvitor.ecalendar.tools.find;

import android.view.View;
import android.widget.AdapterView;

/** Picking a kind in the title menu shows only that kind: all, birthdays, anniversaries, countdowns, own festivals. */
public class FestivalTypeItemClickListener implements AdapterView.OnItemClickListener {
    private static final int[] SUB_CAT_IDS = {0, 1003, 1004, 1005, 999};
    private final NoticeToolsActivity activity;

    public FestivalTypeItemClickListener(NoticeToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= SUB_CAT_IDS.length) return;
        activity.subCatId = SUB_CAT_IDS[position];
        activity.titleView.setText(activity.festivalTypes[position]);
        activity.festivalFragment.refresh(position == 0 ? -2 : -3 - position);
    }
}
