/*
 * Handles three result-screen controls by view id. Back finishes the screen. The today icon moves
 * the shown month to today's month and sends messages 1000 and 1001 so the pages on both sides are
 * refilled. The change-data button opens the form with fromResult set and waits for a result on
 * request 100.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

class MCResultClickListener implements View.OnClickListener {
    private final MCResult activity;

    MCResultClickListener(MCResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                activity.finish();
                break;
            case R.id.iv_today:
                activity.updateSelectedMonth(activity.todayYear, activity.todayMonth);
                activity.handler.sendEmptyMessage(1000);
                activity.handler.sendEmptyMessage(1001);
                break;
            case R.id.btn_change_data:
                Intent intent = new Intent(activity, MCActivity.class);
                intent.putExtra("fromResult", true);
                // fromResult makes the form return RESULT_OK here instead of starting another
                // result screen.
                activity.startActivityForResult(intent, 100);
                break;
        }
    }
}
