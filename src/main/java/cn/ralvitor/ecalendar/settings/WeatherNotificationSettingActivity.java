/*
 * Lets the user switch the weather, weekly, extra and weather-warning notifications on or off, and
 * pick the status-bar text colour for the weather and weekly ones. Every toggle is read from and
 * written back to the shared SettingsManager, then copied into the row's checkbox and on/off
 * label, and most toggles send a broadcast so the posted notification is updated. The colour rows
 * open a separate configuration screen with request code 1 or 2, and onActivityResult re-reads the
 * stored index when that screen returns. onCreate must load the settings and colour-name arrays
 * before initViews, because initViews reads both; handleIntent runs from both onCreate and
 * onNewIntent.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.MainActivity;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;

public class WeatherNotificationSettingActivity extends EFragmentActivity implements View.OnClickListener {
    private LinearLayout weatherStatusLayout;
    private LinearLayout weeklyStatusLayout;
    private LinearLayout extraStatusLayout;
    private LinearLayout weatherTextColorLayout;
    private LinearLayout weeklyTextColorLayout;
    private LinearLayout weatherWarnLayout;
    private TextView weatherStatusText;
    private TextView weeklyStatusText;
    private TextView extraStatusText;
    private TextView weatherTextColorText;
    private TextView weeklyTextColorText;
    private CheckBox weatherCheckBox;
    private CheckBox weeklyCheckBox;
    private CheckBox warnCheckBox;
    private CheckBox extraCheckBox;
    private SettingsManager calendarSettings;
    private Button mainButton;
    /**
     * Colour labels, looked up by the stored colour index plus one; both arrays are loaded from
     * the same resource in onCreate.
     */
    private String[] textColorNames;
    private String[] weeklyTextColorNames;

    /**
     * "notification_weather" and "notification_weekly" both disable the AlarmHelper, and any
     * non-empty action, known or not, sends both hide broadcasts. A null intent or an empty action
     * does nothing. It needs nothing from calendarSettings, which is not yet assigned when
     * onCreate calls it.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("notification_weather")) {
                    AlarmHelper.getInstance(this).setEnabled(false);
                } else if (action.equals("notification_weekly")) {
                    AlarmHelper.getInstance(this).setEnabled(false);
                }
                BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_CC_ETOUCH_ECALENDAR_viewHideNotification");
                BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_CC_ETOUCH_ECALENDAR_viewHideWeeklyNotification");
            }
        }

    }

    /**
     * Expects calendarSettings, textColorNames and weeklyTextColorNames to be set already. It
     * wires every row and the main button to this activity's onClick and fills the checkboxes and
     * labels from the stored settings; the warning row has only a checkbox, no status label.
     */
    private void initViews() {
        weatherStatusLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_weather_notification_status);
        weeklyStatusLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_weekly_notification_status);
        extraStatusLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_extra_notification_status);
        weatherTextColorLayout = (LinearLayout) this.findViewById(R.id.linearLayout_weather_text_color);
        weeklyTextColorLayout = (LinearLayout) this.findViewById(R.id.linearLayout_weekly_text_color);
        weatherWarnLayout = (LinearLayout) this.findViewById(R.id.linearLayout_weather_warn);
        weatherStatusText = (TextView) this.findViewById(R.id.tv_weather_status);
        weeklyStatusText = (TextView) this.findViewById(R.id.tv_weekly_status);
        extraStatusText = (TextView) this.findViewById(R.id.tv_extra_status);
        weatherTextColorText = (TextView) this.findViewById(R.id.tv_weather_text_color);
        weeklyTextColorText = (TextView) this.findViewById(R.id.tv_weekly_text_color);
        weatherCheckBox = (CheckBox) this.findViewById(R.id.checkBox_settings_weahterStatus);
        weeklyCheckBox = (CheckBox) this.findViewById(R.id.checkBox_settings_weeklyStatus);
        extraCheckBox = (CheckBox) this.findViewById(R.id.checkBox_settings_extraStatus);
        warnCheckBox = (CheckBox) this.findViewById(R.id.checkBox_settings_weahterWarnStatus);
        mainButton = (Button) this.findViewById(R.id.button1);
        weatherStatusLayout.setOnClickListener(this);
        weeklyStatusLayout.setOnClickListener(this);
        extraStatusLayout.setOnClickListener(this);
        weatherTextColorLayout.setOnClickListener(this);
        weeklyTextColorLayout.setOnClickListener(this);
        weatherWarnLayout.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        weatherCheckBox.setChecked(calendarSettings.isWeatherNotifyOn());
        weeklyCheckBox.setChecked(calendarSettings.isWeeklyNotifyOn());
        warnCheckBox.setChecked(calendarSettings.isWarnNotifyOn());
        extraCheckBox.setChecked(calendarSettings.isExtraNotifyOn());
        int textColorIndex = calendarSettings.getWeatherTextColorIndex();
        // The stored index is offset by one into the name array: a stored 0 shows entry 1, and a
        // stored -1 shows entry 0.
        weatherTextColorText.setText(textColorNames[textColorIndex + 1]);
        int weeklyTextColorIndex = calendarSettings.getWeeklyTextColorIndex();
        weeklyTextColorText.setText(weeklyTextColorNames[weeklyTextColorIndex + 1]);

        // the extra notification row is only offered on API 16 and above
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            extraStatusLayout.setVisibility(View.VISIBLE);
        }

        // The weather, weekly and extra labels all share the same on and off strings.
        if (calendarSettings.isWeatherNotifyOn()) {
            weatherStatusText.setText(getString(R.string.weather_notification_on));
        } else {
            weatherStatusText.setText(getString(R.string.weather_notification_off));
        }
        if (calendarSettings.isWeeklyNotifyOn()) {
            weeklyStatusText.setText(getString(R.string.weather_notification_on));
        } else {
            weeklyStatusText.setText(getString(R.string.weather_notification_off));
        }
        if (calendarSettings.isExtraNotifyOn()) {
            extraStatusText.setText(getString(R.string.weather_notification_on));
        } else {
            extraStatusText.setText(getString(R.string.weather_notification_off));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return refreshes a label, so backing out of the colour screen keeps the
        // old text; the label is rebuilt from SettingsManager, and nothing is read from the
        // returned intent.
        if (resultCode == RESULT_OK && requestCode == 1) {
            int index = calendarSettings.getWeatherTextColorIndex();
            weatherTextColorText.setText(textColorNames[index + 1]);
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            int index = calendarSettings.getWeeklyTextColorIndex();
            weeklyTextColorText.setText(weeklyTextColorNames[index + 1]);
        }
    }

    @Override
    public void onClick(View v) {
        // Each toggle negates the stored value rather than reading the checkbox, then writes it
        // back and copies it into the checkbox and label.
        if (v == weatherStatusLayout) {
            boolean result = !calendarSettings.isWeatherNotifyOn();
            calendarSettings.setWeatherNotifyOn(result);
            weatherCheckBox.setChecked(result);
            if (result) {
                weatherStatusText.setText(getString(R.string.weather_notification_on));
            } else {
                weatherStatusText.setText(getString(R.string.weather_notification_off));
            }
            // The weather and extra toggles both send the viewHideNotification broadcast, while
            // the weekly toggle sends the weekly one.
            BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_CC_ETOUCH_ECALENDAR_viewHideNotification");
        } else if (v == weeklyStatusLayout) {
            boolean result = !calendarSettings.isWeeklyNotifyOn();
            calendarSettings.setWeeklyNotifyOn(result);
            weeklyCheckBox.setChecked(result);
            if (result) {
                weeklyStatusText.setText(getString(R.string.weather_notification_on));
            } else {
                weeklyStatusText.setText(getString(R.string.weather_notification_off));
            }
            BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_CC_ETOUCH_ECALENDAR_viewHideWeeklyNotification");
        } else if (v == extraStatusLayout) {
            boolean result = !calendarSettings.isExtraNotifyOn();
            calendarSettings.setExtraNotifyOn(result);
            extraCheckBox.setChecked(result);
            if (result) {
                extraStatusText.setText(getString(R.string.weather_notification_on));
            } else {
                extraStatusText.setText(getString(R.string.weather_notification_off));
            }
            BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_CC_ETOUCH_ECALENDAR_viewHideNotification");
        } else if (v == weatherTextColorLayout) {
            // Request codes 1 and 2 tell onActivityResult which label to refresh.
            startActivityForResult(new Intent(this, ConfigureStatusBarWeatherActivity.class), 1);
        } else if (v == weeklyTextColorLayout) {
            startActivityForResult(new Intent(this, ConfigureStatusBarWeeklyActivity.class), 2);
        } else if (v == weatherWarnLayout) {
            boolean result = !calendarSettings.isWarnNotifyOn();
            calendarSettings.setWarnNotifyOn(result);
            warnCheckBox.setChecked(result);
            // The warning toggle sends no broadcast; instead it cancels the notifications posted
            // under ids -90099 and -90098, whichever way the setting moved.
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(-90099);
            mNotifyMgr.cancel(-90098);
        } else if (v == mainButton) {
            // When BackgroundHelper.shouldFinish() reports true the screen just closes; otherwise
            // MainActivity is started first, so closing this screen leaves the main screen open.
            if (BackgroundHelper.shouldFinish()) {
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent handling needs no views or settings, so it can run before the layout is set.
        handleIntent(getIntent());
        setContentView(R.layout.weather_noficition_setting_activity);
        LinearLayout v = (LinearLayout) findViewById(R.id.ll_rootview);
        applyTheme(v);
        // calendarSettings and both name arrays have to be ready before initViews reads them.
        calendarSettings = SettingsManager.getInstance(this);
        textColorNames = getResources().getStringArray(R.array.weather_status_text_colors);
        weeklyTextColorNames = getResources().getStringArray(R.array.weather_status_text_colors);
        initViews();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to an existing instance is handled the same way as a fresh
        // launch, without rebuilding the views.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

}
