/*
 * Updates the list index, the stored user_sex code and the shown label together, so the three stay
 * in step.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

/** Row 0 is male (sex 1), row 1 female (sex 2). */
class SexSelectListener implements AdapterView.OnItemClickListener {
    private final UserInfoSettingsActivity activity;

    SexSelectListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sexIndex = position;
        activity.userAccount.user_sex = position == 0 ? 1 : 2;
        activity.sexText.setText(position == 0 ? "男" : "女");
        // Because of |=, infoChanged stays true once set, even if the choice is later switched
        // back to the old value.
        activity.infoChanged |= activity.userAccount.user_sex != activity.oldSex;
    }
}
