/*
 * Fills an alarm row holder's image, title and time fields from its item view and nulls them again
 * on unbind; unbind throws if called a second time.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.longshi.R;

public class CountryAlarmAdapter$AlarmHolder_ViewBinding implements Unbinder {
    private CountryAlarmAdapter.AlarmHolder target;

    @UiThread
    public CountryAlarmAdapter$AlarmHolder_ViewBinding(CountryAlarmAdapter.AlarmHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the row layout lacks the id or the view is of
        // another type.
        target.mAlarmImg = Utils.findRequiredViewAsType(source, R.id.alarm_img, "field 'mAlarmImg'", RoundedImageView.class);
        target.mAlarmTitleTxt = Utils.findRequiredViewAsType(source, R.id.alarm_title_txt, "field 'mAlarmTitleTxt'", TextView.class);
        target.mAlarmTimeTxt = Utils.findRequiredViewAsType(source, R.id.alarm_time_txt, "field 'mAlarmTimeTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountryAlarmAdapter.AlarmHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields, so a repeated unbind is caught by the check above.
        this.target = null;

        target.mAlarmImg = null;
        target.mAlarmTitleTxt = null;
        target.mAlarmTimeTxt = null;
    }
}
