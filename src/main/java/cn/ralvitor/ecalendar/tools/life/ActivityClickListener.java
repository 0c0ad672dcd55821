/*
 * Handles taps on the publish screen. A tap on the address row switches the city on or off and
 * updates its label; any other view using this listener starts a submit.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** The publish screen: send (text needed), and the place line, which a tap leaves out or puts back. */
public class ActivityClickListener implements View.OnClickListener {
    private final LifePublishActivity activity;

    public ActivityClickListener(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.addressLayout) {
            activity.isEnabled = !activity.isEnabled;
            activity.addressView.setText(activity.isEnabled ? activity.cityName : activity.getString(R.string.life_no_place));
            return;
        }
        // A submit already running ignores further taps so one post is not uploaded twice;
        // isSubmitting is set before startUpload and is not cleared here.
        if (activity.isSubmitting) return;
        if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim())) {
            CalendarUtils.showToast(activity, R.string.life_msg_reply_temp);
            return;
        }
        activity.isSubmitting = true;
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.startUpload();
    }
}
