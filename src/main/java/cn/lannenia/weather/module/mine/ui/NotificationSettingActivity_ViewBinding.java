/*
 * Binds NotificationSettingActivity's seven switch fields to views in the source layout and nulls
 * them again in unbind. No listeners are attached here; the activity sets its own change listeners
 * after binding.
 */
package cn.lannenia.weather.module.mine.ui;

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

        // Each lookup throws if the id is absent or the view is not a SwitchButton, so a layout
        // missing any switch fails at bind time.
        target.mNotificationMorningCheck = Utils.findRequiredViewAsType(source, R.id.notification_morning_check, "field 'mNotificationMorningCheck'", SwitchButton.class);
        target.mNotificationEveningCheck = Utils.findRequiredViewAsType(source, R.id.notification_evening_check, "field 'mNotificationEveningCheck'", SwitchButton.class);
        target.mNotificationRainingCheck = Utils.findRequiredViewAsType(source, R.id.notification_raining_check, "field 'mNotificationRainingCheck'", SwitchButton.class);
        target.mNotificationTemperatureCheck = Utils.findRequiredViewAsType(source, R.id.notification_temperature_check, "field 'mNotificationTemperatureCheck'", SwitchButton.class);
        target.mNotificationWeatherCheck = Utils.findRequiredViewAsType(source, R.id.notification_weather_check, "field 'mNotificationWeatherCheck'", SwitchButton.class);
        target.mNotificationFesCheck = Utils.findRequiredViewAsType(source, R.id.notification_fes_check, "field 'mNotificationFesCheck'", SwitchButton.class);
        target.mNotificationTestCheck = Utils.findRequiredViewAsType(source, R.id.notification_test_check, "field 'mNotificationTestCheck'", SwitchButton.class);
    }

    /**
     * Single use: target is cleared before the fields, so a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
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
