/*
 * Packs the form's cycle and period row positions and the last date, as epoch milliseconds, into a
 * JSON string and saves it through the activity's settings. If the form was opened from the result
 * screen (fromResult), it returns RESULT_OK to that screen. Otherwise it starts a new result
 * screen. The form finishes in both cases.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/** Stores cycle, period and last date, then shows the result (or returns to it). */
class SearchClickListener implements View.OnClickListener {
    private final MCActivity activity;

    SearchClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, so the form's 1-12 month is lowered by one; hour, minute
        // and second keep the current time, because set leaves them unchanged.
        c.set(activity.year, activity.month - 1, activity.day);
        JSONObject json = new JSONObject();
        try {
            json.put("cycle", activity.cycleDays);
            json.put("period", activity.periodDays);
            json.put("lastDate", c.getTimeInMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.settings.setMcSettings(json.toString());
        // The result screen that opened the form (request 100) is expected to reload on RESULT_OK.
        if (activity.fromResult) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            activity.startActivity(new Intent(activity, MCResult.class));
        }
        activity.finish();
    }
}
