/*
 * Screen for creating or editing one timed greeting notice, whose fields all live in the shared
 * eventData bean. onCreate fills that bean from the notice table when a dataId extra is given, or
 * from intent extras and the current time otherwise; then it runs initWeekFlags, initViews and
 * populateViews, in that order. initViews builds the picker fragments and listeners that write the
 * user's choices back into eventData, and applyRecycleType and switchPickerTab swap the picker to
 * match the chosen repeat cycle. The save button collects the title and contacts and calls
 * saveNotice, which inserts or updates the row, starts a sync and notifies ReminderManager. The
 * result code tells the caller whether anything was written.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.ContactBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.model.NoticeWeekItem;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.NoticeHelper;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceListener;
import cn.ralvitor.ecalendar.tools.fragment.DateAndWeekFragment;
import cn.ralvitor.ecalendar.tools.fragment.DateAndWeekListener;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteFragment;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteListener;
import cn.ralvitor.ecalendar.tools.fragment.IntervalPickerFragment;
import cn.ralvitor.ecalendar.tools.fragment.IntervalPickerListener;
import cn.ralvitor.ecalendar.tools.fragment.MonthDateHourMinuteWheelFragment;
import cn.ralvitor.ecalendar.tools.fragment.MonthWheelListener;
import cn.ralvitor.ecalendar.tools.fragment.WeekHourMinuteWheelFragment;
import cn.ralvitor.ecalendar.tools.fragment.WeekWheelListener;
import cn.ralvitor.ecalendar.tools.task.WeekChooseDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every tappable view through onClick, which picks a branch by comparing the clicked
 * view's identity with the stored view fields.
 */
public class TimingGreetingActivity extends EFragmentActivity implements
        View.OnClickListener {

    private TextView titleDateView;
    private EditText contentEdit;

    private FrameLayout peoplesLayout;
    private TextView peoplesCountView;
    /**
     * Request codes for the contact and location pickers; onActivityResult reacts only to
     * REQUEST_CONTACTS and REQUEST_LOCATION with RESULT_OK, and skips REQUEST_CONTACTS_RESULT.
     */
    private int REQUEST_CONTACTS = 2;
    private int REQUEST_CONTACTS_RESULT = 3;

    private EditText addressEdit;
    private int REQUEST_LOCATION = 4;
    /**
     * Id of the picker fragment now shown: 1 month wheel, 2 advance, 3 interval, 4 week wheel, 5
     * date and weekday, 6 hour and minute. It starts at 0 so the first switch always commits, and
     * initViews sets it to 1 after adding the month wheel.
     */
    private int pickerTab = 0;

    private int catId = 0;

    /**
     * -1 means a new notice, so saveNotice inserts; any other value is the row id that
     * loadNoticeFromDb reads and saveNotice updates.
     */
    private int dataId = -1;
    /**
     * Stays empty for a new notice; for an edit it holds editedContent() as loaded.
     */
    private String originalData = "";

    private AlarmAdvanceFragment alarmAdvanceFragment = new AlarmAdvanceFragment();
    private MonthDateHourMinuteWheelFragment monthWheelFragment = new MonthDateHourMinuteWheelFragment();
    private IntervalPickerFragment intervalFragment;
    private WeekHourMinuteWheelFragment weekWheelFragment;
    private HourMinuteFragment hourMinuteFragment;
    private int contactCount = 0;
    private ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
    /**
     * Set by saveNotice and read right after it in onClick to choose RESULT_OK or RESULT_CANCELED.
     */
    private boolean hasChanges = false;
    /**
     * Zero-based weekday with Monday at 0 and Sunday at 6, as set by initWeekFlags; showWeekDialog
     * uses it as the default day.
     */
    private int weekIndex = -1;
    ArrayList<NoticeWeekItem> weekItems = new ArrayList<NoticeWeekItem>();
    int noticeType = 0;
    /**
     * Seven ASCII digits, 48 for '0' and 49 for '1'. saveNotice reads them as a binary string, so
     * index 0 is the bit worth 64 and index 6 the bit worth 1.
     */
    byte[] weekFlags = new byte[7];
    boolean weekChanged = false;

    private DateAndWeekFragment dateAndWeekFragment;

    ArrayList<String> contactNames = new ArrayList<String>();
    ArrayList<String> contactPhones = new ArrayList<String>();
    private Button saveButton;
    private Button backButton;
    private LinearLayout rootLayout;
    private TextView titleView;
    EcalendarTableCustomNoticeBean eventData;
    TextView summaryView;
    TextView advanceView;
    private TextView selectedValueView;
    TextView datetimeView;
    private TextView datetimeTitleView;
    private TextView advanceTitleView;
    private TextView selectedTitleView;
    private LinearLayout datetimeTabLayout;
    private LinearLayout advanceTabLayout;
    private LinearLayout selectedTabLayout;

    private LinearLayout noticeNameLayout;
    String[] cycleNames;
    String[] noticeNames;

    TextView recycleView;
    private LinearLayout recycleLayout;
    String[] weekNames;
    String[] lunarMonths;
    String[] lunarDates;
    WeekChooseDialog reminderDialog = null;
    boolean pending = false;
    boolean isNew;
    /**
     * Guards the save branch against running twice; it is cleared only when the title is rejected,
     * because a successful save finishes the activity.
     */
    boolean saving = false;

    private DateAndWeekListener dateAndWeekListener;
    private AlarmAdvanceListener alarmAdvanceListener;
    private MonthWheelListener monthWheelListener;
    private HourMinuteListener hourMinuteListener;
    private IntervalPickerListener intervalListener;
    private WeekWheelListener weekWheelListener;

    /**
     * Maps the cycle code to the repeat label and picker: 0 shows cycleNames[0] with the
     * date-and-weekday picker, 1 yearly with the month wheel, 2 monthly with the interval picker,
     * 3 weekly with the hour-minute picker when otherData is "d" and with the week wheel
     * otherwise. Any other code changes nothing.
     */
    private void applyRecycleType(int type) {
        if (type == 0) {
            recycleView.setText(cycleNames[0]);
            switchPickerTab(5);
        } else if (type == 1) {
            recycleView.setText(getString(R.string.everyyear));
            switchPickerTab(1);
        } else if (type == 2) {
            recycleView.setText(getString(R.string.everymonth));
            switchPickerTab(3);
        } else if (type == 3) {
            recycleView.setText(getString(R.string.everyweek));
            if ("d".equalsIgnoreCase(eventData.otherData)) {
                switchPickerTab(6);
            } else {
                switchPickerTab(4);
            }
        }
    }

    /**
     * Clears the list, and only a non-empty string then refreshes the count and label. If the JSON
     * fails to parse, the list stays empty, and refreshPeopleInfo then clears itemsPeople.
     */
    private void loadContacts(String names) {
        contacts.clear();
        if (names != null && !names.equals("")) {
            try {
                JSONArray array = new JSONArray(names);
                parseContacts(array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            contactCount = contacts.size();
            refreshPeopleInfo();
        }
    }

    /**
     * A null or empty array returns before the clear, so the current list is kept. Each object
     * must have name, icon and phone; a missing key throws, which stops the loop and keeps the
     * entries already added.
     */
    private void parseContacts(JSONArray array) {
        if (array == null || array.length() == 0)
            return;
        contacts.clear();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ContactBean item = new ContactBean();
                item.name = obj.getString("name");
                item.icon = obj.getString("icon");
                item.phone = obj.getString("phone");
                contacts.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case sets the two tab backgrounds, copies the current eventData values into its
     * fragment and replaces what fragment_container holds. The early return skips a second commit
     * when the tab is already shown.
     */
    private void switchPickerTab(int tab) {
        if (tab == pickerTab)
            return;
        switch (tab) {
            case 1:
                // month date hour minute
            {
                advanceTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_bg);
                datetimeTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_sel);
                // isNormal 1 selects the solar calendar, matching what onSolarChanged writes back.
                monthWheelFragment.setSolar(eventData.isNormal == 1);
                monthWheelFragment.setDate(eventData.syear, eventData.smonth, eventData.sdate);
                monthWheelFragment.setTime(eventData.shour, eventData.sminute);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, monthWheelFragment)
                        .commit();
                break;
            }
            case 2: {
                advanceTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_sel);
                datetimeTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_bg);
                alarmAdvanceFragment.setAdvanceIndex(eventData.getAdvanceIndex(eventData.advance));
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, alarmAdvanceFragment)
                        .commit();
                break;
            }

            case 3: {
                advanceTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_bg);
                datetimeTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_sel);
                // For a monthly notice sdate holds the day of the month, not a full date.
                intervalFragment.interval = eventData.sdate;
                intervalFragment.initHour = eventData.shour;
                intervalFragment.initMinute = eventData.sminute;
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, intervalFragment)
                        .commit();
                break;
            }
            case 4: {
                advanceTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_bg);
                datetimeTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_sel);
                // Finds which single bit of cycleWeek is set, starting from 64 at index 1. For
                // example, 64 gives 1, 2 gives 6, and 1 walks down to index 7, which wraps to 0. A
                // mask of 0, or one with several bits, never matches, so the loop stops at index
                // 8.
                int index = 1;
                int week = 64;
                while (week != eventData.cycleWeek) {
                    week = week >> 1;
                    ++index;
                    if (index > 7) {
                        break;
                    }
                }
                if (index == 7) {
                    index = 0;
                } else if (index > 7) {
                    // Falls back to today with Sunday at 0: a Monday, DAY_OF_WEEK 2, gives (2 + 6)
                    // % 7 = 1.
                    index = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 6) % 7;
                }
                weekWheelFragment.setWeekIndex(index);
                weekWheelFragment.setTime(eventData.shour, eventData.sminute);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, weekWheelFragment)
                        .commit();
                break;
            }
            case 5:
                // date and weekday
            {
                advanceTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_bg);
                datetimeTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_sel);
                dateAndWeekFragment.setDateTime(eventData.syear, eventData.smonth, eventData.sdate,
                        eventData.shour, eventData.sminute);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, dateAndWeekFragment)
                        .commit();
                break;
            }
            case 6: {
                advanceTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_bg);
                datetimeTabLayout
                        .setBackgroundResource(R.drawable.tab_picker_sel);
                hourMinuteFragment.setTime(eventData.shour, eventData.sminute);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, hourMinuteFragment)
                        .commit();
                break;
            }
        }
        // Recorded even for a tab with no case, and then later calls with that tab return early.
        pickerTab = tab;
    }

    /**
     * An empty or null location clears the address, the coordinates and the map picture path;
     * otherwise the bean parses the string itself. The cursor is then placed at the end of the
     * trimmed address.
     */
    private void loadLocation(String data) {
        if (data != null && !data.equals("")) {
            eventData.getLocationToBean(data);
        } else {
            eventData.address = "";
            eventData.x = 0;
            eventData.y = 0;
            eventData.mapPicPath = "";
        }
        addressEdit.setText(eventData.address);
        addressEdit.setSelection(eventData.address.trim().length());
    }

    /**
     * Expects eventData, weekNames and weekItems to be filled already, because the fragments and
     * the title read them here.
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_root);
        applyTheme(rootLayout);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleDateView = (TextView) findViewById(R.id.tv_title_date);
        // Needs weekNames from onCreate, so this must stay after the arrays are loaded.
        updateTitleDate();
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        datetimeView = (TextView) findViewById(R.id.tv_datetime);
        advanceView = (TextView) findViewById(R.id.tv_advance);
        datetimeTitleView = (TextView) findViewById(R.id.tv_datetime_title);
        advanceTitleView = (TextView) findViewById(R.id.tv_advance_title);
        datetimeTabLayout = (LinearLayout) findViewById(R.id.layout_datetime);
        datetimeTabLayout.setOnClickListener(this);
        advanceTabLayout = (LinearLayout) findViewById(R.id.layout_advance);
        advanceTabLayout.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        recycleLayout = (LinearLayout) findViewById(R.id.layout_recycletime);
        recycleLayout.setOnClickListener(this);
        recycleView = (TextView) findViewById(R.id.tv_recycle);

        addressEdit = (EditText) findViewById(R.id.et_address);
        peoplesLayout = (FrameLayout) findViewById(R.id.layout_peoples);
        peoplesLayout.setOnClickListener(this);
        peoplesCountView = (TextView) findViewById(R.id.tv_peoples);

        // The fragments are created once here and reused, so switchPickerTab only refreshes their
        // values before showing them.
        dateAndWeekFragment = DateAndWeekFragment.newInstance("");
        dateAndWeekListener = new DateAndWeekListener() {

            // index is one-based, so index - 1 addresses weekFlags and weekItems. In weekly mode
            // the other days' flags are kept and the chosen day is added; otherwise every day is
            // cleared and only the chosen day stays set.
            @Override
            public void onWeekChanged(int index) {
                weekIndex = index - 1;
                if (noticeType == 3) {
                    for (int i = 0; i < weekItems.size(); i++) {
                        weekFlags[index - 1] = (byte) 48;
                    }
                    weekFlags[index - 1] = (byte) 49;
                    weekChanged = true;
                    weekItems.get(index - 1).selected = true;
                } else {
                    for (int i = 0; i < weekItems.size(); i++) {
                        weekItems.get(i).selected = false;
                        weekFlags[i] = (byte) 48;
                    }
                    weekFlags[index - 1] = (byte) 49;
                    weekChanged = true;
                    weekItems.get(index - 1).selected = true;
                }
                // After 300 ms, replaces the weekday text after the first "(" in the date label; a
                // label with no "(" past its first character is left as it is.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int index = datetimeView.getText()
                                .toString().indexOf("(");
                        if (index > 0) {
                            datetimeView.setText(datetimeView.getText()
                                    .toString().substring(0, index)
                                    + " (" + weekItems.get(weekIndex).name + ")");
                        }
                    }
                }, 300);
            }

            @Override
            public void onDateChanged(int year, int month, int day) {
                datetimeView.setText(year + "-" + month + "-"
                        + day + " ("
                        + weekItems.get(weekIndex).name + ")");
            }
        };
        dateAndWeekFragment.setListener(dateAndWeekListener);

        monthWheelListener = new MonthWheelListener() {

            @Override
            public void onSolarChanged(boolean isSolar) {
                // Solar maps to isNormal 1 and lunar to 0.
                eventData.isNormal = isSolar ? 1
                        : 0;
            }

            @Override
            public void onDateChanged(int year, int month, int date) {
                eventData.syear = year;
                eventData.smonth = month;
                eventData.sdate = date;
            }
        };
        // The month wheel is added rather than replaced as the first fragment, and pickerTab is
        // set to 1 below to match, so switchPickerTab(1) is then a no-op.
        monthWheelFragment.setDate(eventData.syear, eventData.smonth, eventData.sdate);
        monthWheelFragment.setTime(eventData.shour, eventData.sminute);
        monthWheelFragment
                .setSolar(eventData.isNormal == 1);
        monthWheelFragment.setListener(monthWheelListener);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, monthWheelFragment).commit();
        selectedTabLayout = datetimeTabLayout;
        selectedValueView = datetimeView;
        selectedTitleView = datetimeTitleView;
        pickerTab = 1;

        alarmAdvanceListener = new AlarmAdvanceListener() {

            @Override
            public void onAdvanceChanged(int index) {
                // Turns the picker index into an advance time, then shows its name from
                // noticeNames.
                eventData.advance = eventData.getAdvanceTime(index);
                advanceView.setText(eventData.getAlarmName(eventData.advance, noticeNames));
            }
        };
        alarmAdvanceFragment.setListener(alarmAdvanceListener);
        alarmAdvanceFragment.setAdvanceIndex(eventData.getAdvanceIndex(eventData.advance));
        intervalListener = new IntervalPickerListener() {

            @Override
            public void onTimeChanged(int interval, int hour, int minute) {
                // In monthly mode the interval is stored in sdate, which saveNotice keeps while it
                // pins the year and month to now.
                eventData.sdate = interval;
                eventData.shour = hour;
                eventData.sminute = minute;
            }
        };
        intervalFragment = IntervalPickerFragment.newInstance(
                getString(R.string.everymonth),
                getString(R.string.str_day), eventData.sdate,
                eventData.shour, eventData.sminute);
        intervalFragment.setListener(intervalListener);

        weekWheelFragment = new WeekHourMinuteWheelFragment();
        weekWheelFragment
                .setLeftLabel(getString(R.string.interval_every));
        weekWheelListener = new WeekWheelListener() {

            @Override
            public void onTimeChanged(int weekday, int hour, int minute) {
                eventData.shour = hour;
                eventData.sminute = minute;
                // sdate holds the weekday number here, with 0 for Sunday, which is the index that
                // switchPickerTab case 4 recovers from cycleWeek.
                eventData.sdate = weekday;
                // Stores the chosen weekday as one bit counted down from 64. Weekday 1 sets 64
                // (binary 1000000), weekday 6 sets 2 and weekday 0 sets 1.
                eventData.cycleWeek = 0x1 << ((7 - weekday) % 7);
            }

        };
        weekWheelFragment.setListener(weekWheelListener);

        hourMinuteFragment = HourMinuteFragment.newInstance("");
        hourMinuteListener = new HourMinuteListener() {

            @Override
            public void onTimeChanged(int hour, int minute) {
                eventData.shour = hour;
                eventData.sminute = minute;
            }
        };
        hourMinuteFragment.setListener(hourMinuteListener);
        // Runs last, so a cycle other than yearly replaces the month wheel added above with the
        // right picker.
        applyRecycleType(eventData.cycle);
    }
    /**
     * Runs on every click, so opening a dialog or picker never leaves the keyboard over it.
     */
    private void hideKeyboard(){
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(contentEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Needs weekItems to hold at least seven entries. A Sunday gives DAY_OF_WEEK 1, so 0, which
     * becomes 6; a Wednesday gives 4, so 3, which becomes 2. The flags are reset to that single
     * day, and populateViews overwrites them from cycleWeek.
     */
    private void initWeekFlags() {
        Calendar c = Calendar.getInstance();
        c.set(eventData.syear, eventData.smonth - 1,
                eventData.sdate);
        weekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekIndex == 0)
            weekIndex = 6;
        else
            weekIndex = weekIndex - 1;
        for (int i = 0; i < 7; i++) {
            weekItems.get(i).selected = false;
            weekFlags[i] = (byte) 48;
        }

        weekFlags[weekIndex] = (byte) 49;
    }

    /**
     * The weekday index puts Sunday at 0: a Tuesday, DAY_OF_WEEK 3, gives (3 + 6) % 7 = 2 into
     * weekNames.
     */
    private void updateTitleDate() {
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int week = (c.get(Calendar.DAY_OF_WEEK) + 6) % 7;
        titleDateView.setText(getString(R.string.today) + " " + month
                + getString(R.string.str_month) + day
                + getString(R.string.str_day) + " " + weekNames[week]);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recycleView
                            .setText(getString(R.string.everyyear));
                    break;
                case 2:
                    recycleView
                            .setText(getString(R.string.everymonth));
                    break;
            }
        }
    };

    /**
     * Runs after initViews, because it writes into views and posts label updates that must follow
     * the label set there.
     */
    private void populateViews() {
        contentEdit.setText(eventData.title);
        if (eventData.title != null && eventData.title.length() > 0) {
            contentEdit.setSelection(eventData.title.trim()
                    .length());
        }
        advanceView.setText(eventData.getAlarmName(eventData.advance, noticeNames));
        // Splits the low seven bits of cycleWeek into flags, from the last index back. For
        // example, 65 (binary 1000001) sets indexes 0 and 6 and leaves the rest at 48.
        int weekFlag = eventData.cycleWeek;
        for (int i = 0; i < 7; i++) {
            weekFlags[6 - i] = (byte) (48 + weekFlag % 2);
            weekFlag = weekFlag >> 1;
        }
        if (eventData.cycle == 2) {
            // Message 1 shows "every year" and message 2 shows "every month". The posted label
            // matches the one applyRecycleType set during initViews.
            handler.sendEmptyMessage(2);
        } else if (eventData.cycle == 1) {
            handler.sendEmptyMessage(1);
        }
        // A null or empty itemsPeople leaves contacts empty, and refreshPeopleInfo then sets
        // itemsPeople to null.
        parseContacts(eventData.itemsPeople);
        refreshPeopleInfo();
        titleView.setText(CalendarUtils.getCatName(this,catId));
    }

    /**
     * Writes the same three keys that parseContacts reads, so the array survives a round trip
     * through the contact picker. An entry whose put fails is left out.
     */
    private JSONArray getContacts() {
        JSONArray jsarray = new JSONArray();
        for (ContactBean item : contacts) {
            JSONObject jsobj = new JSONObject();
            try {
                jsobj.put("name", item.name);
                jsobj.put("phone", item.phone);
                jsobj.put("icon", item.icon);
                jsarray.put(jsobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsarray;
    }

    /**
     * With contacts, an empty title is filled with their names: "A" and "B" build "A,B,", and
     * dropping the last character gives "A,B". With none, the count, the label and itemsPeople are
     * cleared.
     */
    private void refreshPeopleInfo() {
        StringBuffer sb = new StringBuffer();
        if (contacts == null || contacts.size() == 0) {
            peoplesCountView.setText("");
            contactCount = 0;
            eventData.itemsPeople = null;
        } else {
            for (int i = 0; i < contacts.size(); i++) {
                sb.append(contacts.get(i).name).append(",");
            }
            eventData.itemsPeople = getContacts();
            peoplesCountView.setText("" + contacts.size());
            if (contentEdit.getText().toString().trim().length() < 1) {
                contentEdit.setText(sb
                        .substring(0, sb.length() - 1));
            }
        }
    }

    /**
     * Reads columns by position, so indexes 0 to 27 must keep the query's column order. If no row
     * matches, eventData keeps its defaults and originalData stays empty. The cursor is closed in
     * both cases.
     */
    private void loadNoticeFromDb() {
        Cursor c = NoticeDao.getInstance(
                getApplicationContext()).queryById(dataId);
        if (c != null && c.moveToFirst()) {
            eventData.id = c.getInt(0);
            eventData.sid = c.getString(1);
            eventData.flag = c.getInt(2);
            eventData.isSyn = c.getInt(3);
            eventData.tx = c.getLong(4);
            eventData.lineType = c.getInt(5);
            String content = c.getString(6);
            // The lazy pattern removes each tag on its own, so "<b>Hi</b>" becomes "Hi".
            eventData.title = content.replaceAll(
                    "<.*?>", "");
            eventData.note = c.getString(7);
            eventData.catId = c
                    .getInt(8);
            eventData.isRing = c.getInt(9);
            eventData.ring = c
                    .getString(10);
            eventData.isNormal = c.getInt(11);
            eventData.syear = c.getInt(12);
            eventData.smonth = c.getInt(13);
            eventData.sdate = c.getInt(14);
            eventData.shour = c.getInt(15);
            eventData.sminute = c.getInt(16);
            eventData.nyear = c.getInt(17);
            eventData.nmonth = c.getInt(18);
            eventData.ndate = c.getInt(19);
            eventData.nhour = c.getInt(20);
            eventData.nminute = c.getInt(21);
            eventData.advance = c.getLong(22);
            eventData.cycle = c.getInt(23);
            eventData.cycleWeek = c.getInt(24);
            eventData.data = c.getString(25);
            eventData.otherData = c.getString(26);
            eventData.time = c.getLong(27);
            // lunar months have at most 30 days
            if (eventData.isNormal == 0 && eventData.sdate > 30) {
                eventData.sdate = 30;
            }
            // stringToBean runs before parseContacts, and the snapshot below is taken after both.
            eventData.stringToBean(eventData.data);
            parseContacts(eventData.itemsPeople);
            // saveNotice compares against this to skip saving when nothing changed.
            originalData = eventData.editedContent();
            // Records the stored cycle so onWeekChanged knows whether weekly mode is active.
            noticeType = eventData.cycle;
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * The dialog's confirm and cancel buttons both get this listener, so cancelling also commits
     * the current flags. If no flag is set, cycle is still 3 with a mask of 0 and the label stays
     * as it was.
     */
    private View.OnClickListener createWeekClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeType = 3;
                reminderDialog.cancel();
                eventData.cycle = 3;
                eventData.cycleWeek = 0;
                for (int i = 0; i < weekItems.size(); i++) {
                    // Shift binds looser than minus, so this is 1 << (6 - i): flag 0 maps to 64
                    // and flag 6 maps to 1, the same layout populateViews uses. The mask is rebuilt
                    // from the flags.
                    eventData.cycleWeek |= weekFlags[i] == 49 ? (1 << 6 - i)
                            : 0;
                }
                boolean changed = false;
                for (int i = 0; i < weekFlags.length; i++) {
                    if (weekFlags[i] == 49) {
                        weekChanged = true;
                        changed = true;
                        break;
                    }
                }
                if (changed) {
                    recycleView.setText(getResources()
                            .getString(R.string.everyweek));
                }
            }
        };
    }

    /**
     * position is used as the weekFlags index, so the dialog rows must follow the flag order. Each
     * tap flips 48 and 49 and the matching selected state.
     */
    private AdapterView.OnItemClickListener createWeekItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                weekFlags[position] = (byte) (weekFlags[position] == 48 ? 49
                        : 48);
                if ((weekItems.get(position)).selected) {
                    (weekItems.get(position)).selected = false;
                } else {
                    (weekItems.get(position)).selected = true;
                }
            }
        };
    }

    /**
     * The cycle is set to weekly before the dialog opens, and the caller applies the weekly picker
     * at once.
     */
    final void showWeekDialog() {
        eventData.cycle = 3;
        noticeType = 3;
        if (noticeType != 3) {
            for (int i = 0; i < 7; i++) {
                weekItems.get(i).selected = false;
                weekFlags[i] = (byte) 48;
            }
        }
        reminderDialog = new WeekChooseDialog(this);
        boolean flag = false;
        // The dialog shows the days the flags hold, e.g. a loaded weekly mask.
        for (int i = 0; i < weekItems.size(); i++) {
            (weekItems.get(i)).selected = (weekItems.get(i)).checked = weekFlags[i] == 49;
            if ((weekItems.get(i)).selected) {
                flag = true;
            }
        }
        // With no day set, the notice date's weekday from weekIndex is checked so the dialog never
        // opens empty.
        if (!flag) {
            weekItems.get(weekIndex).selected = weekItems.get(weekIndex).checked = true;
            weekFlags[weekIndex] = (byte) 49;
        }
        reminderDialog.setWeekItems(weekItems, createWeekItemClickListener());
        reminderDialog.setConfirmListener(createWeekClickListener());
        reminderDialog.setCancelListener(createWeekClickListener());
        reminderDialog.show();
    }

    /**
     * Adds a row when dataId is -1 and updates it otherwise. It sets hasChanges, which onClick
     * reads for the result code.
     */
    public void saveNotice(EcalendarTableCustomNoticeBean data) {
        NoticeDao dao = NoticeDao.getInstance(this);
        Calendar c = Calendar.getInstance();
        data.getReminderTime(data);
        // Parses the seven flags as binary; the hex step gives back the same number, so flags
        // "1000001" become 65.
        if ("d".equals(data.otherData)) {
            data.cycleWeek = Integer.parseInt(Integer.toHexString(Integer.valueOf(new String(weekFlags), 2)), 16);
        }

        // A monthly notice keeps its day from sdate but takes this year and month; a weekly one
        // takes today's full date. Both are forced to solar.
        if (data.cycle == 2) {
            data.syear = c.get(Calendar.YEAR);
            data.smonth = c.get(Calendar.MONTH) + 1;
            data.isNormal = 1;
        } else if (data.cycle == 3) {
            data.syear = c.get(Calendar.YEAR);
            data.smonth = c.get(Calendar.MONTH) + 1;
            data.sdate = c.get(Calendar.DAY_OF_MONTH);
            data.isNormal = 1;
        }
        data.title = contentEdit.getText().toString().trim();
        data.getReminderTime(data);
        data.data = data.beanToString();
        // Calendar.set with five fields leaves the current seconds and milliseconds in place, so
        // the stored time carries them.
        if (dataId == -1) {
            c.set(data.syear, data.smonth - 1, data.sdate,
                    data.shour, data.sminute);
            data.time = c.getTimeInMillis();
            // insert
            hasChanges = true;
            // The new row's id is stored in data.id before the sync starts and before
            // ReminderManager reads it below.
            SynService.startSyncLegacy(this, data.id = (int) dao
                    .insert(data));
        } else {
            // When editing produces the same content as loaded, this returns before update,
            // sync and reminder notification. hasChanges stays false, so the caller gets
            // RESULT_CANCELED.
            if (originalData.equals(data.editedContent())) {
                hasChanges = false;
                return;
            }
            // Sets isSyn to 0 and flag to 6 before the row is written.
            data.isSyn = 0;
            data.flag = 6;
            // In this branch c was never moved, so it still holds the current clock time. If any
            // stored field differs from now, time is set to the chosen date and time.
            if (data.sminute != c
                    .get(Calendar.MINUTE)
                    || data.shour != c
                    .get(Calendar.HOUR_OF_DAY)
                    || data.sdate != c
                    .get(Calendar.DAY_OF_MONTH)
                    || data.smonth != c
                    .get(Calendar.MONTH) + 1
                    || data.syear != c
                    .get(Calendar.YEAR)) {
                CalendarUtils.log("update time+++++++++++++++");
                c.set(data.syear, data.smonth - 1, data.sdate,
                        data.shour, data.sminute);
                data.time = c.getTimeInMillis();
            }
            hasChanges = true;
            dao.update(data);
            SynService.startSyncLegacy(this, dataId);
        }
        // Reached after an insert or an update that changed something; the unchanged case returned
        // earlier.
        ReminderManager.getInstance(this).notifyDataChanged(data.flag, data.id);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    /**
     * A cancelled picker or any other request code leaves the contacts and location as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode != REQUEST_CONTACTS_RESULT) {
            if (requestCode == REQUEST_CONTACTS) {
                loadContacts(data.getStringExtra("contacts"));
            } else if (requestCode == REQUEST_LOCATION) {
                // 选择地理位置后的返回值
                loadLocation(data.getStringExtra("location"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        // A title of 100 or more characters, counted before trimming, is rejected with an error on
        // the field, and saving is reset so the user can try again.
        if (v == saveButton) {
            if(!saving) {
                saving = true;
                if (contentEdit.getText().toString()
                        .length() >= 100) {
                    contentEdit
                            .setError(Html
                                    .fromHtml("<font color=\"#000000\">"
                                            + getResources()
                                            .getString(
                                                    R.string.notice_title_err)
                                            + "</font>"));
                    contentEdit.requestFocus();
                    saving = false;
                    return;
                }
                //点击保存按钮时进行新建提醒
                eventData.itemsPeople = getContacts();
                eventData.data = eventData.beanToString();
                eventData.title = contentEdit
                        .getText().toString().trim();
                eventData.getReminderTime(eventData);
                saveNotice(eventData);
                if (hasChanges) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }

                // Runs only for a screen opened with the "new" extra, and after the save whatever
                // saveNotice decided.
                if (isNew) {
                    NoticeHelper.onNoticeCreated(this);
                }
                finish();
            }
        } else if (v == backButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == noticeNameLayout) {
            new AlertDialog.Builder(this).setItems(noticeNames,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            contentEdit.setText(noticeNames[which]);
                        }
                    }).show();
        } else if (v == recycleLayout) {
            // The solar and lunar lists give the same positions different meanings, so the handler
            // below maps k by the same isNormal test.
            if (eventData.isNormal == 1) {
                cycleNames = getResources().getStringArray(
                        R.array.noticeCycles);
            } else {
                cycleNames = getResources().getStringArray(
                        R.array.festivalCycles_short);
            }
            new AlertDialog.Builder(this).setItems(cycleNames,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int k) {
                            if (eventData.isNormal == 1) {
                                // Solar list: k 0 to 2 pick no repeat, yearly and monthly; k 3
                                // opens the week dialog, which has already set cycle to 3.
                                if (k == 0) {
                                    recycleView.setText(cycleNames[k]);
                                    eventData.cycle = 0;
                                } else if (k == 1) {
                                    handler.sendEmptyMessage(1);
                                    eventData.cycle = 1;
                                } else if (k == 2) {
                                    handler.sendEmptyMessage(2);
                                    eventData.cycle = 2;
                                } else if (k == 3) {
                                    showWeekDialog();
                                }
                                applyRecycleType(eventData.cycle);

                            } else {
                                // Lunar list: k 0 is yearly, 1 monthly and 2 no repeat.
                                if (k == 0) {
                                    eventData.cycle = 1;
                                } else if (k == 1) {
                                    eventData.cycle = 2;
                                } else if (k == 2) {
                                    eventData.cycle = 0;
                                }
                                applyRecycleType(eventData.cycle);
                                // cycleNames now holds the lunar list, so applyRecycleType's
                                // cycleNames[0] shows the yearly entry; this shows the chosen
                                // entry instead.
                                if (k == 2) {
                                    recycleView.setText(cycleNames[k]);
                                }
                            }
                        }
                    }).show();
        } else if (v == peoplesLayout) {
            // Below API level 5 the contact picker is not started and a toast is shown. Both
            // branches pass the current contacts as a JSON array string.
            if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
                if (contacts.size() == 0) {
                    Intent intent = new Intent(TimingGreetingActivity.this, SelectContactActivity.class);
                    intent.putExtra("contacts", "" + getContacts());
                    startActivityForResult(intent, REQUEST_CONTACTS);
                } else {
                    Intent intent = new Intent(TimingGreetingActivity.this, SelectContactActivity.class);
                    intent.putExtra("contacts", getContacts()
                            .toString());
                    startActivityForResult(intent, REQUEST_CONTACTS);
                }
            } else {
                Toast toast = Toast.makeText(this,
                        R.string.import_error, Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (v == datetimeTabLayout) {
            // Moves the highlight to the date tab, then applyRecycleType shows the picker for the
            // current cycle.
            selectedTabLayout.setBackgroundResource(R.drawable.tab_picker_bg);
            selectedTabLayout = datetimeTabLayout;
            selectedValueView = datetimeView;
            selectedTitleView = datetimeTitleView;
            selectedTabLayout.setBackgroundResource(R.drawable.tab_picker_sel);
            applyRecycleType(eventData.cycle);
        } else if (v == advanceTabLayout) {
            // Moves the highlight to the advance tab and shows the advance picker.
            selectedTabLayout.setBackgroundResource(R.drawable.tab_picker_bg);
            selectedTabLayout = advanceTabLayout;
            selectedValueView = advanceView;
            selectedTitleView = advanceTitleView;
            selectedTabLayout.setBackgroundResource(R.drawable.tab_picker_sel);
            switchPickerTab(2);
        }

    }

    /**
     * The arrays and weekItems are loaded before eventData is filled, and the bean is filled
     * before initWeekFlags, initViews and populateViews run, because each of those reads the
     * earlier ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_timminggreeting);
        Intent intent = getIntent();
        isNew = intent.getBooleanExtra("new", false);
        // A missing catId becomes -1 and is copied into the bean for a new notice.
        catId = intent.getIntExtra("catId", -1);
        dataId = intent.getIntExtra("dataId", -1);
        eventData = new EcalendarTableCustomNoticeBean();
        eventData.catId = catId;
        cycleNames = getResources().getStringArray(R.array.noticeCycles);
        noticeNames = getResources().getStringArray(R.array.notice_name_arr);
        weekNames = getResources().getStringArray(R.array.zhouX);
        lunarMonths = CnNongLiManager.lunarMonth;
        lunarDates = CnNongLiManager.lunarDate;
        weekItems = CalendarUtils.getWeekItems();

        String title = intent.getStringExtra("title");
        if (dataId != -1) {
            // id != -1,edit note
            loadNoticeFromDb();
        } else {
            // For a new notice each date and time extra falls back to the current clock, with the
            // month one-based.
            Calendar c = Calendar.getInstance();
            eventData.syear = intent.getIntExtra("year",
                    c.get(Calendar.YEAR));
            eventData.smonth = intent.getIntExtra(
                    "month", c.get(Calendar.MONTH) + 1);
            eventData.sdate = intent.getIntExtra("date",
                    c.get(Calendar.DAY_OF_MONTH));
            eventData.isNormal = 1;
            eventData.shour = intent.getIntExtra("hour",
                    c.get(Calendar.HOUR_OF_DAY));
            eventData.sminute = intent.getIntExtra("minute",
                    c.get(Calendar.MINUTE));
            eventData.title = title;
            eventData.cycle = 0;
            // A new notice starts with flag 5 and isSyn 0; saveNotice keeps them for the insert.
            eventData.flag = 5;
            eventData.isSyn = 0;
        }

        initWeekFlags();
        initViews();
        populateViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels without saving; the event still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
