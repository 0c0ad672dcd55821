/*
 * ButterKnife binding for NotificationSettingActivity, found and built when the activity calls
 * ButterKnife.bind(this). The constructor looks up the seven SwitchButtons by id in the source
 * view and assigns them to the activity's fields. unbind reverses this, and a second call is
 * rejected.
 */
package cn.lannenia.weather.module.setting.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.SwitchButton;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
    private NotificationSettingActivity target;

    @UiThread
    public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the layout lacks the id or the
        // view is not a SwitchButton; the quoted field name is used only in that error message.
        target.mNotificationMorningCheck = Utils.findRequiredViewAsType(source, R.id.notification_morning_check, "field 'mNotificationMorningCheck'", SwitchButton.class);
        target.mNotificationEveningCheck = Utils.findRequiredViewAsType(source, R.id.notification_evening_check, "field 'mNotificationEveningCheck'", SwitchButton.class);
        target.mNotificationRainingCheck = Utils.findRequiredViewAsType(source, R.id.notification_raining_check, "field 'mNotificationRainingCheck'", SwitchButton.class);
        target.mNotificationTemperatureCheck = Utils.findRequiredViewAsType(source, R.id.notification_temperature_check, "field 'mNotificationTemperatureCheck'", SwitchButton.class);
        target.mNotificationWeatherCheck = Utils.findRequiredViewAsType(source, R.id.notification_weather_check, "field 'mNotificationWeatherCheck'", SwitchButton.class);
        target.mNotificationFesCheck = Utils.findRequiredViewAsType(source, R.id.notification_fes_check, "field 'mNotificationFesCheck'", SwitchButton.class);
        target.mNotificationTestCheck = Utils.findRequiredViewAsType(source, R.id.notification_test_check, "field 'mNotificationTestCheck'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken because this.target is cleared next. Clearing it before the fields
        // makes any later unbind fail the null check above.
        NotificationSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNotificationMorningCheck = null;
        target.mNotificationEveningCheck = null;
        target.mNotificationRainingCheck = null;
        target.mNotificationTemperatureCheck = null;
        target.mNotificationWeatherCheck = null;
        target.mNotificationFesCheck = null;
        target.mNotificationTestCheck = null;
    }
}
