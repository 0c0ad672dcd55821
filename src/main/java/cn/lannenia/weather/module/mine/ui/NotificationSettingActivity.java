/*
 * Shows one switch per notification type, each backed by a boolean preference that defaults to
 * true. onCreate sets the layout, binds the views and calls initSwitches. initSwitches loads every
 * stored value into its switch before attaching any listener, so those initial setChecked calls
 * fire no listener. Toggling a switch writes its preference, and six of the seven switches then
 * call WeatherRepository.syncPushTags.
 */
package cn.lannenia.weather.module.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.SwitchButton;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.view.BaseView;

public class NotificationSettingActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {
    @BindView(R.id.notification_morning_check)
    SwitchButton mNotificationMorningCheck;
    @BindView(R.id.notification_evening_check)
    SwitchButton mNotificationEveningCheck;
    @BindView(R.id.notification_raining_check)
    SwitchButton mNotificationRainingCheck;
    @BindView(R.id.notification_temperature_check)
    SwitchButton mNotificationTemperatureCheck;
    @BindView(R.id.notification_weather_check)
    SwitchButton mNotificationWeatherCheck;
    @BindView(R.id.notification_fes_check)
    SwitchButton mNotificationFesCheck;
    @BindView(R.id.notification_test_check)
    SwitchButton mNotificationTestCheck;

    /**
     * Plain launch with no extras or flags. A non-activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationSettingActivity.class));
    }

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        // Binding must follow setContentView so the ids resolve, and initSwitches needs the fields
        // that binding fills.
        ButterKnife.bind(this);
        initSwitches();
    }

    private void initSwitches() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_white), true);
        setToolbarTitle(R.string.setting_notification_setting);

        // Each key is read with a default of true, so switches with no stored value show as on.
        // The listeners below write back to the same keys.
        boolean isMorningOpen = PrefUtils.getBoolean("0x0021", true);
        boolean isEveningOpen = PrefUtils.getBoolean("0x0022", true);
        boolean isRainingOpen = PrefUtils.getBoolean("0x0023", true);
        boolean isWeatherOpen = PrefUtils.getBoolean("0x0025", true);
        boolean isTemperatureOpen = PrefUtils.getBoolean("0x0024", true);
        boolean isFesOpen = PrefUtils.getBoolean("0x0039", true);
        boolean isTestOpen = PrefUtils.getBoolean("0x0046", true);

        mNotificationMorningCheck.setChecked(isMorningOpen);
        mNotificationEveningCheck.setChecked(isEveningOpen);
        mNotificationRainingCheck.setChecked(isRainingOpen);
        mNotificationWeatherCheck.setChecked(isWeatherOpen);
        mNotificationTemperatureCheck.setChecked(isTemperatureOpen);
        mNotificationFesCheck.setChecked(isFesOpen);
        mNotificationTestCheck.setChecked(isTestOpen);

        // Persists the new state first, then calls syncPushTags. The next five switches repeat
        // this pattern, each with its own key.
        mNotificationMorningCheck.setOnCheckedChangeListener((button, isChecked) -> {
            PrefUtils.putBoolean("0x0021", isChecked);
            WeatherRepository.syncPushTags();
        });
        mNotificationEveningCheck.setOnCheckedChangeListener((button, isChecked) -> {
            PrefUtils.putBoolean("0x0022", isChecked);
            WeatherRepository.syncPushTags();
        });
        mNotificationRainingCheck.setOnCheckedChangeListener((button, isChecked) -> {
            PrefUtils.putBoolean("0x0023", isChecked);
            WeatherRepository.syncPushTags();
        });
        mNotificationWeatherCheck.setOnCheckedChangeListener((button, isChecked) -> {
            PrefUtils.putBoolean("0x0025", isChecked);
            WeatherRepository.syncPushTags();
        });
        mNotificationTemperatureCheck.setOnCheckedChangeListener((button, isChecked) -> {
            PrefUtils.putBoolean("0x0024", isChecked);
            WeatherRepository.syncPushTags();
        });
        mNotificationFesCheck.setOnCheckedChangeListener((button, isChecked) -> {
            PrefUtils.putBoolean("0x0039", isChecked);
            WeatherRepository.syncPushTags();
        });
        // This switch only stores its preference, with no syncPushTags call after it.
        mNotificationTestCheck.setOnCheckedChangeListener((button, isChecked) -> PrefUtils.putBoolean("0x0046", isChecked));
    }
}
