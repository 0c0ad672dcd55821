/*
 * Routes the place editor's clicks by view identity; the search button is matched by id, and every
 * other view acts as the finish button. Choosing the located place copies it into the box along
 * with its coordinates. Search opens TaskPlaceSelectActivity with the typed keyword and city under
 * request 1989. Finishing hands the trimmed text and point to a PlaceHelper created on first use.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.view.View;

/**
 * The place editor's buttons: the located place into the box, locate again, search the typed text,
 * and OK/submit (the typed place back to the caller).
 */
public class ButtonClickListener implements View.OnClickListener {
    private final TaskPlaceEditActivity activity;

    public ButtonClickListener(TaskPlaceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == activity.gpsText) {
            // Ignored while a location is in progress or before any address is known.
            if (activity.locating || activity.address.isEmpty()) return;
            activity.addressEdit.setText(activity.address);
            activity.addressEdit.setSelection(activity.address.length());
            activity.pointX = activity.coordE;
            activity.pointY = activity.coordF;
        } else if (v == activity.gpsRetryText) {
            activity.locating = true;
            activity.startLocation();
        } else if (id == cn.ralvitor.ecalendar.longshi.R.id.search_button) {
            activity.startActivityForResult(new Intent(activity, TaskPlaceSelectActivity.class)
                    .putExtra("locationkeyword", activity.addressEdit.getText().toString().trim())
                    .putExtra("locationcityname", activity.cityName).putExtra("locationcitycode", activity.cityCode), 1989);
        } else if (v == activity.addressEdit) {
            activity.showKeyboard();
        } else {
            if (activity.helper == null) activity.helper = new PlaceHelper(activity);
            activity.helper.finish(activity.addressEdit.getText().toString().trim(), activity.pointX, activity.pointY);
        }
    }
}
