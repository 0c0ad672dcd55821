/*
 * Settings screen with seven switches, each mirroring one boolean kept in SettingPreferences under
 * a fixed string key. onCreate inflates the layout and binds the switch fields through
 * ButterKnife, then runs setupSwitches, which must come after binding because it dereferences
 * every field. setupSwitches reads all seven keys first and sets each switch. Only then does it
 * attach listeners that write each change back under the same key, and most of them then call
 * CityStorage.syncSettings.
 */
package cn.lannenia.weather.module.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.SwitchButton;
import cn.lannenia.wlweather.preferences.SettingPreferences;
import cn.lannenia.wlweather.presenter.SettingPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarHelper;
import cn.lannenia.wlweather.storage.CityStorage;
import cn.lannenia.wlweather.view.SettingView;

public class NotificationSettingActivity extends AppBaseActivity<SettingPresenter, SettingView>
        implements SettingView {

    /**
     * Assigned by the generated NotificationSettingActivity_ViewBinding, so these fields stay
     * package-visible and non-final; they are null before ButterKnife.bind runs and again after
     * unbind.
     */
    @BindView(R.id.notification_morning_check) SwitchButton mNotificationMorningCheck;
    @BindView(R.id.notification_evening_check) SwitchButton mNotificationEveningCheck;
    @BindView(R.id.notification_raining_check) SwitchButton mNotificationRainingCheck;
    @BindView(R.id.notification_weather_check) SwitchButton mNotificationWeatherCheck;
    @BindView(R.id.notification_temperature_check) SwitchButton mNotificationTemperatureCheck;
    @BindView(R.id.notification_fes_check) SwitchButton mNotificationFesCheck;
    @BindView(R.id.notification_test_check) SwitchButton mNotificationTestCheck;

    /**
     * No extras are put on the intent, because the screen takes all its state from preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Tells the AppBaseActivity generic base which presenter and view types belong to this screen;
     * SettingActivity and WidgetCourseActivity return the same pair.
     */
    @Override
    protected Class<SettingPresenter> getPresenterClass() {
        return SettingPresenter.class;
    }

    @Override
    protected Class<SettingView> getViewClass() {
        return SettingView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        // Must run before setupSwitches; without it every switch field is still null and the first
        // setChecked call throws a NullPointerException.
        ButterKnife.bind(this);
        setupSwitches();
    }

    /**
     * Also applies the status bar and title, so it is the one place that finishes the screen's
     * setup after binding.
     */
    private void setupSwitches() {
        StatusBarHelper.applyStatusBar(this);
        setTitleText(R.string.setting_notification_setting);
        // Every read defaults to true, so a key that was never written shows its switch as on.
        boolean isMorningOpen = SettingPreferences.getBoolean(
                "0x0021",
                true);
        boolean isEveningOpen = SettingPreferences.getBoolean(
                "0x0022",
                true);
        boolean isRainingOpen = SettingPreferences.getBoolean(
                "0x0023",
                true);
        // The weather switch uses key "0x0025" and the temperature switch uses "0x0024". Each
        // switch's read key must equal the key its listener writes below, or a toggle would not
        // survive reopening the screen.
        boolean isWeatherOpen = SettingPreferences.getBoolean(
                "0x0025",
                true);
        boolean isTempOpen = SettingPreferences.getBoolean(
                "0x0024",
                true);
        boolean isFestivalOpen = SettingPreferences.getBoolean("0x0039",
                true);
        boolean isTestOpen = SettingPreferences.getBoolean("0x0046",
                true);
        // The states are set before any listener is attached, so these initial setChecked calls
        // cannot reach the listeners and write the values straight back.
        mNotificationMorningCheck.setChecked(isMorningOpen);
        mNotificationEveningCheck.setChecked(isEveningOpen);
        mNotificationRainingCheck.setChecked(isRainingOpen);
        mNotificationWeatherCheck.setChecked(isWeatherOpen);
        mNotificationTemperatureCheck.setChecked(isTempOpen);
        mNotificationFesCheck.setChecked(isFestivalOpen);
        mNotificationTestCheck.setChecked(isTestOpen);
        // The preference is written before syncSettings runs, so the sync comes after the new
        // value is stored.
        mNotificationMorningCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingPreferences.putBoolean(
                    "0x0021", isChecked);
            CityStorage.syncSettings();
        });
        mNotificationEveningCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingPreferences.putBoolean(
                    "0x0022", isChecked);
            CityStorage.syncSettings();
        });
        mNotificationRainingCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingPreferences.putBoolean(
                    "0x0023", isChecked);
            CityStorage.syncSettings();
        });
        mNotificationWeatherCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingPreferences.putBoolean(
                    "0x0025", isChecked);
            CityStorage.syncSettings();
        });
        mNotificationTemperatureCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingPreferences.putBoolean(
                    "0x0024", isChecked);
            CityStorage.syncSettings();
        });
        mNotificationFesCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingPreferences.putBoolean("0x0039", isChecked);
            CityStorage.syncSettings();
        });
        mNotificationTestCheck.setOnCheckedChangeListener((buttonView, isChecked) -> SettingPreferences.putBoolean(
                "0x0046", isChecked));
    }
}
