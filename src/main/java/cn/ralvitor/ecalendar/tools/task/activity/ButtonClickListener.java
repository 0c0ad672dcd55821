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
        TaskPlaceEditActivity a = activity;
        int id = v.getId();
        if (v == a.gpsText) {
            if (a.locating || a.address.isEmpty()) return;
            a.addressEdit.setText(a.address);
            a.addressEdit.setSelection(a.address.length());
            a.pointX = a.coordE;
            a.pointY = a.coordF;
        } else if (v == a.gpsRetryText) {
            a.locating = true;
            a.startLocation();
        } else if (id == cn.ralvitor.ecalendar.longshi.R.id.search_button) {
            a.startActivityForResult(new Intent(a, TaskPlaceSelectActivity.class)
                    .putExtra("locationkeyword", a.addressEdit.getText().toString().trim())
                    .putExtra("locationcityname", a.cityName).putExtra("locationcitycode", a.cityCode), 1989);
        } else if (v == a.addressEdit) {
            a.showKeyboard();
        } else {
            if (a.helper == null) a.helper = new PlaceHelper(a);
            a.helper.finish(a.addressEdit.getText().toString().trim(), a.pointX, a.pointY);
        }
    }
}
