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
        LifePublishActivity a = activity;
        if (v == a.addressLayout) {
            a.isEnabled = !a.isEnabled;
            a.addressView.setText(a.isEnabled ? a.cityName : a.getString(R.string.life_no_place));
            return;
        }
        if (a.isSubmitting) return;
        if (TextUtils.isEmpty(a.contentEdit.getText().toString().trim())) {
            CalendarUtils.showToast(a, R.string.life_msg_reply_temp);
            return;
        }
        a.isSubmitting = true;
        a.loadingView.setVisibility(View.VISIBLE);
        a.startUpload();
    }
}
