/*
 * Lets the user create or edit a single alarm (time on two wheels, repeat pattern, snooze interval
 * and type, ring and title) and stores it as an event row. onCreate reads the intent extras,
 * builds the views, then picks one of three loaders: a preloaded guide bean, an existing row found
 * by alarmId, or defaults. Each loader fills the wheels and labels and finishes with
 * updateTimingText, which shows how long until the alarm fires. The dialogs, the wheel listeners
 * and the ring chooser (read back in onResume) change shared fields such as repeatType, weekFlags,
 * intervalIndex, sleepTypeIndex and ringPath. When Save is tapped, saveAlarm reads those fields
 * and the label texts, writes the row, stores the snooze and ring choices as the global defaults,
 * and notifies the sync manager.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.model.NoticeWeekItem;
import cn.ralvitor.ecalendar.bus.event.EventMessage;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EGuideDataFragmentActivity;
import cn.ralvitor.ecalendar.data.alarm.AlarmBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmDataManager;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.ReminderHelper;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataAlarmBean;
import cn.ralvitor.ecalendar.settings.ChoiceDialog;
import cn.ralvitor.ecalendar.settings.NewChooseRingActivity;
import cn.ralvitor.ecalendar.tools.task.WeekChooseDialog;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The preload fields preloadFlag, preloadData and guideId, and exitActivity and applyTheme, are
 * not declared here, so they are inherited from EGuideDataFragmentActivity or its ancestors.
 */
public class AlarmSettingActivity extends EGuideDataFragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private TextView titleContext;
    private TextView titleTime;
    private EditText titleEdit;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private AlarmBean alarmData;
    /**
     * Set to -1 when the intent carries no "alarmId". -1 means a new alarm: onCreate then loads
     * defaults and saveAlarm inserts a row instead of updating one.
     */
    private int alarmId;
    private AlarmHelper settingsStore;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private long alarmTime;
    private LinearLayout rootLayout;
    private Button saveButton;
    private Button quitButton;
    String alarmTitle;
    TextView repeatView;
    TextView sleepTimeView;
    TextView sleepTypeView;
    private LinearLayout repeatLayout;
    private LinearLayout ringLayout;
    private LinearLayout sleepTimeLayout;
    private LinearLayout sleepTypeLayout;
    private TextView timingView;
    private TextView ringView;
    /**
     * Seeded from the intent as a 24-hour value. In 12-hour mode initViews rewrites it to 1..12
     * for the wheel, and updateTimingText later writes the 24-hour value back.
     */
    private int hour;
    private int minute;
    /**
     * Empty until a loader reads the "ring" key from the stored settings or the row's ring column,
     * or onResume reads the chooser's result. saveAlarm stores whatever it holds at that moment.
     */
    private String ringPath = "";
    private String ringName = "";
    private String amLabel = "";
    private String pmLabel = "";
    /**
     * Replaced in onCreate by the system 24-hour setting before initViews runs, because initViews
     * picks the wheel range (0..23 or 1..12) from it.
     */
    private boolean is24Hour = true;
    ChoiceDialog dialog;
    String[] repeatOptions;
    /**
     * Index into repeatOptions, with values 0 to 4. repeatTypeToBits maps 0 to "0000000", 1 and 3
     * to "1111111", 2 to "1111100", and 4 to the custom pattern taken from weekFlags. A value of 3
     * also sets skip_holiday when saving.
     */
    int repeatType = 2;
    /**
     * Position of the snooze choice in the interval dialog. 1 matches the 300-second default, and
     * 5 stands for any custom minute count.
     */
    int intervalIndex = 1;
    int sleepTypeIndex = 0;
    String[] sleepTypes;

    ArrayList<NoticeWeekItem> weekBeans = new ArrayList<>();
    WeekChooseDialog weekDialog;
    /**
     * One flag per weekday position, in the same order as weekBeans and as the characters
     * repeatTypeToBits builds. The first five are set by default, which gives "1111100", the same
     * pattern as repeatType 2.
     */
    boolean[] weekFlags = { true, true, true, true, true, false, false };
    int selectedIndex = 0;
    boolean isNew;
    /**
     * Guards against a second Save tap while the first is running. It is cleared only when title
     * validation fails; after a successful save the activity exits.
     */
    boolean saving = false;
    boolean weekChanged = false;

    ArrayList<String> labelList = new ArrayList<>();
    ArrayList<String> choiceList = new ArrayList<>();
    /**
     * Set just before the ring chooser opens, so that onResume reloads the ring once, on return
     * from it.
     */
    private boolean mNeedRefreshRingPath = false;

    /**
     * A fresh ChoiceDialog is built on each call with the current sleepTypeIndex preselected. The
     * listener receives this activity so it can update the selection.
     */
    private void showSleepTypeDialog() {
        dialog = new ChoiceDialog(this);
        dialog.setChoices(sleepTypes, new SleepTypeSelectListener(this), sleepTypeIndex);
        dialog.show();
    }

    /**
     * The choice array is read here and handed to the listener as well, so the listener can map
     * the picked position back to its label.
     */
    private void showIntervalDialog() {
        final String[] timeChoice = getResources().getStringArray(R.array.alarmsetting_time_chioce);
        dialog = new ChoiceDialog(this);
        dialog.setChoices(timeChoice, new IntervalSelectListener(this, timeChoice), intervalIndex);
        dialog.show();
    }

    /**
     * Must run after onCreate has set is24Hour, amLabel, pmLabel, hour, minute and the current
     * date, because the wheel setup and the title date below read them.
     */
    private void initViews() {
        sleepTypes = getResources().getStringArray(R.array.alarmsetting_sleeptype_chose);
        settingsStore = AlarmHelper.getInstance(this);
        alarmData = new AlarmBean();
        alarmData.id = alarmId;

        rootLayout = (LinearLayout) findViewById(R.id.rl_root);
        applyTheme(rootLayout);

        saveButton = (Button) findViewById(R.id.bt_alarmsetting_save);
        saveButton.setOnClickListener(this);
        quitButton = (Button) findViewById(R.id.bt_alarmsetting_quit);
        quitButton.setOnClickListener(this);

        titleContext = (TextView) findViewById(R.id.tv_alarmsetting_titlecontext);
        hourWheel = (WheelView) findViewById(R.id.wv_alarmsetting_hour);
        hourWheel.setCyclic(true);
        hourWheel.setVisibleItems(3);
        hourWheel.use24HourFormat = is24Hour;
        // The 12-hour wheel has 12 items, numbered 1 to 12. Position p shows hour p+1, so every
        // later setCurrentItem call subtracts one.
        if (is24Hour) {
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        } else {
            hourWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            // Converts the 24-hour value to a 12-hour value plus a side label. For 8, 12-8=4>0
            // gives hour 8 and the am label. For 0, 12-0=12 gives hour 12 and the am label. For
            // 12, 0 is not >0, so the else branch makes hour 12 with the pm label. For 15, -3
            // gives abs 3 and the pm label.
            int displayHour = 12 - hour;
            if (displayHour > 0) {
                hour = displayHour == 12 ? 12 : hour;
                hourWheel.setLeftLabel(amLabel);
            } else {
                int abs = Math.abs(displayHour);
                hour = abs == 0 ? 12 : abs;
                hourWheel.setLeftLabel(pmLabel);
            }
        }
        if (is24Hour) {
            hourWheel.setCurrentItem(hour);
        } else {
            hourWheel.setCurrentItem(hour - 1);
        }

        minuteWheel = (WheelView) findViewById(R.id.wv_alarmsetting_min);
        minuteWheel.setCyclic(true);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        // Unit labels for hours and minutes are added only in 24-hour mode. In 12-hour mode the
        // hour wheel carries the am/pm side label instead.
        if (is24Hour) {
            hourWheel.setLabel(getString(R.string.shijian_shi));
            minuteWheel.setLabel(getString(R.string.shijian_fen));
        }
        minuteWheel.setCurrentItem(minute);
        setWheelListeners();

        timingView = (TextView) findViewById(R.id.tv_alarmsetting_timeing);
        ringView = (TextView) findViewById(R.id.tv_alarmsetting_ringchose);
        sleepTimeView = (TextView) findViewById(R.id.tv_alarmsetting_sleeptime);
        sleepTypeView = (TextView) findViewById(R.id.tv_alarmsetting_sleepchose);
        titleTime = (TextView) findViewById(R.id.tv_alarmsetting_titletime);
        // The header shows today's date as month and day with their unit strings, followed by the
        // weekday text from AlarmBean.getWeek. currentMonth is already 1-based here.
        String week = alarmData.getWeek(currentYear, currentMonth, currentDay);
        titleTime.setText(currentMonth + getString(R.string.str_month) + currentDay + getString(R.string.str_day)
                + " " + week);
        titleEdit = (EditText) findViewById(R.id.edt_alarmsetting_title);
        titleEdit.setText(alarmTitle);

        ringLayout = (LinearLayout) findViewById(R.id.ll_alarmsetting_ringchose);
        ringLayout.setOnClickListener(this);

        sleepTimeLayout = (LinearLayout) findViewById(R.id.ll_alarmsetting_sleeptime);
        sleepTimeLayout.setOnClickListener(this);

        sleepTypeLayout = (LinearLayout) findViewById(R.id.ll_alarmsetting_sleepchose);
        sleepTypeLayout.setOnClickListener(this);

        repeatLayout = (LinearLayout) findViewById(R.id.ll_alarmsetting_repeat);
        repeatLayout.setOnClickListener(this);
        repeatView = (TextView) findViewById(R.id.tv_alarmsetting_repeat);

    }

    /**
     * Recomputes the 24-hour hour from the wheels, works out the next trigger time for the current
     * repeat settings, and shows the time remaining. The wheel listeners and the loaders call it
     * so that the text follows every change.
     */
    final void updateTimingText() {
        int selectedHour = hourWheel.getCurrentItem();
        // Convert the wheel position back to a 24-hour value
        if (is24Hour) {
            hour = selectedHour;
        } else {
            int hour12 = selectedHour + 1;
            if (hourWheel.isScrolling()) {
                if (amLabel.equals(hourWheel.getLeftLabel())) {
                    if (hour12 + 12 == 24) {
                        hour = 0;
                    } else {
                        hour = hour12;
                    }
                } else {
                    if (hour12 == 12) {
                        hour = hour12;
                    } else {
                        hour = hour12 + 12;
                    }
                }
            } else {
                if (amLabel.equals(hourWheel.getLeftLabel())) {
                    if (hour12 + 12 == 24) {
                        hour = 0;
                    } else {
                        hour = hour12;
                    }
                } else {
                    if (hour12 == 12) {
                        hour = hour12;
                    } else {
                        hour = hour12 + 12;
                    }
                }
            }
        }
        int selectedMinute = minuteWheel.getCurrentItem();
        // The time string has no zero padding, so 7:05 is passed on as "7:5".
        StringBuffer buffer = new StringBuffer();
        buffer.append(hour);
        buffer.append(":");
        buffer.append(selectedMinute);

        // Comparing against the code for "0000000" decides whether the alarm repeats at all.
        // Repeat type 0, or type 4 with no day checked, takes the one-shot branch.
        String cycleWeekStr = repeatTypeToBits(repeatType, weekFlags);
        int repeatCode = CalendarUtils.weekBitsToInt("0000000");
        int weekCode = CalendarUtils.weekBitsToInt(cycleWeekStr);

        int[] nowParts = currentDateTimeFields();
        long triggerTimeMillis;
        if (repeatCode == weekCode) {
            String triggerDate;
            // A one-shot alarm set for a time at or before the current minute fires tomorrow. For
            // example, at 09:30, choosing 09:30 or 08:00 uses tomorrow's date, while 09:31 uses
            // today.
            if (hour < nowParts[3] || (hour == nowParts[3] && selectedMinute <= nowParts[4])) {
                int[] ymd = CalendarUtils.getTomorrowDate();
                triggerDate = String.valueOf(ymd[0]) + '-' + ymd[1] + '-' + ymd[2];
            } else {
                // currentDateTimeFields returns Calendar's zero-based month, so one is added to
                // build a "year-month-day" string such as "2030-1-5" for the first month.
                triggerDate = String.valueOf(nowParts[0]) + '-' + (nowParts[1] + 1) + '-' + nowParts[2];
            }
            triggerTimeMillis = AlarmDataManager.calculateTriggerTime(1, triggerDate, buffer.toString(), false);
        } else if (repeatType == 3) {
            String holidayDate = AlarmDataManager.getInstance(this).getNextWorkDate(nowParts[0], nowParts[1] + 1, nowParts[2], hour, selectedMinute);
            if (TextUtils.isEmpty(holidayDate)) {
                if (hour < nowParts[3] || (hour == nowParts[3] && selectedMinute < nowParts[4])) {
                    int[] ymd = CalendarUtils.getTomorrowDate();
                    holidayDate = String.valueOf(ymd[0]) + '-' + ymd[1] + '-' + ymd[2];
                } else {
                    holidayDate = String.valueOf(nowParts[0]) + '-' + (nowParts[1] + 1) + '-' + nowParts[2];
                }
            }
            triggerTimeMillis = AlarmDataManager.calculateTriggerTime(1, holidayDate, buffer.toString(), false);
        } else {
            // Other repeating types pass a comma list of 1-based weekday positions, such as
            // "1,2,3,4,5", with mode 2 rather than a date.
            String weekBits = weekFlagsToRepeatString(repeatType, weekFlags);
            triggerTimeMillis = AlarmDataManager.calculateTriggerTime(2, weekBits, buffer.toString(), false);
        }
        long diffMillis = triggerTimeMillis - System.currentTimeMillis();
        // A minute is added before formatting because formatDuration drops any partial minute. A
        // trigger 59 min 59 s away becomes 60 min 59 s, which shows as 1 hour and 0 minutes.
        String formattedDiff = formatDuration(diffMillis + 60000);
        timingView.setText(formattedDiff + getResources().getString(R.string.alarmsetting_timeing_title));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    protected boolean useTransparentStatusBar() {
        return false;
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    private void hideKeyboard() {
        CalendarUtils.hideSoftInput(titleEdit);
    }

    /**
     * Each wheel gets its own listener bound to this activity, so that scrolling can refresh the
     * state. The listener classes themselves are defined elsewhere.
     */
    private void setWheelListeners() {
        HourChangeListener hourListener = new HourChangeListener(this);
        MinuteChangeListener minuteListener = new MinuteChangeListener(this);
        hourWheel.addChangingListener(hourListener);
        minuteWheel.addChangingListener(minuteListener);
    }

    /**
     * Fills the screen from the preloadData supplied by a guide flow. Fields that are missing fall
     * back to 8:00 and cycleWeek 124. Snooze and ring come from the global settings, because the
     * bean carries none.
     */
    private void loadFromBean() {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(preloadData.title)) {
            alarmData.title = preloadData.title;
        }
        if (!TextUtils.isEmpty(preloadData.start_time)) {
            try {
                // start_time is read as epoch milliseconds. If it does not parse, the exception is
                // printed and nhour and nminute keep the AlarmBean values.
                calendar.setTimeInMillis(Long.parseLong(preloadData.start_time));
                alarmData.nhour = calendar.get(Calendar.HOUR_OF_DAY);
                alarmData.nminute = calendar.get(Calendar.MINUTE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            alarmData.nhour = 8;
            alarmData.nminute = 0;
        }
        if (!TextUtils.isEmpty(preloadData.cycle_week)) {
            try {
                alarmData.cycleWeek = Integer.parseInt(preloadData.cycle_week);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            alarmData.cycleWeek = 124;
        }
        // An empty or unparseable cycle_type leaves alarmData.cycle untouched. The screen never
        // reads it; saveAlarm recomputes it in computeCycle.
        if (!TextUtils.isEmpty(preloadData.cycle_type)) {
            try {
                alarmData.cycle = Integer.parseInt(preloadData.cycle_type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        alarmTime = alarmData.time;
        if (is24Hour) {
            hourWheel.setCurrentItem(alarmData.nhour);
        } else {
            // The same 24-to-12-hour split as in initViews, but the result goes straight to a
            // wheel position. For nhour 0 the position is 11 with the am label; for nhour 13 it is
            // 0 with the pm label.
            int displayValue = 12 - alarmData.nhour;
            if (displayValue > 0) {
                displayValue = displayValue == 12 ? 12 : alarmData.nhour;
                hourWheel.setLeftLabel(amLabel);
            } else {
                displayValue = Math.abs(displayValue);
                displayValue = displayValue == 0 ? 12 : displayValue;
                hourWheel.setLeftLabel(pmLabel);
            }
            hourWheel.setCurrentItem(displayValue - 1);
        }
        minuteWheel.setCurrentItem(alarmData.nminute);

        // weekFlags is rebuilt from cycleWeek. Matching weekBeans are checked and their names
        // joined with commas for the custom label, so weekBeans must have at least as many items
        // as weekFlags has flags.
        weekFlags = CalendarUtils.weekStringToFlags(alarmData.getCycleWeekToString(alarmData.cycleWeek));
        StringBuffer selectedWeeks = new StringBuffer();
        for (int i = 0; i < weekFlags.length; i++) {
            if (weekFlags[i]) {
                weekBeans.get(i).checked = true;
                selectedWeeks.append(weekBeans.get(i).name + ",");
            }
        }

        titleEdit.setText(alarmData.title);
        // Known cycleWeek values map back to preset repeat types: 127 to 1, 0 to 0 and 124 to 2.
        // Any other value becomes the custom type 4, whose label is the joined day names with the
        // trailing comma cut off.
        if (alarmData.cycleWeek == 127) {
            repeatType = 1;
            repeatView.setText(repeatOptions[1]);
        } else if (alarmData.cycleWeek == 0) {
            repeatType = 0;
            repeatView.setText(repeatOptions[0]);
        } else if (alarmData.cycleWeek == 124) {
            repeatType = 2;
            repeatView.setText(repeatOptions[2]);
        } else {
            repeatType = 4;
            repeatView.setText(selectedWeeks.toString().substring(0, selectedWeeks.toString().length() - 1));
        }

        // The stored settings JSON holds "type" (the snooze type index), "time" (the interval in
        // seconds) and "ring" (a file path). Any value read before a JSONException is kept; the
        // rest stay at sleep type 0 and 300 seconds.
        String settingsJson = settingsStore.getAlarmSettings();
        int sleepType = 0;
        int intervalSeconds = 300;
        if (settingsJson.length() > 0) {
            try {
                JSONObject settings = new JSONObject(settingsJson);
                sleepType = settings.getInt("type");
                intervalSeconds = settings.getInt("time");
                ringPath = settings.getString("ring");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sleepTypeIndex = sleepType;
        sleepTypeView.setText(sleepTypes[sleepType]);

        // The seconds are turned into whole minutes and then into a dialog position. 0, 5, 10, 30
        // and 60 minutes map to positions 0 to 4, and anything else, for example 15, to 5.
        int intervalMinutes = intervalSeconds / 60;
        if (intervalMinutes == 0) {
            intervalIndex = 0;
        } else if (intervalMinutes == 5) {
            intervalIndex = 1;
        } else if (intervalMinutes == 10) {
            intervalIndex = 2;
        } else if (intervalMinutes == 30) {
            intervalIndex = 3;
        } else if (intervalMinutes == 60) {
            intervalIndex = 4;
        } else {
            intervalIndex = 5;
        }
        final String[] timeChoice = getResources().getStringArray(R.array.alarmsetting_time_chioce);
        // Only 0 and 60 minutes show the array's own text. Every other value is written as the
        // number followed by the minute unit, so 5 shows as "5" plus the unit string.
        if (intervalMinutes == 0) {
            sleepTimeView.setText(timeChoice[0]);
        } else if (intervalMinutes == 60) {
            sleepTimeView.setText(timeChoice[4]);
        } else {
            sleepTimeView.setText(intervalMinutes + getString(R.string.min));
        }

        // A ring file that exists is shown by its file name without extension, cut to 15
        // characters plus "..". For example, "/x/MorningBirdsongLong.mp3" shows
        // "MorningBirdsong..". A missing file shows the default-ring text.
        if (new File(ringPath).exists()) {
            if (ringPath.length() > 1) {
                ringName = ringPath.substring(ringPath.lastIndexOf("/") + 1);
                String displayName = ringName.substring(0, ringName.lastIndexOf("."));
                if (displayName.length() > 15) {
                    ringView.setText(displayName.substring(0, 15) + "..");
                } else {
                    ringView.setText(displayName);
                }
            }
        } else {
            ringView.setText(getResources().getString(R.string.defaultRing));
        }
        updateTimingText();
    }

    /**
     * Loads the stored event with id alarmId and fills the screen from it. Its own data blob
     * decides the snooze settings when present; otherwise the global settings are used.
     */
    private void loadFromCursor() {
        titleContext.setText(getResources().getString(R.string.alarmsetting_updatetitle));
        EventDbManager dataManager = EventDbManager.getInstance(getApplicationContext());
        Cursor data = dataManager.queryEventById(alarmId);
        if (data != null && data.moveToFirst()) {
            do {
                // The columns are read by position, from 0 to 30, so this order must match the
                // projection queryEventById returns. Every row found is read, and the values from
                // the last row remain.
                alarmData.id = data.getInt(0);
                alarmData.sid = data.getString(1);
                alarmData.flag = data.getInt(2);
                alarmData.isSyn = data.getInt(3);
                alarmData.tx = data.getLong(4);
                alarmData.lineType = data.getInt(5);
                alarmData.title = data.getString(6);
                alarmData.note = data.getString(7);
                alarmData.catId = data.getInt(8);
                alarmData.isRing = data.getInt(9);
                alarmData.ring = data.getString(10);
                alarmData.isNormal = data.getInt(11);
                alarmData.syear = data.getInt(12);
                alarmData.smonth = data.getInt(13);
                alarmData.sdate = data.getInt(14);
                alarmData.shour = data.getInt(15);
                alarmData.sminute = data.getInt(16);
                alarmData.nyear = data.getInt(17);
                alarmData.nmonth = data.getInt(18);
                alarmData.ndate = data.getInt(19);
                alarmData.nhour = data.getInt(20);
                alarmData.nminute = data.getInt(21);
                alarmData.advance = data.getLong(22);
                alarmData.cycle = data.getInt(23);
                alarmData.cycleWeek = data.getInt(24);
                // A row with no weekdays set is always treated as non-repeating, whatever its
                // stored cycle.
                if (alarmData.cycleWeek == 0) {
                    alarmData.cycle = 0;
                }
                alarmData.data = data.getString(25);
                alarmData.otherData = data.getString(26);
                alarmData.time = data.getLong(27);
                alarmData.sub_catid = data.getInt(28);
                alarmData.format_versioncode = data.getInt(29);
                alarmData.update_time = data.getLong(30);
            } while (data.moveToNext());
        }
        if (data != null) {
            data.close();
        }

        alarmTime = alarmData.time;
        if (is24Hour) {
            hourWheel.setCurrentItem(alarmData.nhour);
        } else {
            int displayValue = 12 - alarmData.nhour;
            if (displayValue > 0) {
                displayValue = displayValue == 12 ? 12 : alarmData.nhour;
                hourWheel.setLeftLabel(amLabel);
            } else {
                displayValue = Math.abs(displayValue);
                displayValue = displayValue == 0 ? 12 : displayValue;
                hourWheel.setLeftLabel(pmLabel);
            }
            hourWheel.setCurrentItem(displayValue - 1);
        }
        minuteWheel.setCurrentItem(alarmData.nminute);
        weekFlags = CalendarUtils.weekStringToFlags(alarmData.getCycleWeekToString(alarmData.cycleWeek));
        StringBuffer selectedWeeks = new StringBuffer();
        for (int i = 0; i < weekFlags.length; i++) {
            if (weekFlags[i]) {
                weekBeans.get(i).checked = true;
                selectedWeeks.append(weekBeans.get(i).name + ",");
            }
        }
        titleEdit.setText(alarmData.title);

        // A non-null dataAlarmBean after the conversion means the row has its own snooze data.
        // skip_holiday 1 is checked first, so it wins over any cycleWeek match.
        alarmData.convert2DataBean(alarmData.data);
        if (alarmData.dataAlarmBean != null) {
            if (alarmData.dataAlarmBean.skip_holiday == 1) {
                repeatType = 3;
                repeatView.setText(repeatOptions[3]);
            } else if (alarmData.cycleWeek == 127) {
                repeatType = 1;
                repeatView.setText(repeatOptions[1]);
            } else if (alarmData.cycleWeek == 0) {
                repeatType = 0;
                repeatView.setText(repeatOptions[0]);
            } else if (alarmData.cycleWeek == 124) {
                repeatType = 2;
                repeatView.setText(repeatOptions[2]);
            } else {
                repeatType = 4;
                repeatView.setText(selectedWeeks.toString().substring(0, selectedWeeks.toString().length() - 1));
            }
            // intervalToString and sleepTypeToString also set intervalIndex and sleepTypeIndex as
            // a side effect, which keeps the dialogs' preselection in step with the labels.
            sleepTimeView.setText(intervalToString(alarmData.dataAlarmBean.interval));
            sleepTypeView.setText(sleepTypeToString(alarmData.dataAlarmBean.sleeptype));
        } else {
            if (alarmData.cycleWeek == 127) {
                repeatType = 1;
                repeatView.setText(repeatOptions[1]);
            } else if (alarmData.cycleWeek == 0) {
                repeatType = 0;
                repeatView.setText(repeatOptions[0]);
            } else if (alarmData.cycleWeek == 124) {
                repeatType = 2;
                repeatView.setText(repeatOptions[2]);
            } else {
                repeatType = 4;
                repeatView.setText(selectedWeeks.toString().substring(0, selectedWeeks.toString().length() - 1));
            }

            // Without per-alarm data this branch does the same as loadFromBean: the global
            // settings JSON supplies the snooze type, interval and ring.
            String settingsJson = settingsStore.getAlarmSettings();
            int sleepType = 0;
            int intervalSeconds = 300;
            if (settingsJson.length() > 0) {
                try {
                    JSONObject settings = new JSONObject(settingsJson);
                    sleepType = settings.getInt("type");
                    intervalSeconds = settings.getInt("time");
                    ringPath = settings.getString("ring");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            sleepTypeIndex = sleepType;
            sleepTypeView.setText(sleepTypes[sleepType]);

            int intervalMinutes = intervalSeconds / 60;
            final String[] timeChoice = getResources().getStringArray(R.array.alarmsetting_time_chioce);
            if (intervalMinutes == 0) {
                intervalIndex = 0;
            } else if (intervalMinutes == 5) {
                intervalIndex = 1;
            } else if (intervalMinutes == 10) {
                intervalIndex = 2;
            } else if (intervalMinutes == 30) {
                intervalIndex = 3;
            } else if (intervalMinutes == 60) {
                intervalIndex = 4;
            } else {
                intervalIndex = 5;
            }
            if (intervalMinutes == 0) {
                sleepTimeView.setText(timeChoice[0]);
            } else if (intervalMinutes == 60) {
                sleepTimeView.setText(timeChoice[4]);
            } else {
                sleepTimeView.setText(intervalMinutes + getString(R.string.min));
            }
        }

        // The row's own ring column replaces any ring path read from the global settings in the
        // branch above.
        ringPath = alarmData.ring;
        if (new File(ringPath).exists()) {
            if (ringPath.length() > 1) {
                ringName = ringPath.substring(ringPath.lastIndexOf("/") + 1);
                String displayName = ringName.substring(0, ringName.lastIndexOf("."));
                if (displayName.length() > 15) {
                    ringView.setText(displayName.substring(0, 15) + "..");
                } else {
                    ringView.setText(displayName);
                }
            }
        } else {
            ringView.setText(getResources().getString(R.string.defaultRing));
        }
        updateTimingText();
    }

    /**
     * Used for a new alarm with no preload. Snooze type and ring come from the global settings,
     * while the repeat label uses the initial repeatType of 2.
     */
    private void loadDefaults() {
        String settingsJson = settingsStore.getAlarmSettings();
        int sleepType = 0;
        int intervalSeconds = 300;
        if (settingsJson.length() > 0) {
            try {
                JSONObject settings = new JSONObject(settingsJson);
                sleepType = settings.getInt("type");
                intervalSeconds = settings.getInt("time");
                ringPath = settings.getString("ring");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sleepTypeIndex = sleepType;
        sleepTypeView.setText(sleepTypes[sleepType]);

        int intervalMinutes = intervalSeconds / 60;
        final String[] timeChoice = getResources().getStringArray(R.array.alarmsetting_time_chioce);
        // A new alarm always shows the second interval choice, which matches the initial
        // intervalIndex of 1, even when the stored settings hold a different interval.
        if (alarmId == -1) {
            sleepTimeView.setText(timeChoice[1]);
        } else {
            if (intervalMinutes == 0) {
                sleepTimeView.setText(timeChoice[0]);
            } else if (intervalMinutes == 60) {
                sleepTimeView.setText(timeChoice[4]);
            } else {
                sleepTimeView.setText(intervalMinutes + getString(R.string.min));
            }
        }

        if (new File(ringPath).exists()) {
            if (ringPath.length() > 1) {
                ringName = ringPath.substring(ringPath.lastIndexOf("/") + 1);
                String displayName = ringName.substring(0, ringName.lastIndexOf("."));
                if (displayName.length() > 15) {
                    ringView.setText(displayName.substring(0, 15) + "..");
                } else {
                    ringView.setText(displayName);
                }
            }
        } else {
            ringView.setText(getResources().getString(R.string.defaultRing));
        }

        repeatView.setText(repeatOptions[repeatType]);
        updateTimingText();
    }

    /**
     * Builds the full AlarmBean from the current screen state and writes it to the event database.
     * It must run on the UI thread while the views are alive, because it reads the wheels and the
     * label texts directly.
     */
    private void saveAlarm() {
        alarmData.lineType = 5;
        alarmData.sub_catid = 5001;
        alarmData.isRing = 2;
        alarmData.isNormal = 1;
        // The start date is today; Calendar's zero-based month is shifted to 1-based. computeCycle
        // may move it to tomorrow.
        int[] nowParts = currentDateTimeFields();
        alarmData.syear = nowParts[0];
        alarmData.smonth = nowParts[1] + 1;
        alarmData.sdate = nowParts[2];

        // The wheel position is converted to a 24-hour value with the same am/pm mapping as
        // updateTimingText. For example, position 11 with the am label gives 0, and position 11
        // with the pm label gives 12.
        int hour24 = hourWheel.getCurrentItem();
        if (!is24Hour) {
            hour24 += 1;
            if (hourWheel.isScrolling()) {
                if (amLabel.equals(hourWheel.getLeftLabel())) {
                    hour24 = hour24 + 12 == 24 ? 0 : hour24;
                } else {
                    hour24 = hour24 == 12 ? hour24 : hour24 + 12;
                }
            } else {
                if (amLabel.equals(hourWheel.getLeftLabel())) {
                    hour24 = hour24 + 12 == 24 ? 0 : hour24;
                } else {
                    hour24 = hour24 == 12 ? hour24 : hour24 + 12;
                }
            }
        }
        alarmData.shour = hour24;
        alarmData.sminute = minuteWheel.getCurrentItem();
        alarmData.nhour = alarmData.shour;
        alarmData.nminute = alarmData.sminute;

        // Runs after shour and the start date are set, because it compares them with the current
        // time and may overwrite the dates.
        computeCycle();

        DataAlarmBean dataAlarm = new DataAlarmBean();
        // Snooze values are parsed back from the label texts, not from intervalIndex or
        // sleepTypeIndex, so the labels are what gets saved.
        dataAlarm.interval = intervalToSeconds(sleepTimeView.getText().toString().trim());
        dataAlarm.sleeptype = parseSleepType(sleepTypeView.getText().toString().trim());
        if (repeatType == 3) {
            dataAlarm.skip_holiday = 1;
        } else {
            dataAlarm.skip_holiday = 0;
        }
        alarmData.dataAlarmBean = dataAlarm;
        alarmData.data = alarmData.toDataString();

        // Only a title longer than 100 characters is cut, and then to its first 99.
        alarmData.title = titleEdit.getText().toString().trim();
        if (alarmData.title.length() > 100) {
            alarmData.title = alarmData.title.substring(0, 99);
        }
        alarmData.ring = ringPath;

        // The chosen snooze type, ring and interval become the global defaults read by the loaders
        // the next time the screen opens.
        JSONObject settings = new JSONObject();
        try {
            settings.put("type", dataAlarm.sleeptype);
            settings.put("ring", ringPath);
            settings.put("time", dataAlarm.interval);
            settingsStore.saveAlarmSettings(settings.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventDbManager dataManager = EventDbManager.getInstance(getApplicationContext());
        // Calendar.getInstance starts at the current instant, and set() replaces only year, month,
        // day, hour and minute. The stored time therefore keeps the current seconds and
        // milliseconds.
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(alarmData.syear, alarmData.smonth - 1, alarmData.sdate, alarmData.shour,
                alarmData.sminute);
        alarmData.time = selectedCalendar.getTimeInMillis();

        // A new alarm is inserted with flag 5 and takes the returned row id, cast to int. An
        // existing one keeps alarmId, gets flag 6 and has otherData cleared. Both are marked isSyn
        // 0.
        if (alarmId == -1) {
            alarmData.update_time = System.currentTimeMillis();
            alarmData.flag = 5;
            alarmData.isSyn = 0;
            alarmData.id = (int) dataManager.insertEvent(alarmData);
        } else {
            alarmData.id = alarmId;
            alarmData.update_time = System.currentTimeMillis();
            alarmData.flag = 6;
            alarmData.isSyn = 0;
            alarmData.otherData = "";
            dataManager.updateEvent(alarmData);
        }

        // The id, flag and types are passed on so the sync manager can act on this change. The
        // application-wide dataChanged flag is raised for other screens.
        AlarmSyncManager.getInstance(getApplicationContext()).notifyDataChanged(alarmData.id, alarmData.flag, alarmData.lineType, alarmData.sub_catid);
        ApplicationManager.dataChanged = true;
    }

    /**
     * Sets cycleWeek, cycle and the next-fire date from repeatType and weekFlags. It reads
     * alarmData.shour, so saveAlarm must set that field first.
     */
    private void computeCycle() {
        String weekBits = repeatTypeToBits(repeatType, weekFlags);
        int repeatCode = CalendarUtils.weekBitsToInt("0000000");
        int weekCode = CalendarUtils.weekBitsToInt(weekBits);
        int[] nowParts = currentDateTimeFields();
        int hour24 = alarmData.shour;
        int minute = minuteWheel.getCurrentItem();
        // A one-shot alarm whose time has already passed today, with an exact minute match
        // counting as passed, is moved to tomorrow. Both start and next dates change, and cycle is
        // 0.
        if (repeatCode == weekCode
                && (hour24 < nowParts[3] || (hour24 == nowParts[3] && minute <= nowParts[4]))) {
            alarmData.cycleWeek = repeatCode;
            alarmData.cycle = 0;
            int[] ymd = CalendarUtils.getTomorrowDate();
            alarmData.nyear = ymd[0];
            alarmData.nmonth = ymd[1];
            alarmData.ndate = ymd[2];
            alarmData.syear = alarmData.nyear;
            alarmData.smonth = alarmData.nmonth;
            alarmData.sdate = alarmData.ndate;
        } else {
            // Repeating alarms store the weekday code with cycle 3. A one-shot alarm still to come
            // today gets cycle 0. In both cases the next date equals the start date.
            alarmData.cycleWeek = weekCode;
            alarmData.cycle = 3;
            if (repeatCode == weekCode) {
                alarmData.cycle = 0;
            }
            alarmData.nyear = alarmData.syear;
            alarmData.nmonth = alarmData.smonth;
            alarmData.ndate = alarmData.sdate;
        }
    }

    /**
     * The same listener class is used for both confirm and cancel. It receives this activity so it
     * can react to whichever button was pressed.
     */
    final void showWeekDialog() {
        weekDialog = new WeekChooseDialog(this);
        weekDialog.setWeekItems(weekBeans, createItemClickListener());
        weekDialog.setConfirmListener(createDialogClickListener());
        weekDialog.setCancelListener(createDialogClickListener());
        weekDialog.show();
    }

    private View.OnClickListener createDialogClickListener() {
        return new WeekDialogClickListener(this);
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return new WeekItemClickListener(this);
    }

    /**
     * The keyboard is hidden before any action, so it does not stay up over dialogs or the next
     * screen.
     */
    @Override
    public void onClick(View v) {
        hideKeyboard();
        switch (v.getId()) {
            case R.id.bt_alarmsetting_save:
                if (saving) {
                    return;
                }
                saving = true;
                // A title of 100 or more characters blocks the save. The error text is wrapped in
                // a black font tag through Html.fromHtml, and the saving guard is released so the
                // user can try again.
                if (titleEdit.getText().toString().length() >= 100) {
                    titleEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.notice_title_err) + "</font>"));
                    titleEdit.requestFocus();
                    saving = false;
                    return;
                }
                saveAlarm();
                if (isNew) {
                    ReminderHelper.notifyAlarmCreated(this);
                }
                // When the screen was opened from a guide with preload data, an EventMessage
                // marked done is posted on the greenrobot EventBus, using the inherited guideId.
                if (preloadFlag && preloadData != null) {
                    EventMessage msg = new EventMessage(guideId);
                    msg.done = true;
                    de.greenrobot.event.EventBus.getDefault().post(msg);
                }
                setResult(RESULT_OK);
                exitActivity();
                break;
            case R.id.bt_alarmsetting_quit:
                exitActivity();
                break;
            case R.id.ll_alarmsetting_repeat:
                dialog = new ChoiceDialog(this);
                dialog.setChoices(repeatOptions, new RepeatSelectListener(this), repeatType);
                dialog.show();
                break;
            case R.id.ll_alarmsetting_ringchose:
                // The chooser receives the current path. It reports its choice through the stored
                // alarm settings, which onResume reads because the flag is set here.
                Intent intent = new Intent(this, NewChooseRingActivity.class);
                intent.putExtra("selectedPath", ringPath);
                intent.putExtra("activityComeFrom", "AlarmSettingActivity");
                mNeedRefreshRingPath = true;
                startActivity(intent);
                break;
            case R.id.ll_alarmsetting_sleeptime:
                showIntervalDialog();
                break;
            case R.id.ll_alarmsetting_sleepchose:
                showSleepTypeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the extras first: "new", "alarmId" (default -1), "title", and "hour" and "minute"
     * (default 8:00). It then resolves locale strings and the 24-hour setting, which initViews
     * needs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmsetting);
        Intent inIntent = getIntent();
        isNew = inIntent.getBooleanExtra("new", false);
        alarmId = inIntent.getIntExtra("alarmId", -1);
        alarmTitle = inIntent.getStringExtra("title");
        hour = inIntent.getIntExtra("hour", 8);
        minute = inIntent.getIntExtra("minute", 0);

        repeatOptions = getResources().getStringArray(R.array.alarm_select_new);
        weekBeans = CalendarUtils.getWeekItems();
        amLabel = getString(R.string.am);
        pmLabel = getString(R.string.pm);
        is24Hour = DateFormat.is24HourFormat(this);
        initCurrentDate();
        initViews();
        // Preload data takes precedence over alarmId. An existing id is loaded only when there is
        // no preload.
        if (preloadFlag && preloadData != null) {
            loadFromBean();
        } else {
            if (alarmId == -1) {
                loadDefaults();
            } else {
                loadFromCursor();
            }
        }
    }

    /**
     * Back is routed through exitActivity, the same exit path the quit button uses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the soft keyboard before the base class runs its own exit steps.
     */
    @Override
    protected void onExitPrepare() {
        CalendarUtils.hideSoftInput(titleEdit);
        super.onExitPrepare();
    }

    /**
     * Sets the 1-based month and the day shown in the header. Call it before initViews.
     */
    public void initCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Runs the ring reload only once after the chooser returns. A stored path containing "/"
     * counts as a file and its name is shown, cut to 15 characters plus "..". Otherwise the
     * default-ring text is both shown and stored in alarmData.ring.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedRefreshRingPath) {
            ringPath = settingsStore.getAlarmRingPath();
            ringName = settingsStore.getAlarmRingName();
            if (ringPath.contains("/")) {
                if (ringName.length() > 15) {
                    ringView.setText(ringName.substring(0, 15) + "..");
                } else {
                    ringView.setText(ringName);
                }
                alarmData.ring = ringPath;
            } else {
                ringView.setText(getResources().getString(R.string.defaultRing));
                alarmData.ring = getResources().getString(R.string.defaultRing);
            }
            mNeedRefreshRingPath = false;
        }
    }

    /**
     * Returns year, zero-based month, day, hour (0-23) and minute, in that order. Callers add one
     * to index 1 when they need a calendar month.
     */
    public int[] currentDateTimeFields() {
        int[] values = new int[5];
        Calendar calendar = Calendar.getInstance();
        values[0] = calendar.get(Calendar.YEAR);
        values[1] = calendar.get(Calendar.MONTH);
        values[2] = calendar.get(Calendar.DAY_OF_MONTH);
        values[3] = calendar.get(Calendar.HOUR_OF_DAY);
        values[4] = calendar.get(Calendar.MINUTE);
        return values;
    }

    /**
     * Converts an interval label back to seconds. The five fixed labels map to 0, 300, 600, 1800
     * and 3600. Any other label has its number taken out and multiplied by 60, so a 15-minute
     * label gives 900. If the extracted text is not an integer, Integer.parseInt throws
     * NumberFormatException.
     */
    public int intervalToSeconds(String value) {
        String[] options = ApplicationManager.appContext.getResources().getStringArray(R.array.alarmsetting_time_chioce);
        int seconds;
        if (options[0].equals(value)) {
            seconds = 0;
        } else if (options[1].equals(value)) {
            seconds = 300;
        } else if (options[2].equals(value)) {
            seconds = 600;
        } else if (options[3].equals(value)) {
            seconds = 1800;
        } else if (options[4].equals(value)) {
            seconds = 3600;
        } else {
            seconds = Integer.parseInt(CalendarUtils.extractNumber(value)) * 60;
        }
        return seconds;
    }

    /**
     * Builds the 1-based weekday list used for repeating triggers. Type 1 gives all seven days,
     * and types 2 and 3 give "1,2,3,4,5". For any other type, set flags at positions 0 and 2 give
     * "1,3"; at least one flag must be set, because the trailing comma is removed by cutting one
     * character.
     */
    public String weekFlagsToRepeatString(int type, boolean[] flags) {
        String repeat = "1,2,3,4,5";
        if (type == 1) {
            repeat = "1,2,3,4,5,6,7";
        } else if (type != 2 && type != 3) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < flags.length; i++) {
                if (flags[i]) {
                    buffer.append((i + 1) + ",");
                }
            }
            repeat = buffer.toString().trim().substring(0, buffer.toString().trim().length() - 1);
        }
        return repeat;
    }

    /**
     * Matches a label against the sleep-type array. Only positions 1 and 2 are recognised; any
     * other text, position 0's included, returns 0.
     */
    public int parseSleepType(String value) {
        String[] options = ApplicationManager.appContext.getResources().getStringArray(R.array.alarmsetting_sleeptype_chose);
        int type;
        if (options[1].equals(value)) {
            type = 1;
        } else if (options[2].equals(value)) {
            type = 2;
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * Also records the index in sleepTypeIndex. A type other than 0, 1 or 2 returns an empty
     * string and leaves the index unchanged.
     */
    public String sleepTypeToString(int type) {
        String[] options = ApplicationManager.appContext.getResources().getStringArray(R.array.alarmsetting_sleeptype_chose);
        String typeDesc = "";
        if (type == 0) {
            sleepTypeIndex = 0;
            typeDesc = options[0];
        } else if (type == 1) {
            sleepTypeIndex = 1;
            typeDesc = options[1];
        } else if (type == 2) {
            sleepTypeIndex = 2;
            typeDesc = options[2];
        }
        return typeDesc;
    }

    /**
     * The reverse of intervalToSeconds, and it also sets intervalIndex. 900 seconds, for example,
     * gives index 5 and the label "15" plus the minute unit.
     */
    public String intervalToString(int value) {
        String[] options = ApplicationManager.appContext.getResources().getStringArray(R.array.alarmsetting_time_chioce);
        String result = "";
        if (value == 0) {
            intervalIndex = 0;
            result = options[0];
        } else if (value == 300) {
            intervalIndex = 1;
            result = options[1];
        } else if (value == 600) {
            intervalIndex = 2;
            result = options[2];
        } else if (value == 1800) {
            intervalIndex = 3;
            result = options[3];
        } else if (value == 3600) {
            intervalIndex = 4;
            result = options[4];
        } else {
            intervalIndex = 5;
            result = String.valueOf(value / 60) + getResources().getString(R.string.min);
        }
        return result;
    }

    /**
     * Splits milliseconds into whole days, hours and minutes, and drops the remainder. Day and
     * hour parts appear only when they are at least 1, while minutes always appear. For 90,061,000
     * ms this gives 1 day, 1 hour and 1 minute; anything under a minute shows as 0 minutes.
     */
    public String formatDuration(long diff) {
        long absDiff = diff;
        StringBuffer buffer = new StringBuffer();
        long day = absDiff / 86400000L;
        if (day >= 1L) {
            buffer.append(day + ApplicationManager.appContext.getString(R.string.day));
        }
        absDiff -= day * 86400000L;
        long hour = absDiff / 3600000L;
        if (hour >= 1L) {
            buffer.append(hour + ApplicationManager.appContext.getString(R.string.hour));
        }
        absDiff -= hour * 3600000L;
        long minute = absDiff / 60000L;
        buffer.append(minute + ApplicationManager.appContext.getString(R.string.min));
        return buffer.toString();
    }

    /**
     * Gives a seven-character pattern, one character per weekday position. Type 3 uses the
     * every-day pattern, because holidays are handled through skip_holiday. Type 4 copies
     * weekFlags, and an unknown type returns "".
     */
    public String repeatTypeToBits(int type, boolean[] flags) {
        String bits = "";
        if (type == 2) {
            bits = "1111100";
        } else if (type == 1) {
            bits = "1111111";
        } else if (type == 0) {
            bits = "0000000";
        } else if (type == 3) {
            bits = "1111111";
        } else if (type == 4) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < flags.length; i++) {
                if (flags[i]) {
                    builder.append("1");
                } else {
                    builder.append("0");
                }
            }
            bits = builder.toString();
        }
        return bits;
    }
}
