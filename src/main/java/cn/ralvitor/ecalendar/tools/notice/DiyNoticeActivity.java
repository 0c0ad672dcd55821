/*
 * Lets the user create or edit one custom reminder and saves it. onCreate reads the intent extras.
 * It then either loads an existing record through NoticeDao or fills in defaults from the extras
 * and the current time. After that it runs initWeek, initViews and fillData in that order, because
 * each step reads the event fields the one before set. The event bean is the shared state: picker
 * fragments, dialogs and callback objects built with this activity write into it, while switchTab
 * swaps the fragment shown below the two tabs. Saving writes a new row or an update, starts a
 * sync, refreshes the alarm and finishes with a result code that tells whether anything changed.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.ContactBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.NoticeHelper;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.model.NoticeWeekItem;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceListener;
import cn.ralvitor.ecalendar.tools.fragment.DateAndWeekFragment;
import cn.ralvitor.ecalendar.tools.fragment.DateAndWeekListener;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteFragment;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteListener;
import cn.ralvitor.ecalendar.tools.fragment.IntervalPickerListener;
import cn.ralvitor.ecalendar.tools.fragment.IntervalPickerFragment;
import cn.ralvitor.ecalendar.tools.fragment.MonthDateHourMinuteWheelFragment;
import cn.ralvitor.ecalendar.tools.fragment.MonthWheelListener;
import cn.ralvitor.ecalendar.tools.fragment.WeekHourMinuteWheelFragment;
import cn.ralvitor.ecalendar.tools.fragment.WeekWheelListener;
import cn.ralvitor.ecalendar.tools.notebook.ContactPickerDialog;
import cn.ralvitor.ecalendar.tools.task.WeekChooseDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;
import cn.ralvitor.ecalendar.tools.task.activity.SelectPlaceActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiyNoticeActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Builds one JSON object per contact with name, phone and icon keys, in list order. An empty
     * list yields an empty array, not null. If a put throws, that contact's object is never added
     * to the array. Used when saving, when opening the contact picker and when refreshing the
     * contact row.
     */
    final JSONArray buildContactsJson() {
        JSONArray json = new JSONArray();
        for (ContactBean contact : contacts) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", contact.name);
                object.put("phone", contact.phone);
                object.put("icon", contact.icon);
                json.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Joins names as "A,B," and cuts the last character to show "A,B". The same pass stores the
     * JSON in the event. With no contacts it shows the placeholder text, zeroes contactCount and
     * sets itemsPeople to null rather than to an empty array.
     */
    final void refreshContacts() {
        StringBuffer s = new StringBuffer();
        if (contacts != null && contacts.size() != 0) {
            for (int i = 0; i < contacts.size(); i++) {
                s.append(contacts.get(i).name).append(",");
            }
            event.itemsPeople = buildContactsJson();
            peoplesText.setText(s.substring(0, s.length() - 1));
        } else {
            peoplesText.setText(getResources().getString(R.string.click2addContact));
            contactCount = 0;
            event.itemsPeople = null;
        }
    }

    /**
     * Clears the list first. Only non-empty input then updates contactCount and the displayed
     * names; for null or empty input those are left as they were.
     */
    private void loadContacts(String originContacts) {
        contacts.clear();
        if (originContacts != null && !originContacts.equals("")) {
            try {
                JSONArray json = new JSONArray(originContacts);
                // If the string is not a JSON array, the list stays empty and refreshContacts
                // shows the placeholder.
                parseContacts(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contactCount = contacts.size();
            refreshContacts();
        }
    }

    /**
     * Each element needs string values for name, icon and phone. A missing key throws, which ends
     * the loop and keeps the contacts parsed before it. A null or empty array returns before the
     * clear, so the current list is kept.
     */
    private void parseContacts(JSONArray json) {
        if (json == null || json.length() == 0) {
            return;
        }
        contacts.clear();
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject obj = json.getJSONObject(i);
                ContactBean c = new ContactBean();
                c.name = obj.getString("name");
                c.icon = obj.getString("icon");
                c.phone = obj.getString("phone");
                contacts.add(c);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_CONTACT = 2;

    private static final int SELECT_TIME = 3;

    private static final int REQUEST_LOCATION = 4;

    TextView selectDateText;

    TextView selectTimeText;

    TextView dayWeekText;

    TextView noticeTimeText;

    TextView recycleText;

    private TextView peoplesText;

    EditText addressEdit;

    WheelPickerDialog datePicker;

    WheelPickerDialog timePicker;

    private AlarmAdvanceListener alarmAdvanceListener;

    private IntervalPickerListener intervalListener;

    private MonthWheelListener monthWheelListener;

    private WeekWheelListener weekWheelListener;

    private HourMinuteListener hourMinuteListener;

    private DateAndWeekListener dateAndWeekListener;

    TextView datetimeText;

    TextView advanceText;

    private TextView currentValueText;

    private TextView currentTitleText;

    private TextView datetimeTitleText;

    private TextView advanceTitleText;

    private LinearLayout datetimeLayout;

    private LinearLayout advanceLayout;

    private LinearLayout currentLayout;

    /**
     * Today's day of month from initDate. It is the base date for adjustLunarTime, together with
     * currentYear and currentMonth.
     */
    private int currentDay;

    /**
     * Starts at 0 so the first switchTab call always acts. initViews sets it to 1 to match the
     * fragment it adds directly.
     */
    private int currentTab = 0;

    private int selectedIndex = 0;

    private IntervalPickerFragment intervalPicker;

    private WeekHourMinuteWheelFragment weekWheelFragment;

    private HourMinuteFragment hourMinuteFragment;

    private DateAndWeekFragment dateAndWeekFragment;

    /**
     * These two fragments exist from construction. The others are created in initViews, so
     * switchTab must not run before initViews.
     */
    private AlarmAdvanceFragment alarmAdvanceFragment = new AlarmAdvanceFragment();

    private MonthDateHourMinuteWheelFragment monthWheelFragment = new MonthDateHourMinuteWheelFragment();

    private Button saveButton;

    private Button backButton;

    private Button positionButton;

    private LinearLayout peoplesLayout;

    private LinearLayout rootLayout;

    private LinearLayout dateLayout;

    private LinearLayout timeLayout;

    private LinearLayout noticeTimeLayout;

    private LinearLayout recycleLayout;

    private int contactCount = 0;

    private TextView titleText;

    private TextView titleDateText;

    private EditText contentEdit;

    String[] cycleNames;

    String[] noticeNames;

    String[] weekNames;

    ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();

    EcalendarTableCustomNoticeBean event;

    /**
     * The cycle the week selection belongs to. loadNotice copies the stored cycle here, and
     * showWeekPicker clears selections only when this is not 3.
     */
    int noticeType = 0;

    String[] lunarMonths;

    String[] lunarDates;

    /**
     * Seven ASCII '0'/'1' characters with index 0 for Monday through 6 for Sunday. saveEvent
     * parses them as a binary number, so index 0 is the highest bit (0x40).
     */
    byte[] weekBits = new byte[7];

    /**
     * -1 means a new record: onCreate skips loadNotice, and saveEvent inserts instead of updating.
     */
    private int noticeId = -1;

    /**
     * Stays empty for new records. It is only compared in the update branch of saveEvent.
     */
    private String originalJson = "";

    ArrayList<NoticeWeekItem> weekItems = new ArrayList<NoticeWeekItem>();

    /**
     * Weekday of the event's start date, 0 for Monday to 6 for Sunday. showWeekPicker preselects
     * it when no day is selected.
     */
    private int weekIndex = -1;

    int requestContacts = REQUEST_CONTACT;

    private int requestOther = SELECT_TIME;

    int requestLocation = REQUEST_LOCATION;

    /**
     * From the "new" extra. When true, a save also calls NoticeHelper.notifyNewNotice.
     */
    boolean isNew;

    boolean isWidgetAdd;

    boolean flag = false;

    int currentYear;

    int currentMonth;

    ArrayList<String> nameList = new ArrayList<String>();

    ArrayList<String> phoneList = new ArrayList<String>();

    WeekChooseDialog reminderDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diynotice);
        Intent it = getIntent();
        // Keeps the soft keyboard closed when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        isNew = it.getBooleanExtra("new", false);
        noticeId = it.getIntExtra("dataId", -1);
        int catId = it.getIntExtra("catId", -1);
        String title = it.getStringExtra("title");
        isWidgetAdd = it.getBooleanExtra("isWidgetAdd", false);
        // 初始化数据
        event = new EcalendarTableCustomNoticeBean();
        event.catId = catId;

        // Captures today's date before any event date is read. adjustLunarTime later calculates
        // from these fields.
        initDate();
        cycleNames = getResources().getStringArray(R.array.noticeCycles);
        noticeNames = getResources().getStringArray(R.array.notice_name_arr);
        weekNames = getResources().getStringArray(R.array.zhouX);
        lunarMonths = CnNongLiManager.lunarMonth;
        lunarDates = CnNongLiManager.lunarDate;

        // Replaces the list created with the field. initWeek and showWeekPicker index it 0 to 6,
        // so it must hold at least seven items.
        weekItems = CalendarUtils.getWeekItems();

        // 加载数据
        if (noticeId != -1) {
            loadNotice();
        } else {
            // Without a stored record the extras decide the start. Missing ones fall back to the
            // current time, with the month converted to 1-based (for example Calendar.MONTH 0
            // becomes 1).
            Calendar c = Calendar.getInstance();
            event.syear = it.getIntExtra("year", c.get(Calendar.YEAR));
            event.smonth = it.getIntExtra("month", 1 + c.get(Calendar.MONTH));
            event.sdate = it.getIntExtra("date", c.get(Calendar.DATE));
            event.isNormal = 1;
            event.shour = it.getIntExtra("hour", c.get(Calendar.HOUR_OF_DAY));
            event.sminute = it.getIntExtra("minute", c.get(Calendar.MINUTE));
            event.title = title;

            event.cycle = 0;
            event.flag = 5;
            event.isSyn = 0;
        }

        // Must run after the event's date is known, because it takes the weekday from syear,
        // smonth and sdate.
        initWeek();

        initViews();

        fillData();
    }

    /**
     * Maps the cycle to its label and picker tab: 0 shows tab 5, 1 tab 1, 2 tab 3, and 3 shows tab
     * 6 when otherData is "d" in any case, otherwise tab 4. Other values change nothing.
     */
    void setNoticeType(int newType) {
        if (newType == 0) {
            recycleText.setText(cycleNames[0]);
            switchTab(5);
        } else if (newType == 1) {
            recycleText.setText(getString(R.string.everyyear));
            switchTab(1);
        } else if (newType == 2) {
            recycleText.setText(getString(R.string.everymonth));
            switchTab(3);
        } else if (newType == 3) {
            recycleText.setText(getString(R.string.everyweek));
            if ("d".equalsIgnoreCase(event.otherData)) {
                switchTab(6);
            } else {
                switchTab(4);
            }
        }
    }

    /**
     * Same cycle-to-tab mapping as setNoticeType, but it leaves the cycle label alone. It is used
     * when the date-time tab is tapped again.
     */
    private void setCycleIndex(int newIndex) {
        if (newIndex == 0) {
            switchTab(5);
        } else if (newIndex == 1) {
            switchTab(1);
        } else if (newIndex == 2) {
            switchTab(3);
        } else if (newIndex == 3) {
            if ("d".equalsIgnoreCase(event.otherData)) {
                switchTab(6);
            } else {
                switchTab(4);
            }
        }
    }

    /**
     * A null or empty address clears the address, both coordinates and the map picture path. Any
     * other string is parsed into the bean by getLocationToBean. The cursor is then placed at the
     * length of the trimmed address.
     */
    void setLocation(String address) {
        if (address == null || address.equals("")) {
            event.address = "";
            event.x = 0.0d;
            event.y = 0.0d;
            event.mapPicPath = "";
        } else {
            event.getLocationToBean(address);
        }
        addressEdit.setText(event.address);
        addressEdit.setSelection(event.address.trim().length());
    }

    /**
     * Tabs: 1 month/date wheel, 2 alarm advance, 3 monthly interval, 4 weekday wheel, 5 date with
     * weekday, 6 hour and minute. A call for the tab already shown does nothing, so that fragment
     * is not reseeded from the event. Each case seeds its fragment from the event and then
     * replaces the container content.
     */
    private void switchTab(int tab) {
        if (tab != currentTab) {
            switch (tab) {
                case 1:
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    datetimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    monthWheelFragment.setSolar(event.isNormal == 1);
                    monthWheelFragment.setDate(event.syear, event.smonth, event.sdate);
                    monthWheelFragment.setTime(event.shour, event.sminute);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, monthWheelFragment).commit();
                    break;
                case 2:
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    datetimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    alarmAdvanceFragment.setAdvanceIndex(event.getAdvanceIndex(event.advance));
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, alarmAdvanceFragment).commit();
                    break;
                case 3:
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    datetimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    // The monthly picker uses the start day of month as its interval value.
                    intervalPicker.interval = event.sdate;
                    intervalPicker.initHour = event.shour;
                    intervalPicker.initMinute = event.sminute;
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, intervalPicker).commit();
                    break;
                case 4:
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    datetimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    // Finds which single bit cycleWeek holds, scanning from 0x40 down. For example
                    // 0x10 ends at index 3 and 0x01 ends at 7, which wraps to 0. For zero or
                    // several bits, t shifts to 0, the loop stops at index 8, and today's weekday
                    // is used instead (Sunday 0 to Saturday 6).
                    int t = 0x40;
                    int index = 1;
                    while (t != event.cycleWeek && index < 8){
                        t >>= 1;
                        index++;
                    }
                    if(index == 7){
                        index = 0;
                    }else if(index > 7){
                        Calendar calendar = Calendar.getInstance();
                        index = (calendar.get(Calendar.DAY_OF_WEEK) + 6) % 7;
                    }
                    weekWheelFragment.setWeekIndex(index);
                    weekWheelFragment.setTime(event.shour, event.sminute);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, weekWheelFragment).commit();
                    break;
                case 5:
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    datetimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    dateAndWeekFragment.setDateTime(event.syear, event.smonth, event.sdate, event.shour, event.sminute);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, dateAndWeekFragment).commit();
                    break;
                case 6:
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    datetimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    hourMinuteFragment.setTime(event.shour, event.sminute);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, hourMinuteFragment).commit();
                    break;
                default:
                    break;
            }
            // Runs for unknown tab numbers too, so currentTab can hold a value with no fragment
            // behind it.
            currentTab = tab;
        }

    }

    /**
     * Uses the content field's window token. Every click calls this before anything else.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initDate() {
        Calendar cCalendar = Calendar.getInstance();
        currentYear = cCalendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to match the event's 1-based months.
        currentMonth = cCalendar.get(Calendar.MONTH) + 1;
        currentDay = cCalendar.get(Calendar.DATE);
    }

    /**
     * Finds the views and wires clicks to this activity. It must run before setNoticeType, which
     * writes to recycleText and the tab backgrounds.
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_root);
        setListener(rootLayout);

        titleText = (TextView) this.findViewById(R.id.tv_title);

        titleDateText = (TextView) this.findViewById(R.id.tv_title_date);
        initTitleDate();

        saveButton = (Button) this.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        backButton = (Button) this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        datetimeText = (TextView) findViewById(R.id.tv_datetime);
        advanceText = (TextView) findViewById(R.id.tv_advance);
        datetimeTitleText = (TextView) findViewById(R.id.tv_datetime_title);
        advanceTitleText = (TextView) findViewById(R.id.tv_advance_title);
        datetimeLayout = (LinearLayout) findViewById(R.id.layout_datetime);
        datetimeLayout.setOnClickListener(this);
        advanceLayout = (LinearLayout) findViewById(R.id.layout_advance);
        advanceLayout.setOnClickListener(this);

        contentEdit = (EditText) this.findViewById(R.id.et_content);

        dateLayout = (LinearLayout) this.findViewById(R.id.layout_date);
        dateLayout.setOnClickListener(this);
        timeLayout = (LinearLayout) this.findViewById(R.id.layout_time);
        timeLayout.setOnClickListener(this);

        selectDateText = (TextView) this.findViewById(R.id.tv_select_date);
        selectTimeText = (TextView) this.findViewById(R.id.tv_select_time);
        dayWeekText = (TextView) this.findViewById(R.id.tv_day_week);

        noticeTimeLayout = (LinearLayout) this.findViewById(R.id.layout_noticetime);
        noticeTimeLayout.setOnClickListener(this);

        noticeTimeText = (TextView) this.findViewById(R.id.tv_noticetime);
        recycleLayout = (LinearLayout) this.findViewById(R.id.layout_recycletime);
        recycleLayout.setOnClickListener(this);

        recycleText = (TextView) this.findViewById(R.id.tv_recycle);
        addressEdit = (EditText) this.findViewById(R.id.et_address);

        positionButton = (Button) this.findViewById(R.id.btn_position);
        positionButton.setOnClickListener(this);

        peoplesLayout = (LinearLayout) findViewById(R.id.layout_peoples);
        peoplesLayout.setOnClickListener(this);

        peoplesText = (TextView) this.findViewById(R.id.tv_peoples);

        dateAndWeekFragment = DateAndWeekFragment.newInstance("");
        dateAndWeekListener = new DateAndWeekCallback(this);
        dateAndWeekFragment.setListener(dateAndWeekListener);

        monthWheelListener = new MonthWheelCallback(this);
        monthWheelFragment.setDate(event.syear, event.smonth, event.sdate);
        monthWheelFragment.setTime(event.shour, event.sminute);
        monthWheelFragment.setSolar(event.isNormal == 1);
        monthWheelFragment.setListener(monthWheelListener);
        // The month wheel is added rather than replaced as the first content, and currentTab is
        // set to 1 to match. For a yearly cycle the later switchTab(1) call is then a no-op.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, monthWheelFragment).commit();

        currentLayout = datetimeLayout;
        currentValueText = datetimeText;
        currentTitleText = datetimeTitleText;
        currentTab = 1;

        alarmAdvanceListener = new AlarmAdvanceCallback(this);
        alarmAdvanceFragment.setListener(alarmAdvanceListener);
        alarmAdvanceFragment.setAdvanceIndex(event.getAdvanceIndex(event.advance));

        intervalListener = new IntervalPickerCallback(this);
        // Seeded from the event's day of month, hour and minute, which the monthly cycle reuses as
        // its interval and time.
        intervalPicker = IntervalPickerFragment.newInstance(getString(R.string.everymonth), getString(R.string.str_day), event.sdate, event.shour, event.sminute);
        intervalPicker.setListener(intervalListener);

        weekWheelFragment = new WeekHourMinuteWheelFragment();
        weekWheelFragment.setLeftLabel(getString(R.string.interval_every));
        weekWheelListener = new WeekWheelCallback(this);
        weekWheelFragment.setListener(weekWheelListener);

        hourMinuteFragment = HourMinuteFragment.newInstance("");
        hourMinuteListener = new HourMinuteCallback(this);
        hourMinuteFragment.setListener(hourMinuteListener);

        // Moves the picker to the fragment for the loaded or default cycle.
        setNoticeType(event.cycle);
    }

    /**
     * DAY_OF_WEEK minus 1 gives Sunday 0 to Saturday 6, and the next line turns that into Monday 0
     * to Sunday 6. For example Sunday 1 becomes 0 and then 6, and Wednesday 4 becomes 3 and then
     * 2. fillData later overwrites all seven weekBits from cycleWeek.
     */
    private void initWeek() {
        Calendar c = Calendar.getInstance();
        c.set(event.syear, event.smonth - 1, event.sdate);
        weekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        weekIndex = weekIndex == 0 ? 6 : weekIndex - 1;
        for (int i = 0; i < 7; i++) {
            weekItems.get(i).selected = false;
            weekBits[i] = '0';
        }
        weekBits[weekIndex] = '1';
    }

    /**
     * (DAY_OF_WEEK + 6) % 7 maps Sunday to 0 and Saturday to 6 when picking the weekday name.
     */
    private void initTitleDate() {
        Calendar c = Calendar.getInstance();
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);
        int w = (c.get(Calendar.DAY_OF_WEEK) + 6) % 7;
        titleDateText.setText(getString(R.string.today) + " " + m + getString(R.string.str_month) + d + getString(R.string.str_day) + " " + weekNames[w]);
    }

    /**
     * Copies the event into the views after they exist. The same alarm name goes to both
     * advanceText and noticeTimeText.
     */
    private void fillData() {
        contentEdit.setText(event.title);
        if (event.title != null && event.title.length() > 0) {
            contentEdit.setSelection(event.title.trim().length());
        }
        advanceText.setText(event.getAlarmName(event.advance, noticeNames));

        selectDateText.setText(event.getYearAndMonth());
        selectTimeText.setText(event.getHourAndMinute());

        // Spreads cycleWeek into weekBits from the lowest bit up, writing bit i to index 6 - i.
        // For example 0x41 gives "1000001": Monday and Sunday.
        int index = event.cycleWeek;
        for (int i = 0; i < 7; i++) {
            weekBits[6 - i] = (byte) (index % 2 + '0');
            index = index >> 1;
        }
        // Posts what=2 for cycles 0 to 2 and what=1 for anything else to the handler.
        if (event.cycle < 3) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(1);
        }
        noticeTimeText.setText(event.getAlarmName(event.advance, noticeNames));
        dayWeekText.setText(event.getWeek(event.syear, event.smonth, event.sdate));
        addressEdit.setText(event.address);
        addressEdit.setSelection(event.address.trim().length());
        // For a new record itemsPeople is whatever the bean holds. Null or empty leaves the
        // contact list empty, and refreshContacts then shows the placeholder.
        parseContacts(event.itemsPeople);
        contactCount = contacts.size();
        refreshContacts();
        titleText.setText(getString(R.string.customnotice));
    }

    private View.OnClickListener createWeekClickListener() {
        return new WeekDialogClickListener(this);
    }

    private AdapterView.OnItemClickListener createWeekItemClickListener() {
        return new WeekItemClickListener(this);
    }

    /**
     * Switches the event to a weekly cycle. Coming from another cycle, all day selections are
     * cleared first. If no day is left selected, the start weekday is preselected so the dialog
     * always opens with at least one day. Confirm and cancel get separate instances of the same
     * listener type.
     */
    final void showWeekPicker() {
        event.cycle = 3;
        if (noticeType != 3) {
            for (int i = 0; i < 7; i++) {
                weekItems.get(i).selected = false;
                weekBits[i] = '0';
            }
        }
        noticeType = 3;
        reminderDialog = new WeekChooseDialog(this);
        boolean flag = false;
        for (int i = 0; i < weekItems.size(); i++) {
            if (weekItems.get(i).selected) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            weekItems.get(weekIndex).selected = true;
        }
        reminderDialog.setWeekItems(weekItems, createWeekItemClickListener());
        reminderDialog.setConfirmListener(createWeekClickListener());
        reminderDialog.setCancelListener(createWeekClickListener());
        reminderDialog.show();
    }

    /**
     * Reads the record by column position 0 to 27, so the cursor's column order must match these
     * indexes. If no row is found, the event keeps only what onCreate set before this call.
     */
    private void loadNotice() {
        NoticeDao mNoticeDao = NoticeDao.getInstance(getApplicationContext());
        Cursor c = mNoticeDao.queryById(noticeId);
        if (c != null && c.moveToFirst()) {
            event.id = c.getInt(0);
            event.sid = c.getString(1);
            event.flag = c.getInt(2);
            event.isSyn = c.getInt(3);
            event.tx = c.getLong(4);
            event.lineType = c.getInt(5);
            // Strips every <...> tag with a non-greedy match, for example "<b>Hi</b>" becomes
            // "Hi".
            event.title = c.getString(6).replaceAll("<.*?>", "");
            event.note = c.getString(7);
            event.catId = c.getInt(8);
            event.isRing = c.getInt(9);
            event.ring = c.getString(10);
            event.isNormal = c.getInt(11);
            event.syear = c.getInt(12);
            event.smonth = c.getInt(13);
            event.sdate = c.getInt(14);
            event.shour = c.getInt(15);
            event.sminute = c.getInt(16);
            event.nyear = c.getInt(17);
            event.nmonth = c.getInt(18);
            event.ndate = c.getInt(19);
            event.nhour = c.getInt(20);
            event.nminute = c.getInt(21);
            event.advance = c.getLong(22);
            event.cycle = c.getInt(23);
            event.cycleWeek = c.getInt(24);
            event.data = c.getString(25);
            event.otherData = c.getString(26);
            event.time = c.getLong(27);

            // Fills further bean fields from the data column, and parseContacts then reads
            // itemsPeople. This must happen before the snapshot so that the snapshot includes
            // them.
            event.stringToBean(event.data);
            // Records with isNormal 0 have their start day capped at 30, so a stored 31 becomes
            // 30.
            if (event.isNormal == 0 && event.sdate > 30) {
                event.sdate = 30;
            }
            parseContacts(event.itemsPeople);
            // The snapshot saveEvent compares the edited event against.
            originalJson = event.editedContent();
            noticeType = event.cycle;
        }

        if (c != null)
            c.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Results are handled only with RESULT_OK. The requestOther branch does nothing; contacts
        // arrive as a JSON string and the location as a string handled by setLocation.
        if (requestCode == requestOther) {
        } else if (requestCode == requestContacts) {
            loadContacts(data.getStringExtra("contacts"));
        } else if (requestCode == requestLocation) {
            String address = data.getStringExtra("location");
            setLocation(address);
        }
    }

    /**
     * Set by saveEvent. It decides whether the save returns RESULT_OK or RESULT_CANCELED.
     */
    private boolean changed = false;

    /**
     * Blocks a second save tap. It is reset only when validation fails, because a successful save
     * finishes the activity.
     */
    boolean isSaving = false;

    @Override
    public void onClick(View v) {
        hideKeyboard();
        Calendar now = Calendar.getInstance();
        if (v == saveButton) {
            if (isSaving)
                return;
            isSaving = true;
            // Titles of 100 or more characters, counted before trimming, are rejected with an
            // inline error and nothing is saved.
            if (contentEdit.getText().toString().length() >= 100) {
                contentEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.notice_title_err)
                        + "</font>"));
                contentEdit.requestFocus();
                isSaving = false;
                return;
            }
            // Contacts and the untrimmed title are copied into the event before saveEvent.
            // saveEvent trims the title again and compares against the snapshot.
            event.itemsPeople = buildContactsJson();
            event.title = contentEdit.getText().toString();
            event.getReminderTime(event);

            saveEvent(event);
            if (changed) {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            if (isNew) {
                NoticeHelper.notifyNewNotice(this);
            }
            if (isWidgetAdd) {
                Toast.makeText(DiyNoticeActivity.this, R.string.add_data, Toast.LENGTH_LONG).show();
            }
            finish();

        } else if (v == backButton) {
            setResult(Activity.RESULT_CANCELED);
            finish();

        } else if (v == dateLayout) {
            // A new picker is built only when none is showing, so taps do not stack dialogs. Both
            // pickers start at the current date or time, not at the event's.
            if (datePicker == null || !datePicker.isShowing()) {
                datePicker = new WheelPickerDialog(this, true, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
                datePicker.initDatePicker();
                datePicker.setPositiveButton(getResources().getString(R.string.btn_ok), new DateOkListener(this));
                datePicker.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
                datePicker.show();
            }

        } else if (v == timeLayout) {
            if (timePicker == null || !timePicker.isShowing()) {
                timePicker = new WheelPickerDialog(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
                timePicker.initTimePicker();
                timePicker.setPositiveButton(getResources().getString(R.string.btn_ok), new TimeOkListener(this));
                timePicker.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
                timePicker.show();
            }

        } else if (v == noticeTimeLayout) {
            new AlertDialog.Builder(this).setItems(noticeNames, new AdvanceSelectListener(this)).show();
        } else if (v == recycleLayout) {
            // The cycle choices depend on isNormal: the noticeCycles list when it is 1, the
            // shorter festivalCycles_short list otherwise.
            if (event.isNormal == 1) {
                cycleNames = getResources().getStringArray(R.array.noticeCycles);
            } else {
                cycleNames = getResources().getStringArray(R.array.festivalCycles_short);
            }
            new AlertDialog.Builder(this).setItems(cycleNames, new CycleSelectListener(this)).show();
        } else if (v == positionButton) {
            // With no address, this opens the place picker directly. Otherwise it offers the
            // mapEditAndRemove actions.
            if ("".equals(event.address)) {
                Intent intent = new Intent(DiyNoticeActivity.this, SelectPlaceActivity.class);
                intent.putExtra("location", "" + event.getLocationString());
                startActivityForResult(intent, requestLocation);
            } else {
                ContactPickerDialog chooseDialog = new ContactPickerDialog(DiyNoticeActivity.this);
                String[] items = getResources().getStringArray(R.array.mapEditAndRemove);

                chooseDialog.setItems(items,
                        new MapActionListener(this, chooseDialog));
                chooseDialog.show();
            }
        } else if (v == peoplesLayout) {
            // The SDK level is parsed from the string Build.VERSION.SDK. Below 5 only an error
            // toast is shown.
            if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
                // With no contacts it goes straight to the picker, passing the current list as
                // JSON. Otherwise it offers edit or remove.
                if (contactCount == 0) {
                    Intent intent = new Intent(DiyNoticeActivity.this, SelectContactActivity.class);
                    intent.putExtra("contacts", "" + buildContactsJson());
                    startActivityForResult(intent, requestContacts);
                } else {
                    ContactPickerDialog chooseDialog = new ContactPickerDialog(DiyNoticeActivity.this);
                    String[] items = getResources().getStringArray(R.array.contactEditAndRemove);

                    chooseDialog.setItems(items,
                            new ContactActionListener(this, chooseDialog));
                    chooseDialog.show();

                }
            } else {
                Toast.makeText(DiyNoticeActivity.this, R.string.import_error, Toast.LENGTH_SHORT).show();
            }
        } else if (v == datetimeLayout) {
            // Only one of the two tabs is highlighted at a time. currentLayout, currentValueText
            // and currentTitleText follow the selected tab.
            currentLayout.setBackgroundResource(R.drawable.tab_picker_bg);
            currentLayout = datetimeLayout;
            currentValueText = datetimeText;
            currentTitleText = datetimeTitleText;

            currentLayout.setBackgroundResource(R.drawable.tab_picker_sel);
            // Shows the picker that matches the current cycle.
            setCycleIndex(event.cycle);
        } else if (v == advanceLayout) {
            currentLayout.setBackgroundResource(R.drawable.tab_picker_bg);
            currentLayout = advanceLayout;
            currentValueText = advanceText;
            currentTitleText = advanceTitleText;
            currentLayout.setBackgroundResource(R.drawable.tab_picker_sel);
            switchTab(2);
        }
    }

    /**
     * Steps run in order: weekday bits into cycleWeek, trimmed title, address, serialized extras,
     * reminder fields, then insert or update. On insert and on a changed update, a sync is started
     * and the alarm is refreshed.
     */
    public void saveEvent(EcalendarTableCustomNoticeBean data) {
        NoticeDao mNoticeDao = NoticeDao.getInstance(this);

        Calendar c = Calendar.getInstance();
        if ("d".equals(data.otherData)) {
            // Reads the seven characters as binary and converts through hex and back, which keeps
            // the value. For example "1000001" becomes 65, then "41", then 65. This happens only
            // when otherData is exactly "d".
            data.cycleWeek = Integer.parseInt(Integer.toHexString(Integer.valueOf(new String(weekBits), 2)), 16);
        }

        data.title = contentEdit.getText().toString().trim();
        if (!"".equals(addressEdit.getText().toString().trim())) {
            data.address = addressEdit.getText().toString().trim();
        } else {
            // A blank address field clears all place data rather than storing an empty string.
            data.clearPlace();
        }
        data.data = data.beanToString();

        // When isNormal is 1, adjustLunarTime fills the reminder fields. It works on the event
        // field, which is the same object onClick passes in. Otherwise the bean computes them
        // itself.
        if (data.isNormal == 1) {
            adjustLunarTime();
        } else {
            data.getReminderTime(data);
        }

        if (noticeId == -1) {
            // The calendar comes from the current moment, so its seconds and milliseconds carry
            // into time. The month is converted back to 0-based.
            c.set(data.syear, data.smonth - 1, data.sdate, data.shour, data.sminute);
            data.time = c.getTimeInMillis();
            changed = true;
            // 新建事件
            long id = data.id = (int) mNoticeDao.insertNotice(data);
            SynService.startSyncLegacy(this, (int) id);
        } else {
            // Identical content means the edit changed nothing. The method then returns before any
            // update, sync or alarm, and the caller sets RESULT_CANCELED.
            if (originalJson.equals(data.editedContent())) {
                changed = false;
                return;
            } else {
                data.isSyn = 0;
                // An edit resets the sync state to 0 and sets flag to 6.
                data.flag = 6;
                // 编辑已有事件
                if (data.sminute == c.get(Calendar.MINUTE) && data.shour == c.get(Calendar.HOUR_OF_DAY) && data.sdate == c.get(Calendar.DAY_OF_MONTH)
                        && data.smonth == (c.get(Calendar.MONTH) + 1) && data.syear == c.get(Calendar.YEAR)) {
                } else {
                    CalendarUtils.log("update time+++++++++++++++");
                    c.set(data.syear, data.smonth - 1, data.sdate, data.shour, data.sminute);
                    data.time = c.getTimeInMillis();
                }
                changed = true;
                mNoticeDao.updateNotice(data);
                SynService.startSyncLegacy(this, noticeId);
            }
        }

        // Reached by new records and by changed updates, never by an unchanged edit.
        ReminderManager reminderManager = ReminderManager.getInstance(this);
        reminderManager.updateAlarm(data.flag, data.id);
    }

    /**
     * Only acts when isNormal is 1. Elements 1, 2 and 3 of the DateCalculator result are used as
     * year, 1-based month and day. The time of day comes from the event's start hour and minute.
     */
    public void adjustLunarTime() {
        if (event.isNormal == 1) {
            DateCalculator cal = new DateCalculator();
            int[] lunarDate = cal.calculate(true, currentYear, currentMonth, currentDay, false, event.syear, event.smonth, event.sdate, event.cycle, event.cycleWeek);
            Calendar c = Calendar.getInstance();
            c.set(lunarDate[1], lunarDate[2] - 1, lunarDate[3], event.shour, event.sminute);
            // Subtracts the advance, given in seconds: 300, 600, 1800 and 3600 subtract 5, 10, 30
            // and 60 minutes; 86400 and 259200 subtract 1 and 3 days. Other values subtract
            // nothing. For example 00:10 with 1800 becomes 23:40 on the previous day, because
            // Calendar.add carries across the day boundary.
            if (event.advance != 0) {
                if (event.advance == 300) {
                    c.add(Calendar.MINUTE, -5);
                } else if (event.advance == 600) {
                    c.add(Calendar.MINUTE, -10);
                } else if (event.advance == 1800) {
                    c.add(Calendar.MINUTE, -30);
                } else if (event.advance == 3600) {
                    c.add(Calendar.MINUTE, -60);
                } else if (event.advance == 86400) {
                    c.add(Calendar.DAY_OF_MONTH, -1);
                } else if (event.advance == 259200) {
                    c.add(Calendar.DAY_OF_MONTH, -3);
                }
            }
            event.nyear = c.get(Calendar.YEAR);
            event.nmonth = c.get(Calendar.MONTH) + 1;
            event.ndate = c.get(Calendar.DATE);
            event.nhour = c.get(Calendar.HOUR_OF_DAY);
            event.nminute = c.get(Calendar.MINUTE);
        }
    }

    /**
     * Created with the field initializers, before onCreate runs, so fillData can already post to
     * it.
     */
    Handler handler = new DiyNoticeHandler(this);

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    boolean isLoading = false;

    /**
     * Back cancels and finishes without saving, discarding any edits. The key is still passed to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
