package cn.ralvitor.ecalendar.tools.alarm;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/** Back closes the alarm screen; add opens a new alarm, whose result (89) reloads the list. */
class AlarmClickListener implements View.OnClickListener {
    private final AlarmActivity activity;

    AlarmClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            activity.finish();
        } else if (v.getId() == R.id.btn_add) {
            Intent intent = new Intent(activity, AlarmSettingActivity.class);
            intent.putExtra("new", true);
            activity.startActivityForResult(intent, 89);
        }
    }
}
