/*
 * Settings screen for the daily weather notice. onCreate reads the on/off flag and the notice time
 * from AlarmHelper, maps the time to an option index, then calls initViews to bind the checkbox,
 * time row and label. The checkbox, time row and back button use separate listener classes that
 * take this activity. On exit, onExitPrepare refreshes ReminderHelper with the application
 * context.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ReminderHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

public class WeatherNoticeSettingActivity extends EFragmentActivity {

    private LinearLayout rootLayout;
    private Button backButton;
    private CheckBox noticeCheckBox;
    LinearLayout timeLayout;
    private TextView timeText;

    String[] timeOptions;
    int timeIndex = 0;
    AlarmHelper prefs;
    boolean noticeEnabled;
    int noticeTime;
    ChoiceDialog timeDialog;
    WheelPickerDialog timePicker;

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
        applyTheme(rootLayout);
        backButton = (Button) findViewById(R.id.btn_back);
        noticeCheckBox = (CheckBox) findViewById(R.id.ckb_notice);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        timeText = (TextView) findViewById(R.id.tv_time);
        backButton.setOnClickListener(new WeatherBackListener(this));
        noticeCheckBox.setOnCheckedChangeListener(new NoticeCheckListener(this));
        noticeCheckBox.setChecked(noticeEnabled);
        // The four option strings line up with timeIndex values 0 to 3 set in onCreate.
        timeOptions = new String[]{getString(R.string.remind_time_1), getString(R.string.remind_time_2),
                getString(R.string.remind_time_3), getString(R.string.remind_time_4)};
        timeLayout.setOnClickListener(new TimeClickListener(this));
        updateTimeText();
    }
    
    /**
     * noticeTime counts minutes since midnight, so 570 becomes 570 / 60 = 9 hours and 570 % 60 =
     * 30 minutes, shown as 9:30.
     */
    final void updateTimeText(){
        // 未设置时按 8:00 显示，否则为当天的分钟数
        if(noticeTime == -1){
            timeText.setText(CalendarUtils.formatTime(8, 0));
        }else{
            int hour = noticeTime / 60;
            int min = noticeTime % 60;
            timeText.setText(CalendarUtils.formatTime(hour, min));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_notice_setting);
        prefs = AlarmHelper.getInstance(this);
        noticeEnabled = prefs.isWeatherNoticeOn();
        noticeTime = prefs.getWeatherNoticeTime();
        // 600, 540 and 480 minutes (10:00, 9:00 and 8:00) select indexes 0, 1 and 2; any other
        // value, including -1 for unset, selects 3.
        if(noticeTime == 600){
            timeIndex = 0;
        }else if(noticeTime == 540){
            timeIndex = 1;
        }else if(noticeTime == 480){
            timeIndex = 2;
        }else{
            timeIndex = 3;
        }
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs exitActivity and then still passes the event to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onExitPrepare() {
        super.onExitPrepare();
        ReminderHelper.getInstance(ApplicationManager.appContext).refresh();
    }
}
