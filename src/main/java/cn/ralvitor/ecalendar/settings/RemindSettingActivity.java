/*
 * Shows the reminder settings screen, loading flags from SettingsManager (reminderPrefs) and
 * AlarmHelper (calendarSettings) into fields and check boxes. Each toggle row flips its field,
 * saves it through the matching helper and syncs its box. The two festival toggles also broadcast
 * a ring-state action. The ring row starts NewChooseRingActivity, and the time row opens a
 * ChoiceDialog with a TimeSelectListener. onCreate must obtain reminderPrefs before initViews
 * reads it, and onResume rereads the ring so returning from the chooser updates the label.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.io.File;

public class RemindSettingActivity extends EFragmentActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    private Button backButton;
    private LinearLayout systemFestivalLayout;
    private CheckBox systemFestivalCheck;
    private LinearLayout meFestivalLayout;
    private CheckBox meFestivalCheck;
    private LinearLayout meRingLayout;
    private TextView meRingText;
    private LinearLayout meFestivalTimeLayout;
    /**
     * Package-private, unlike the other views; setFestivalTimeText writes to it.
     */
    TextView meFestivalTimeText;
    private LinearLayout newMessageLayout;
    private CheckBox newMessageCheck;
    private LinearLayout customPushLayout;
    private CheckBox customPushCheck;
    private SettingsManager reminderPrefs;
    AlarmHelper calendarSettings;
    private boolean systemFestival;
    private boolean meFestival;
    /**
     * Starts true, but initViews replaces it with the stored value before any click can read it.
     */
    private boolean newMessage = true;
    private boolean customPush;

    EventDbManager remindManager;
    /**
     * The dialog preselection: 0 to 3, or -1 when no festival time is stored. updateTimeIndex sets
     * it just before the dialog opens.
     */
    private int remindTimeIndex = 0;
    DatePickerDialog wheelPicker;
    ChoiceDialog timeDialog;

    /**
     * Requires reminderPrefs to be set already, as onCreate does, because the festival boxes and
     * ring text load from it here. calendarSettings is fetched first for the new-message, push and
     * time values.
     */
    private void initViews() {
        calendarSettings = AlarmHelper.getInstance(this);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        systemFestivalLayout = (LinearLayout) findViewById(R.id.linearLayout_system_festival);
        meFestivalLayout = (LinearLayout) findViewById(R.id.linearLayout_me_festival);
        meRingLayout = (LinearLayout) findViewById(R.id.linearLayout_me_ring);
        meFestivalTimeLayout = (LinearLayout) findViewById(R.id.linearLayout_me_festival_time);

        systemFestivalCheck = (CheckBox) findViewById(R.id.cb_system_festival);
        meFestivalCheck = (CheckBox) findViewById(R.id.cb_me_festival);
        systemFestivalLayout.setOnClickListener(this);
        meFestivalLayout.setOnClickListener(this);
        meRingLayout.setOnClickListener(this);
        meFestivalTimeLayout.setOnClickListener(this);

        meRingText = (TextView) findViewById(R.id.tv_me_ring);
        meRingText.setTextColor(Color.rgb(120, 120, 120));
        meFestivalTimeText = (TextView) findViewById(R.id.tv_me_festival_time);

        systemFestival = reminderPrefs.isSystemFestival();
        systemFestivalCheck.setChecked(systemFestival);
        meFestival = reminderPrefs.isMeFestival();
        meFestivalCheck.setChecked(meFestival);
        newMessageLayout = (LinearLayout) findViewById(R.id.linearLayout_new_message);
        newMessageLayout.setOnClickListener(this);
        newMessageCheck = (CheckBox) findViewById(R.id.cb_new_message);
        newMessage = calendarSettings.getNewMessage();
        // The check box shows the inverse of the stored flag
        newMessageCheck.setChecked(!newMessage);

        customPushLayout = (LinearLayout) findViewById(R.id.ll_custom_push);
        customPushLayout.setOnClickListener(this);
        customPushCheck = (CheckBox) findViewById(R.id.cb_custom_push);
        customPush = calendarSettings.isCustomPushEnabled();
        customPushCheck.setChecked(customPush);

        updateRingText();
        updateFestivalTime();
    }

    private void updateFestivalTime() {
        // -1 marks that no festival time is stored, so the label is hidden instead of showing a
        // formatted time.
        if (calendarSettings.getFestivalTime() == -1) {
            meFestivalTimeText.setVisibility(View.GONE);
        } else {
            meFestivalTimeText.setVisibility(View.VISIBLE);
            setFestivalTimeText(calendarSettings.getFestivalTime());
        }
    }

    private void updateRingText() {
        String ringPath = reminderPrefs.getRingPath();
        String ringName = reminderPrefs.getRingName();
        File ringFile = new File(ringPath);
        // The ring name shows only while a file exists at the stored path; a deleted or moved file
        // leaves the label blank.
        if (!ringFile.exists()) {
            meRingText.setText("");
        } else {
            meRingText.setText(ringName);
        }
    }

    // Maps the stored reminder time to the preselected choice in the time dialog
    private void updateTimeIndex() {
        // The index order matches the remind_time_1 to remind_time_4 strings built in onClick. For
        // example, 10:00 gives 0, 9:00 gives 1, 8:00 gives 2, and any other time, such as 7:30,
        // falls to 3.
        if (calendarSettings.getFestivalTime() == -1) {
            remindTimeIndex = -1;
        } else {
            int hour = calendarSettings.getFestivalHour();
            int minute = calendarSettings.getFestivalMinute();
            if (hour == 10 && minute == 0) {
                remindTimeIndex = 0;
            } else if (hour == 9 && minute == 0) {
                remindTimeIndex = 1;
            } else if (hour == 8 && minute == 0) {
                remindTimeIndex = 2;
            } else {
                remindTimeIndex = 3;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.linearLayout_system_festival:
                // The order is: flip, persist, sync the box, then broadcast the ring-state action
                // so receivers see the saved value.
                systemFestival = !systemFestival;
                reminderPrefs.setSystemFestival(systemFestival);
                systemFestivalCheck.setChecked(systemFestival);
                BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_RingStateChanged");
                break;
            case R.id.linearLayout_me_festival:
                meFestival = !meFestival;
                reminderPrefs.setMeFestival(meFestival);
                meFestivalCheck.setChecked(meFestival);
                BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_RingStateChanged");
                break;
            case R.id.linearLayout_me_ring:
                Intent intent = new Intent();
                intent.setClass(RemindSettingActivity.this, NewChooseRingActivity.class);
                // The chooser gets the current path to mark the selection. Nothing is returned
                // here, because onResume rereads the ring from reminderPrefs when the user comes
                // back.
                intent.putExtra("selectedPath", reminderPrefs.getRingPath());
                intent.putExtra("activityComeFrom", "RemindSettingActivity");
                startActivity(intent);
                break;
            case R.id.linearLayout_me_festival_time:
                // Recomputed on every open, so the dialog highlights the stored time rather than
                // an earlier choice.
                updateTimeIndex();
                remindManager = EventDbManager.getInstance(this);
                String[] remindTime = new String[] { getString(R.string.remind_time_1), getString(R.string.remind_time_2), getString(R.string.remind_time_3), getString(R.string.remind_time_4)};
                timeDialog = new ChoiceDialog(this);
                timeDialog.setChoices(remindTime, new TimeSelectListener(this), remindTimeIndex);
                timeDialog.show();
                break;
            case R.id.linearLayout_new_message:
                // The stored flag and the box stay opposite: a stored true becomes false with the
                // box checked, and the reverse.
                if (newMessage) {
                    newMessage = false;
                    calendarSettings.setNewMessage(false);
                    newMessageCheck.setChecked(true);
                } else {
                    newMessage = true;
                    calendarSettings.setNewMessage(true);
                    newMessageCheck.setChecked(false);
                }
                break;
            case R.id.ll_custom_push:
                // Unlike the festival toggles, this one sends no broadcast.
                customPush = !customPush;
                customPushCheck.setChecked(customPush);
                calendarSettings.setCustomPushEnabled(customPush);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_setting_activity);
        // Fetched before initViews, which reads from it. applyTheme comes after, because
        // rootLayout is assigned inside initViews.
        reminderPrefs = SettingsManager.getInstance(this);
        initViews();
        applyTheme(rootLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only the ring label; the festival time label is not updated here.
        updateRingText();
    }

    /**
     * time packs hour and minute as hour*100+minute. For example, 930 gives hour 9 and minute 30,
     * and 1000 gives 10 and 0.
     */
    void setFestivalTimeText(int time) {
        int hour = time / 100;
        int minute = time % 100;
        meFestivalTimeText.setText(CalendarUtils.formatTime(hour, minute));
    }

}
