/*
 * Creates a new task or edits an existing one, either as a local record written through NoticeDao
 * or as an event in a calendar reached through TaskDataManager. onCreate reads the intent extras
 * and picks a mode from the "id" extra: -2 loads a calendar event through queryEvent, -1 starts a
 * new task from the passed date and time, and any other value loads a saved task on a
 * TaskLoadThread. Loaded data reaches the form through the callback and handler objects, which
 * share this activity's package-private fields and end in fillViews. The optional sections
 * (reminder, place, people, remark, colour) each toggle against a menu button whose tag records
 * its state, and the bottom bar stays up while any button is visible. saveTask copies the form
 * into taskBean, works out the reminder time, stores the record, refreshes reminders, starts a
 * sync and finishes.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CalendarRefresher;
import cn.ralvitor.ecalendar.common.CategoryDialog;
import cn.ralvitor.ecalendar.common.CategorySelectListener;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ContactDatabase;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.model.ContactBean;
import cn.ralvitor.ecalendar.model.ContactRecord;
import cn.ralvitor.ecalendar.model.TaskFormData;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notice.AddFestivalActivity;
import cn.ralvitor.ecalendar.tools.task.util.AlarmItem;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;
import cn.ralvitor.ecalendar.tools.task.util.QueryCallback;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;
import cn.ralvitor.ecalendar.tools.task.util.TaskDataManager;
import cn.ralvitor.ecalendar.tools.task.util.TaskItem;
import cn.ralvitor.ecalendar.tools.task.view.CycleChangeListener;
import cn.ralvitor.ecalendar.tools.task.view.CycleView;
import cn.ralvitor.ecalendar.tools.task.view.TaskColorListener;
import cn.ralvitor.ecalendar.tools.task.view.TimePickerListener;
import cn.ralvitor.ecalendar.tools.task.view.TimePickerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback object and the handler below is built with this activity, so any field they touch
 * must stay package-private and not be renamed without updating those classes.
 */
public class TaskAndImportantMeetingActivity extends EFragmentActivity
        implements View.OnClickListener {
    /**
     * Read from the "isWidgetAdd" extra; when true, saveTask shows the add_data toast before
     * finishing.
     */
    private boolean widgetAdd;
    /**
     * Working Calendar used to turn the start fields into epoch millis. fillViews sets it to the
     * loaded start so that saveTask, when editing a local task, recomputes taskBean.time only if
     * the start changed.
     */
    private Calendar calendar;
    /**
     * Taken from the "isAlldayTask" extra and copied into taskBean only on the new-task path of
     * onCreate.
     */
    private boolean allDayTask;
    /**
     * Bottom bar that holds the menu buttons; showBottomBar slides it in or out.
     */
    private LinearLayout barLayout;
    LinearLayout cycleRingLayout;
    LinearLayout timeChoiseLayout;
    LinearLayout startTimeLayout;
    LinearLayout endTimeLayout;
    LinearLayout allDayLayout;
    private LinearLayout colorLayout;
    private LinearLayout noticeLayout;
    private LinearLayout addressLayout;
    private LinearLayout peopleLayout;
    private LinearLayout remarkLayout;
    /**
     * Built on first use by showCyclePicker and reused afterwards through update(); the two
     * indices below are what it is opened with.
     */
    CycleView cycleView;
    /**
     * Result of getWeekIndex, for example 2 for a weekly cycle whose only set day flag is at
     * position 2.
     */
    int cycleWeekIndex;
    int cycleIndex;
    private TimePickerView timePickerView;
    /**
     * Chooses between the insert branch and the edit branch of saveTask, and lets the category
     * dialog open only for new tasks.
     */
    private boolean isNewTask;
    private TaskDataManager taskDataManager;
    ArrayList<CalendarBean> calendarBeans;
    /**
     * From the "eventId" extra, -1 if absent; it is passed to queryEvent, deleteReminders and
     * addReminders.
     */
    private long eventId;
    /**
     * From the "startMillis" extra, -1 if absent, and passed with the event id to queryEvent.
     */
    private long startMillis;
    /**
     * Set true only when the id extra is -2; it selects the calendar-event branch in saveTask and
     * refreshCalendarState.
     */
    boolean isSystemCalendar;
    RelativeLayout categoryLayout;
    /**
     * True below Ice Cream Sandwich; initViews then hides the category row, and onCreate does not
     * query calendars.
     */
    private boolean isLegacySdk;
    PreferenceStore preferences;
    /**
     * When set, updateTaskBean copies its syncId and syncData into the item it saves and passes it
     * to saveEvent.
     */
    TaskItem originalTask;
    private QueryCallback queryListener = new TaskQueryCallback(this);
    private TaskColorListener timeChoiseListener = new TaskColorCallback(this);
    private CycleChangeListener cycleListener = new CycleChangeCallback(this);
    private TimePickerListener pickerListener = new TimePickerCallback(this);
    /**
     * Set to true by selectColor when it receives an empty colour string.
     */
    boolean noColor = false;
    private CategorySelectListener categorySelectListener = new CategorySelectCallback(this);
    Handler handler = new ActivityHandler(this);
    /**
     * Stays -1 for local tasks and becomes 0 for calendar events; it goes to fillTaskItem and
     * saveEvent.
     */
    int categoryId = -1;
    ProgressDialog progressDialog;
    ResizeLayout rootLayout;
    TextView groupView;
    TextView startDateView;
    TextView endDateView;
    TextView startTimeView;
    TextView endTimeView;
    TextView noteView;
    TextView recycleView;
    private TextView peopleView;
    TextView addressView;
    private TextView remarkView;
    EditText contentEdit;
    /**
     * One button per entry of colors, same index; selectColor marks the chosen one with btn_sel.
     */
    ImageButton[] colorButtons = new ImageButton[5];
    /**
     * Index 0 notice, 1 position, 2 people, 3 remark, 4 colour. Each tag is 1 while the button
     * shows and -1 while its section is open; isAnyMenuShown adds these tags up.
     */
    private Button[] menuButtons = new Button[5];
    /**
     * -2 means a calendar event, -1 a new task, and any other value the id of a saved task to
     * load.
     */
    private int taskId = -1;
    /**
     * For edits, saveTask compares it with taskBean.beanToString(); a match means nothing changed,
     * so the activity finishes without saving.
     */
    String originalData = "";
    private boolean needRefresh = true;
    /**
     * Names already in the stored recent-contact list, filled by saveRecentContact; entries build
     * up across calls while the activity lives.
     */
    private HashMap<String, String> contactKeys = new HashMap<>();
    /**
     * Colour palette in the same order as colorButtons; entry 0 is the default, and fillViews,
     * showSystemCalendarMenu and the delete-colour button treat it as "no colour chosen".
     */
    String[] colors = new String[] {"#00ccff", "#ff9933", "#33cc99", "#ff0099", "#9966ff"};
    String selectedColor = "#00ccff";
    /**
     * Starts at 1, the index getAdvanceIndex gives a ringing reminder with zero advance.
     */
    int advanceIndex = 1;
    String weekMask = "";
    /**
     * Snapshot of the start and end fields handed to TimePickerView; createEventData must run
     * before loadBeanData, which parses into this object.
     */
    private TaskFormData eventData = null;
    /**
     * When true, the panels wait INPUT_METHOD_DELAY ms before showing so the soft keyboard can
     * close first.
     */
    boolean isKeyboardShown = false;
    private CategoryDialog categoryDialog;
    /**
     * The record being edited; the form views and saveTask read and write its fields directly.
     */
    EcalendarTableTaskAndMeetingBean taskBean;
    private Intent intent;
    Activity activity;
    private InputMethodManager inputMethodManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskandmeeting_activity);
        this.activity = this;
        this.taskBean = new EcalendarTableTaskAndMeetingBean();
        this.intent = getIntent();
        // Preferences are needed below for the stored default calendar.
        this.preferences = PreferenceStore.getInstance(activity);
        this.taskDataManager = new TaskDataManager(activity);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The id picks the mode further down and is also read by initViews, so it has to be set
        // before initViews runs.
        taskId = getIntent().getIntExtra("id", -1);
        allDayTask = getIntent().getBooleanExtra("isAlldayTask", false);
        Calendar now = Calendar.getInstance();
        final int year = getIntent().getIntExtra("year", now.get(Calendar.YEAR));
        // Intent months are 1-based, so the fallback adds 1 to Calendar.MONTH; for example, March
        // gives 3.
        final int month = getIntent().getIntExtra("month", now.get(Calendar.MONTH) + 1);
        final int date = getIntent().getIntExtra("date", now.get(Calendar.DAY_OF_MONTH));
        final int hour = getIntent().getIntExtra("hour", now.get(Calendar.HOUR_OF_DAY));
        final int minute = getIntent().getIntExtra("minute", now.get(Calendar.MINUTE));
        CalendarUtils.log("d", "TaskAndImportantMeetingActivity",
                "传过来的时间：" + year + "-" + month + "-" + date + " " + hour + ":" + minute);
        final String title = getIntent().getStringExtra("title");
        final String address = getIntent().getStringExtra("address");
        widgetAdd = getIntent().getBooleanExtra("isWidgetAdd", false);
        calendar = Calendar.getInstance();
        startMillis = intent.getLongExtra("startMillis", -1);
        eventId = intent.getLongExtra("eventId", -1);
        calendarBeans = new ArrayList<>();
        // Calendars are queried only on Ice Cream Sandwich or newer; the result arrives through
        // queryListener and fills calendarBeans for the category dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isLegacySdk = false;
            queryCalendars();
        } else {
            isLegacySdk = true;
        }
        // initViews reads isLegacySdk and taskId and binds every view the branches below use, so
        // it must come after those are set and before any view access.
        initViews();
        // -2: system calendar event, -1: new task, otherwise the id of a saved task
        if (taskId == -2) {
            isSystemCalendar = true;
            // A calendar event gets category 0, and every optional section starts collapsed until
            // the event query returns.
            categoryId = 0;
            setViewShown(-1, false);
        } else if (taskId == -1) {
            // Initial week pattern that showCyclePicker hands to CycleView for a new task.
            weekMask = "1111100";
            isNewTask = true;
            isSystemCalendar = false;
            try {
                // The default-calendar JSON is read with the keys catName (optional), sysid and
                // isSys. A missing sysid or isSys throws JSONException, and the catch falls back
                // to the default task group.
                String info = preferences.getDefaultCalendarInfo();
                if (!TextUtils.isEmpty(info)) {
                    JSONObject obj = new JSONObject(info);
                    String name = "";
                    if (obj.has("catName")) {
                        name = obj.getString("catName");
                    }
                    long id = obj.getLong("sysid");
                    boolean isSys = obj.getBoolean("isSys");
                    if (isSys) {
                        taskBean.calendarId = id;
                        taskBean.groupName = name;
                        // The handler gets message 1111 with arg2 0 for a calendar-backed default
                        // and arg2 1 for the local group; the group name is already in taskBean.
                        handler.obtainMessage(1111, 0, 0).sendToTarget();
                    } else {
                        taskBean.calendarId = -1;
                        taskBean.groupName = activity.getResources().getString(R.string.defaultgroup_task);
                        handler.obtainMessage(1111, 0, 1).sendToTarget();
                    }
                } else {
                    // With no stored default, the task stays local (calendarId -1) under the
                    // default group label.
                    groupView.setText(activity.getResources().getText(R.string.defaultgroup_task));
                    taskBean.calendarId = -1;
                }
            } catch (JSONException e) {
                groupView.setText(activity.getResources().getText(R.string.defaultgroup_task));
                taskBean.calendarId = -1;
                e.printStackTrace();
            }
            // A title passed in the intent fills the text box, with the cursor placed at its end.
            if (!TextUtils.isEmpty(title)) {
                contentEdit.setText(title);
                contentEdit.setSelection(title.length());
            }
            if (!TextUtils.isEmpty(address)) {
                addressView.setText(address);
            }
            showKeyboard();
            // initTime fills the start fields from the intent values; the lines below read the end
            // fields after getEndTime has run.
            taskBean.initTime(year, month, date, hour, minute, 0L, 0, 2);
            taskBean.getEndTime();
            startDateView.setText(
                    CalendarUtils.formatDate(taskBean.syear, taskBean.smonth, taskBean.sdate, taskBean.isNormal));
            endDateView.setText(
                    CalendarUtils.formatDate(taskBean.eyear, taskBean.emonth, taskBean.edate, taskBean.isNormal));
            // The end date appears only when the end falls on a different day than the start.
            if ((taskBean.syear == taskBean.eyear && taskBean.smonth == taskBean.emonth) && taskBean.sdate == taskBean.edate) {
                endDateView.setVisibility(View.GONE);
            } else {
                endDateView.setVisibility(View.VISIBLE);
            }
            taskBean.isAllDayTask = allDayTask;
            // All-day mode shows both dates and hides both clock times.
            if (taskBean.isAllDayTask) {
                allDayLayout.setBackgroundResource(R.drawable.allday_on);
                endDateView.setVisibility(View.VISIBLE);
                endTimeView.setVisibility(View.GONE);
                startTimeView.setVisibility(View.GONE);
            } else {
                allDayLayout.setBackgroundResource(R.drawable.allday);
                startTimeView.setVisibility(View.VISIBLE);
                endTimeView.setVisibility(View.VISIBLE);
                startTimeView.setText(CalendarUtils.formatTime(taskBean.shour, taskBean.sminute));
                endTimeView.setText(CalendarUtils.formatTime(taskBean.ehour, taskBean.eminute));
            }
            // The reminder text is built for zero advance, and the three picker indices are taken
            // from the fresh bean so the cycle panel opens in step with it.
            noteView.setText(taskBean.getAdvanceText(0L));
            recycleView.setText(AddFestivalActivity.cycleText(taskBean.cycle, taskBean.cycleWeek));
            advanceIndex = getAdvanceIndex(taskBean.advance);
            cycleIndex = getCycleIndex();
            cycleWeekIndex = getWeekIndex();
            setViewShown(-1, false);
        } else {
            isNewTask = false;
            // Loading runs on a TaskLoadThread; the form is filled later from the loaded data, so
            // all sections start collapsed here.
            loadTask(taskId, getApplicationContext());
            setViewShown(-1, false);
        }
        // Called last so that every view is bound first.
        setupRootView(rootLayout);
    }

    /**
     * Returns the position of the calendar whose id equals cid, or 0 when the list is empty or has
     * no match. For example, ids [3, 7, 9] with cid 7 give 1, and cid 5 gives 0.
     */
    private int findDefaultCalendarPosition(ArrayList<CalendarBean> calendarBeans, long cid) {
        CalendarUtils.log("e", "TaskAndImportantMeetingActivity",
                "findDefaultCalendarPosition->calendarBeans.size():" + calendarBeans.size());
        int index = 0;
        for (int i = 0; i < calendarBeans.size(); i++) {
            CalendarUtils.log("d", "TaskAndImportantMeetingActivity", "cid->" + cid);
            if (calendarBeans.get(i).id == cid) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Starts a background thread each time it is called; results come back to this activity, which
     * the thread is given.
     */
    private void loadTask(int id, Context ctx) {
        new TaskLoadThread(this, ctx, id).start();
    }

    /**
     * Shows or collapses optional sections. Type -1 sets all five at once without touching the
     * bottom bar. The single-section types toggle one section against its menu button, setting the
     * button tag to 1 or -1. Opening a section calls refreshBottomBar, which hides the bar once
     * all five buttons are hidden; closing one always shows the bar. CHOISE_TIME and
     * CHOISE_REMIND_CYCLE go to the panel methods, and any other type only logs.
     */
    void setViewShown(int type, boolean isShow) {
        switch (type) {
            case -1:
                CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "ALL;isViewShow:" + isShow);
                if (isShow) {
                    colorLayout.setVisibility(View.VISIBLE);
                    menuButtons[4].setVisibility(View.GONE);
                    menuButtons[4].setTag(-1);
                    noticeLayout.setVisibility(View.VISIBLE);
                    menuButtons[0].setVisibility(Button.GONE);
                    menuButtons[0].setTag(-1);
                    addressLayout.setVisibility(View.VISIBLE);
                    menuButtons[1].setVisibility(Button.GONE);
                    menuButtons[1].setTag(-1);
                    peopleLayout.setVisibility(View.VISIBLE);
                    menuButtons[2].setVisibility(Button.GONE);
                    menuButtons[2].setTag(-1);
                    remarkLayout.setVisibility(View.VISIBLE);
                    menuButtons[3].setVisibility(Button.GONE);
                    menuButtons[3].setTag(-1);
                } else {
                    remarkLayout.setVisibility(View.GONE);
                    menuButtons[3].setVisibility(Button.VISIBLE);
                    menuButtons[3].setTag(1);
                    colorLayout.setVisibility(View.GONE);
                    menuButtons[4].setVisibility(View.VISIBLE);
                    menuButtons[4].setTag(1);
                    peopleLayout.setVisibility(View.GONE);
                    menuButtons[2].setVisibility(Button.VISIBLE);
                    menuButtons[2].setTag(1);
                    addressLayout.setVisibility(View.GONE);
                    menuButtons[1].setVisibility(Button.VISIBLE);
                    menuButtons[1].setTag(1);
                    noticeLayout.setVisibility(View.GONE);
                    menuButtons[0].setVisibility(Button.VISIBLE);
                    menuButtons[0].setTag(1);
                }
                break;
            case NOTICE_TASK:
                CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "NOTICE;isViewShow:" + isShow);
                if (isShow) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    menuButtons[0].setVisibility(Button.GONE);
                    menuButtons[0].setTag(-1);
                    // By now the button tag is -1, so the bar hides if this was the last visible
                    // button.
                    refreshBottomBar();
                } else {
                    noticeLayout.setVisibility(View.GONE);
                    menuButtons[0].setVisibility(Button.VISIBLE);
                    menuButtons[0].setTag(1);
                    showBottomBar(true);
                }
                break;
            case REMIND_ADDRESS:
                CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "ADDRESS;isViewShow:" + isShow);
                if (isShow) {
                    addressLayout.setVisibility(View.VISIBLE);
                    menuButtons[1].setVisibility(Button.GONE);
                    menuButtons[1].setTag(-1);
                    refreshBottomBar();
                } else {
                    addressLayout.setVisibility(View.GONE);
                    menuButtons[1].setVisibility(Button.VISIBLE);
                    menuButtons[1].setTag(1);
                    showBottomBar(true);
                }
                break;
            case CHOISE_REMIND_PEOPLE:
                CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "PEOPLE;isViewShow:" + isShow);
                if (isShow) {
                    peopleLayout.setVisibility(View.VISIBLE);
                    menuButtons[2].setVisibility(Button.GONE);
                    menuButtons[2].setTag(-1);
                    refreshBottomBar();
                } else {
                    peopleLayout.setVisibility(View.GONE);
                    menuButtons[2].setVisibility(Button.VISIBLE);
                    menuButtons[2].setTag(1);
                    showBottomBar(true);
                }
                break;
            case REMARK_TASK:
                CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "REMARK;isViewShow:" + isShow);
                if (isShow) {
                    remarkLayout.setVisibility(View.VISIBLE);
                    menuButtons[3].setVisibility(Button.GONE);
                    menuButtons[3].setTag(-1);
                    refreshBottomBar();
                } else {
                    remarkLayout.setVisibility(View.GONE);
                    menuButtons[3].setVisibility(Button.VISIBLE);
                    menuButtons[3].setTag(1);
                    showBottomBar(true);
                }
                break;
            case REMIND_COLOR:
                if (isShow) {
                    colorLayout.setVisibility(View.VISIBLE);
                    menuButtons[4].setVisibility(View.GONE);
                    menuButtons[4].setTag(-1);
                    refreshBottomBar();
                } else {
                    colorLayout.setVisibility(View.GONE);
                    menuButtons[4].setVisibility(View.VISIBLE);
                    menuButtons[4].setTag(1);
                    showBottomBar(true);
                }
                break;
            case CHOISE_TIME:
                CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "CHOISE_TIME;isViewShow:" + isShow);
                showTimeChooser(isShow);
                break;
            case CHOISE_REMIND_CYCLE:
                CalendarUtils.log("i", "TaskAndImportantMeetingActivity",
                        "CHOISE_REMIND_CYCLE;isViewShow:" + isShow);
                showCyclePicker(isShow);
                break;
            default:
                CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "default;isViewShow:" + isShow);
                break;
        }
    }

    /**
     * Message 2 goes to the handler before the asynchronous query; the event comes back through
     * queryListener.
     */
    private void loadSystemCalendarEvent(long eventId) {
        CalendarUtils.log("d", "TaskAndImportantMeetingActivity",
                "getDataBeanFromSystemCalendar->eventId:" + eventId);
        handler.sendEmptyMessage(2);
        taskDataManager.queryEvent(queryListener, eventId, startMillis);
    }

    /**
     * Converts the bean to a TaskItem for the given category, keeps the sync identity of the
     * loaded event when there is one, and saves it through TaskDataManager.
     */
    private void updateTaskBean(EcalendarTableTaskAndMeetingBean bean) {
        TaskItem item = new TaskItem(activity);
        CalendarUtils.fillTaskItem(activity, item, bean, categoryId);
        if (null != originalTask) {
            item.syncId = originalTask.syncId;
            item.syncData = originalTask.syncData;
        }
        taskDataManager.saveEvent(item, originalTask, categoryId);
    }

    /**
     * Marks the button whose palette entry equals color and unmarks the rest. For example,
     * "#ff9933" marks button 1 and sets selectedColor to it. An empty string marks button 0, sets
     * noColor and leaves the loop at i = 0; the block below then clears buttons 1 to 4. A colour
     * outside the palette clears all five and leaves selectedColor as it was.
     */
    void selectColor(String color) {
        for (int i = 0; i < colors.length; i++) {
            if (color.equals("")) {
                colorButtons[0].setImageResource(R.drawable.btn_sel);
                noColor = true;
                break;
            }
            if (color.equals(colors[i])) {
                colorButtons[i].setImageResource(R.drawable.btn_sel);
                selectedColor = colors[i];
            } else {
                colorButtons[i].setImageResource(R.drawable.menu_bg);
            }
        }
        if (noColor) {
            for (int i = 1; i < colors.length; i++) {
                colorButtons[i].setImageResource(R.drawable.menu_bg);
            }
        }
    }

    /**
     * Parses serialized start/end data into eventData and copies it into taskBean; eventData must
     * already exist (see createEventData). isNormal is copied from eventData.isGregorian. The
     * cycle branches below then remap cycle codes that getCycleIndex does not handle for the new
     * isNormal value.
     */
    private void loadBeanData(String beanData, boolean isSystem) {
        eventData.parse(beanData);
        taskBean.syear = eventData.year;
        taskBean.smonth = eventData.month;
        taskBean.sdate = eventData.date;
        taskBean.shour = eventData.hour;
        taskBean.sminute = eventData.minute;
        taskBean.eyear = eventData.endYear;
        taskBean.emonth = eventData.endMonth;
        taskBean.edate = eventData.endDate;
        taskBean.ehour = eventData.endHour;
        taskBean.eminute = eventData.endMinute;
        taskBean.isNormal = eventData.isGregorian;
        taskBean.isAllDayTask = eventData.isAllDay;
        startDateView.setText(
                CalendarUtils.formatDate(taskBean.syear, taskBean.smonth, taskBean.sdate, taskBean.isNormal));
        endDateView.setText(
                CalendarUtils.formatDate(taskBean.eyear, taskBean.emonth, taskBean.edate, taskBean.isNormal));
        // The isSystem flag only decides whether the end date shows; all-day mode below shows it
        // in either case.
        if (isSystem) {
            endDateView.setVisibility(View.VISIBLE);
        } else {
            endDateView.setVisibility(View.GONE);
        }
        if (taskBean.isAllDayTask) {
            endDateView.setVisibility(View.VISIBLE);
            startTimeView.setVisibility(View.GONE);
            endTimeView.setVisibility(View.GONE);
        } else {
            startTimeView.setVisibility(View.VISIBLE);
            endTimeView.setVisibility(View.VISIBLE);
            startTimeView.setText(CalendarUtils.formatTime(taskBean.shour, taskBean.sminute));
            endTimeView.setText(
                    CalendarUtils.formatTime(taskBean.ehour, taskBean.eminute));
        }
        // recycleView is rewritten only for cycle 1 or when a branch below changes the cycle code;
        // otherwise it keeps its old text.
        if (taskBean.cycle == 1) {
            recycleView.setText(
                    AddFestivalActivity.cycleText(taskBean.cycle, taskBean.cycleWeek));
        } else if (taskBean.cycle == 2) {
            // With isNormal 1, cycle 2 becomes 4; getCycleIndex gives both index 2.
            if (taskBean.isNormal == 1) {
                CalendarUtils.log("d", "TaskAndImportantMeetingActivity", "农历->阳历 mBean.cycle == 2");
                taskBean.cycle = 4;
                recycleView.setText(
                        AddFestivalActivity.cycleText(taskBean.cycle, taskBean.cycleWeek));
            }
        } else if (taskBean.cycle == 4) {
            // With isNormal 0, cycle 4 becomes 2 with cycleWeek 1, because the isNormal 0 branch
            // of getCycleIndex only knows cycles 0, 1 and 2.
            if (taskBean.isNormal == 0) {
                CalendarUtils.log("d", "TaskAndImportantMeetingActivity", "阳历->农历 mBean.cycle == 4");
                taskBean.cycle = 2;
                taskBean.cycleWeek = 1;
                recycleView.setText(
                        AddFestivalActivity.cycleText(taskBean.cycle, taskBean.cycleWeek));
            }
        } else if (taskBean.cycle == 3) {
            // Cycles 3 and 5 have no isNormal 0 form in getCycleIndex, so they are reset to 0
            // along with cycleWeek.
            if (taskBean.isNormal == 0) {
                CalendarUtils.log("d", "TaskAndImportantMeetingActivity", "阳历->农历  mBean.cycle == 3");
                taskBean.cycle = 0;
                taskBean.cycleWeek = 0;
                recycleView.setText(
                        AddFestivalActivity.cycleText(taskBean.cycle, taskBean.cycleWeek));
            }
        } else if (taskBean.cycle == 5) {
            if (taskBean.isNormal == 0) {
                CalendarUtils.log("d", "TaskAndImportantMeetingActivity", "阳历->农历  mBean.cycle == 5");
                taskBean.cycle = 0;
                taskBean.cycleWeek = 0;
                recycleView.setText(
                        AddFestivalActivity.cycleText(taskBean.cycle, taskBean.cycleWeek));
            }
        }
    }

    /**
     * Maps the advance in seconds to its picker row: 0→1, 300→2, 600→3, 1800→4, 3600→5, 86400→6,
     * 259200→7. For example, 1800 s gives 4. When isRing is 0, or for any other advance, the
     * result is 0.
     */
    private int getAdvanceIndex(long advance) {
        int index = 0;
        if (taskBean.isRing != 0) {
            if (advance == 0) {
                index = 1;
            } else if (advance == 300) {
                index = 2;
            } else if (advance == 600) {
                index = 3;
            } else if (advance == 1800) {
                index = 4;
            } else if (advance == 3600) {
                index = 5;
            } else if (advance == 86400) {
                index = 6;
            } else if (advance == 259200) {
                index = 7;
            }
        }
        return index;
    }

    /**
     * All-day tasks get a 10:00 start, so computeReminderTime, which runs after this in saveTask,
     * counts the advance back from 10:00.
     */
    private void setAllDayTime(EcalendarTableTaskAndMeetingBean mBean) {
        if (mBean.isAllDayTask) {
            mBean.shour = 10;
            mBean.sminute = 0;
        }
    }

    /**
     * Showing slides the bar in if it is hidden and closes any open time or cycle panel, resetting
     * the start/end row backgrounds. Hiding only slides the bar out. The isShown checks stop an
     * animation from replaying on a view that is already in place.
     */
    void showBottomBar(boolean show) {
        if (show) {
            if (!barLayout.isShown()) {
                barLayout.setAnimation(AnimationUtils.loadAnimation(activity,
                        R.anim.visibily_bottom_in2));
                barLayout.setVisibility(View.VISIBLE);
            }
            if (timeChoiseLayout.isShown()) {
                timeChoiseLayout.setAnimation(AnimationUtils.loadAnimation(activity,
                        R.anim.visibily_bottom_out2));
                timeChoiseLayout.setVisibility(View.GONE);
                endTimeLayout.setBackgroundResource(R.drawable.allday);
                startTimeLayout.setBackgroundResource(R.drawable.allday);
            }
            if (cycleRingLayout.isShown()) {
                cycleRingLayout.setAnimation(AnimationUtils.loadAnimation(activity,
                        R.anim.visibily_bottom_out2));
                cycleRingLayout.setVisibility(View.GONE);
            }
        } else {
            if (barLayout.isShown()) {
                barLayout.setAnimation(AnimationUtils.loadAnimation(activity,
                        R.anim.visibily_bottom_out2));
                barLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text of 500 characters or fewer always passes. Longer text is measured in UTF-8 bytes
     * against a 1500-byte limit. For example, 600 ASCII characters are 600 bytes and pass, while
     * 600 three-byte characters are 1800 bytes and fail.
     */
    private boolean isContentLengthValid(String value) {
        boolean isValid = true;
        int valueLength = -1;
        if (value.length() > 500) {
            try {
                valueLength = value.getBytes("utf-8").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // -1 means getBytes threw; the fallback then uses the character count, which is
            // already over 500 here, so the text is rejected.
            if (valueLength == -1) {
                CalendarUtils.log("e", "TaskAndImportantMeetingActivity",
                        "getBytes异常->value.length():" + value.length());
                if (value.length() > 500) {
                    isValid = false;
                }
            } else {
                CalendarUtils.log("e", "TaskAndImportantMeetingActivity",
                        "getBytes正常->valueLength:" + valueLength);
                if (valueLength > 1500) {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * An id of -1 shows the colour button and sets the people and colour sections from current
     * values; any other id hides both sections and their buttons.
     */
    void updateMenuForCalendar(long id) {
        if (-1L == id) {
            showSystemCalendarMenu();
        } else {
            hideSystemCalendarMenu();
        }
    }

    /**
     * Adds a place name to the front of the stored recent-contact list unless it is already there.
     * The stored JSON is read from column 2 of the row for the record key. Its names go into
     * contactKeys, and a name already present returns early. A JSON or other error is caught, and
     * the cursor is closed in every case.
     */
    private void saveRecentContact(String addressName) {
        ContactRecord record = new ContactRecord();
        ContactDatabase db = ContactDatabase.getInstance(activity);
        Cursor cursor = null;
        try {
            cursor = db.query(record.getKey());
            if (null != cursor && cursor.moveToFirst()) {
                String value = cursor.getString(2);
                record.items = parseContacts(value);
                for (ContactBean bean : record.items) {
                    contactKeys.put(bean.name, "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        if (contactKeys.containsKey(addressName)) {
            return;
        }
        ContactBean contact = new ContactBean();
        contact.name = addressName;
        // Reverse, append, reverse puts the new name first: [A, B] becomes [B, A], then [B, A, C],
        // then [C, A, B]. The whole list is then saved with the current time.
        Collections.reverse(record.items);
        if (!contactKeys.containsKey(contact.name)) {
            record.items.add(contact);
            Collections.reverse(record.items);
            db.save(record.getKey(), record.toJson(),
                    new Date().getTime());
        }
    }

    /**
     * Opening builds a fresh TimePickerView from a snapshot of taskBean each time the panel is not
     * already showing, then hides the keyboard. It posts message 517, delayed by
     * INPUT_METHOD_DELAY when the keyboard was up. Closing skips the slide-out animation while the
     * keyboard shows, resets the row backgrounds and re-evaluates the bottom bar.
     */
    private void showTimeChooser(boolean isShow) {
        if (isShow) {
            if (!timeChoiseLayout.isShown()) {
                createEventData();
                timePickerView = new TimePickerView(activity, eventData, false, true);
                timeChoiseLayout.removeAllViews();
                timeChoiseLayout.addView(timePickerView);
                timePickerView.setClickEvent(timeChoiseListener);
                timePickerView.setCallback(pickerListener);
                hideKeyboard();
                if (isKeyboardShown) {
                    handler.sendEmptyMessageDelayed(517, INPUT_METHOD_DELAY);
                } else {
                    handler.sendEmptyMessage(517);
                }
            }
        } else {
            if (timeChoiseLayout.isShown()) {
                CalendarUtils.log("e", "TaskAndImportantMeetingActivity", "mLL_timechoise->isKeyShow:" + isKeyboardShown);
                if (!isKeyboardShown) {
                    timeChoiseLayout.setAnimation(
                            AnimationUtils.loadAnimation(activity, R.anim.visibily_bottom_out2));
                }
                timeChoiseLayout.setVisibility(View.GONE);
                endTimeLayout.setBackgroundResource(R.drawable.allday);
                startTimeLayout.setBackgroundResource(R.drawable.allday);
            }
            refreshBottomBar();
        }
    }

    /**
     * Throws JSONException if the text is not a JSON array or an element is not an object; each
     * object is read by ContactBean.parse.
     */
    private ArrayList<ContactBean> parseContacts(String contacts) throws JSONException {
        JSONArray array = new JSONArray(contacts);
        int len = array.length();
        ArrayList<ContactBean> list = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            ContactBean bean = new ContactBean();
            bean.parse(array.getJSONObject(i));
            list.add(bean);
        }
        return list;
    }

    /**
     * Like showTimeChooser, but the CycleView is created once and then refreshed with update()
     * from the current indices, week mask and isNormal == 0. Opening posts message 518, and
     * closing also calls cycleView.close() when the view exists.
     */
    private void showCyclePicker(boolean isShow) {
        if (isShow) {
            if (!cycleRingLayout.isShown()) {
                if (null == cycleView) {
                    cycleView =
                            new CycleView(activity, advanceIndex, cycleIndex, cycleWeekIndex, weekMask, taskBean.isNormal == 0);
                    cycleView.setListener(cycleListener);
                    cycleRingLayout.addView(cycleView);
                } else {
                    cycleView.update(advanceIndex, cycleIndex, cycleWeekIndex, weekMask, taskBean.isNormal == 0);
                }
                hideKeyboard();
                if (isKeyboardShown) {
                    handler.sendEmptyMessageDelayed(518, INPUT_METHOD_DELAY);
                } else {
                    handler.sendEmptyMessage(518);
                }
            }
        } else {
            if (cycleRingLayout.isShown()) {
                if (!isKeyboardShown) {
                    cycleRingLayout.setAnimation(AnimationUtils.loadAnimation(activity,
                            R.anim.visibily_bottom_out2));
                }
                cycleRingLayout.setVisibility(View.GONE);
            }
            if (cycleView != null) {
                cycleView.close();
            }
            refreshBottomBar();
        }
    }

    /**
     * Turns the contacts JSON into a comma-separated name list for peopleView. For example,
     * [{"name":"A"},{"name":"B"},{}] shows "A,B". The section opens only when at least one name
     * was found, but taskBean.contacts keeps the whole array. Empty input, an empty array or
     * invalid JSON clear the contacts and collapse the section.
     */
    private void showContacts(final String contacts) {
        if (TextUtils.isEmpty(contacts)) {
            taskBean.contacts = new JSONArray();
            setViewShown(CHOISE_REMIND_PEOPLE, false);
            return;
        }
        try {
            final JSONArray array = new JSONArray(contacts);
            final StringBuilder sb = new StringBuilder();
            int len = array.length();
            if (len == 0) {
                setViewShown(CHOISE_REMIND_PEOPLE, false);
                peopleView.setText("");
                taskBean.contacts = new JSONArray();
            } else {
                for (int i = 0; i < len; i++) {
                    if (array.getJSONObject(i).has("name")) {
                        sb.append(array.getJSONObject(i).getString("name")).append(",");
                    }
                }
                // Drops the trailing comma; with no names the builder is empty and the result is
                // "".
                final String ret = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                if (!TextUtils.isEmpty(ret)) {
                    setViewShown(CHOISE_REMIND_PEOPLE, true);
                } else {
                    setViewShown(CHOISE_REMIND_PEOPLE, false);
                }
                peopleView.setText(ret);
                taskBean.contacts = array;
            }
        } catch (JSONException e) {
            taskBean.contacts = new JSONArray();
            peopleView.setText("");
            setViewShown(CHOISE_REMIND_PEOPLE, false);
            e.printStackTrace();
        }
    }

    /**
     * Type codes for setViewShown. VIEW_SHOW is a handler message code, and INPUT_METHOD_DELAY is
     * a delay in milliseconds for sendEmptyMessageDelayed.
     */
    static final int CHOISE_TIME = 0;
    static final int NOTICE_TASK = 1;
    static final int CHOISE_REMIND_CYCLE = 2;
    static final int REMIND_ADDRESS = 3;
    private static final int CHOISE_REMIND_PEOPLE = 4;
    private static final int REMARK_TASK = 5;
    private static final int REMIND_COLOR = 6;
    private static final int VIEW_SHOW = 102;
    static final int INPUT_METHOD_DELAY = 300;

    private void queryCalendars() {
        taskDataManager.queryCalendars(queryListener);
    }

    /**
     * Binds every view and click listener; onCreate's branches depend on these fields being set.
     * It reads isLegacySdk and taskId, so onCreate sets both first.
     */
    private void initViews() {
        rootLayout = (ResizeLayout) findViewById(R.id.LinearLayout_root);
        if (rootLayout != null) {
            // Resize events go to ResizeCallback.
            rootLayout.setOnResizeListener(new ResizeCallback(this));
        }
        groupView = (TextView) rootLayout.findViewById(R.id.btn_mybook);
        categoryLayout = (RelativeLayout) rootLayout.findViewById(R.id.linearlayout_category_Rl);
        categoryLayout.setOnClickListener(this);

        // INVISIBLE keeps the category row's space in the layout while hiding it on older
        // platforms.
        if (isLegacySdk) {
            categoryLayout.setVisibility(View.INVISIBLE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
        }

        final Button cancelBtn = (Button) findViewById(R.id.btn_back);
        final Button saveBtn = (Button) findViewById(R.id.btn_taskAndMeeting_save);
        colorButtons[0] = (ImageButton) findViewById(R.id.btn_task_color0);
        colorButtons[1] = (ImageButton) findViewById(R.id.btn_task_color1);
        colorButtons[2] = (ImageButton) findViewById(R.id.btn_task_color2);
        colorButtons[3] = (ImageButton) findViewById(R.id.btn_task_color3);
        colorButtons[4] = (ImageButton) findViewById(R.id.btn_task_color4);

        colorLayout = (LinearLayout) rootLayout.findViewById(R.id.linearlayout06);
        startTimeLayout = (LinearLayout) rootLayout.findViewById(R.id.linearLayout_task_Stime);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout = (LinearLayout) rootLayout.findViewById(R.id.linearLayout_task_Etime);
        endTimeLayout.setOnClickListener(this);
        allDayLayout = (LinearLayout) rootLayout.findViewById(R.id.linearLayout_task_is_all_day);
        allDayLayout.setOnClickListener(this);
        cycleRingLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_choise_cycleandring);
        noticeLayout = (LinearLayout) rootLayout.findViewById(R.id.linearLayout_task_notetime);
        noticeLayout.setOnClickListener(this);
        addressLayout = (LinearLayout) rootLayout.findViewById(R.id.linearLayout_task_adress);
        peopleLayout = (LinearLayout) rootLayout.findViewById(R.id.linearLayout_task_peoples);
        remarkLayout = (LinearLayout) rootLayout.findViewById(R.id.linearLayout_task_remark);
        timeChoiseLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_timechoise);
        barLayout = (LinearLayout) rootLayout.findViewById(R.id.linearLayout_bar);

        peopleLayout.setOnClickListener(this);

        remarkLayout.setOnClickListener(this);

        menuButtons[0] = (Button) rootLayout.findViewById(R.id.btn_notice);
        menuButtons[1] = (Button) rootLayout.findViewById(R.id.btn_position);
        menuButtons[2] = (Button) rootLayout.findViewById(R.id.btn_people);
        menuButtons[3] = (Button) rootLayout.findViewById(R.id.btn_remark);
        menuButtons[4] = (Button) rootLayout.findViewById(R.id.btn_task_color);
        // All five menu buttons and the row layouts share the onClick switch below.
        for (int i = 0; i < menuButtons.length; i++) {
            menuButtons[i].setOnClickListener(this);
        }

        rootLayout.findViewById(R.id.button_delete_remark).setOnClickListener(this);
        rootLayout.findViewById(R.id.button_delete_ring).setOnClickListener(this);
        rootLayout.findViewById(R.id.button_delete_position).setOnClickListener(this);
        rootLayout.findViewById(R.id.button_delete_people).setOnClickListener(this);
        rootLayout.findViewById(R.id.button_delete_color).setOnClickListener(this);

        contentEdit = (EditText) rootLayout.findViewById(R.id.editText_taskAndMetting_taskContent);
        // Message VIEW_SHOW is posted once the text box is bound.
        handler.sendEmptyMessage(VIEW_SHOW);

        contentEdit.setOnClickListener(new EditClickCallback(this));

        startDateView = (TextView) rootLayout.findViewById(R.id.textView_task_StimeYearMonthDate1);
        endDateView = (TextView) rootLayout.findViewById(R.id.textView_task_EtimeYearMonthDate1);
        startTimeView = (TextView) rootLayout.findViewById(R.id.textView_task_StimeHourMin1);
        endTimeView = (TextView) rootLayout.findViewById(R.id.textView_task_EtimeHourMin1);
        noteView = (TextView) rootLayout.findViewById(R.id.tv_task_noteContent);
        recycleView = (TextView) rootLayout.findViewById(R.id.tv_task_recyleContent);
        addressView = (TextView) rootLayout.findViewById(R.id.tv_task_address);
        addressLayout.setOnClickListener(this);
        peopleView = (TextView) rootLayout.findViewById(R.id.textView_task_people);
        remarkView = (TextView) rootLayout.findViewById(R.id.tv_task_remark);
        // A new task starts with its end date hidden but still taking space; onCreate later sets
        // its final visibility.
        if (taskId == -1) {
            endDateView.setVisibility(View.INVISIBLE);
        }

        cancelBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // Each colour button gets its own ColorClickCallback instance.
        colorButtons[0].setOnClickListener(createColorClickListener());
        colorButtons[1].setOnClickListener(createColorClickListener());
        colorButtons[2].setOnClickListener(createColorClickListener());
        colorButtons[3].setOnClickListener(createColorClickListener());
        colorButtons[4].setOnClickListener(createColorClickListener());
        // New tasks and calendar events (any negative id) start with the default colour marked.
        if (taskId < 0) {
            colorButtons[0].setImageResource(R.drawable.btn_sel);
        }
    }

    /**
     * Must run before loadBeanData and before a TimePickerView is built, because both use
     * eventData.
     */
    private void createEventData() {
        eventData = new TaskFormData(taskBean.syear, taskBean.smonth, taskBean.sdate, taskBean.shour, taskBean.sminute,
                taskBean.eyear, taskBean.emonth, taskBean.edate, taskBean.ehour, taskBean.eminute,
                taskBean.isNormal, taskBean.isAllDayTask);
    }

    /**
     * Maps the cycle code to a CycleView row. With isNormal 1: 0→0, 1→1, 2 and 4→2, 5→4, and 3→3
     * when exactly one weekday flag is set or 5 otherwise. With isNormal 0 only 0, 1 and 2 map to
     * themselves. Any other combination gives 0.
     */
    final int getCycleIndex() {
        int index = 0;
        if (taskBean.isNormal == 1) {
            if (taskBean.cycle == 0) {
                index = 0;
            } else if (taskBean.cycle == 1) {
                index = 1;
            } else if (taskBean.cycle == 2) {
                index = 2;
            } else if (taskBean.cycle == 4) {
                index = 2;
            } else if (taskBean.cycle == 3) {
                // The cycleWeek value is turned into a string and then into day flags so the set
                // days can be counted.
                boolean[] arr = CalendarUtils.weekStringToFlags(taskBean.getCycleWeekToString(taskBean.cycleWeek));
                int count = 0;
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i]) {
                        count++;
                    }
                }
                if (count == 1) {
                    index = 3;
                } else {
                    index = 5;
                }
            } else if (taskBean.cycle == 5) {
                index = 4;
            }
        } else {
            if (taskBean.cycle == 0) {
                index = 0;
            } else if (taskBean.cycle == 1) {
                index = 1;
            } else if (taskBean.cycle == 2) {
                index = 2;
            }
        }
        return index;
    }

    /**
     * Only cycles 3, 4 and 5 have a week index. Cycles 4 and 5 give cycleWeek − 1, so cycleWeek 3
     * gives 2. Cycle 3 gives the position of its single set day flag, or 0 when none or several
     * are set.
     */
    final int getWeekIndex() {
        int index = 0;
        if (taskBean.cycle != 0 && taskBean.cycle != 1 && taskBean.cycle != 2) {
            if (taskBean.cycle == 4) {
                index = taskBean.cycleWeek - 1;
            } else if (taskBean.cycle == 3) {
                boolean[] arr = CalendarUtils.weekStringToFlags(taskBean.getCycleWeekToString(taskBean.cycleWeek));
                int count = 0;
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i]) {
                        count++;
                        index = i;
                    }
                }
                if (count != 1) {
                    index = 0;
                }
            } else if (taskBean.cycle == 5) {
                index = taskBean.cycleWeek - 1;
            }
        }
        return index;
    }

    // each menu button's tag is 1 when shown and -1 when hidden
    private boolean isAnyMenuShown() {
        // The tags must already be set, as setViewShown(-1, false) in onCreate does; a missing tag
        // would throw a NullPointerException on unboxing. A sum of -5 means all five are hidden;
        // for example, three hidden and two shown give -1, so the bar stays up.
        int ret = 0;
        for (Button menuButton : menuButtons) {
            ret += (Integer) menuButton.getTag();
        }
        return ret != -5;
    }

    /**
     * Shows the bar when any menu button is visible and hides it when none is.
     */
    private void refreshBottomBar() {
        showBottomBar(isAnyMenuShown());
    }

    private View.OnClickListener createColorClickListener() {
        return new ColorClickCallback(this);
    }

    private void showKeyboard() {
        inputMethodManager.showSoftInput(contentEdit, 0);
    }

    private void hideKeyboard() {
        // Guarded so it is harmless before the text box or input service exists.
        if (null != inputMethodManager && null != contentEdit) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Makes the colour button available and sets the people section by whether peopleView has
     * text.
     */
    private void showSystemCalendarMenu() {
        menuButtons[4].setVisibility(View.VISIBLE);
        menuButtons[4].setTag(1);

        if ("".equals(peopleView.getText().toString().trim())) {
            menuButtons[2].setVisibility(View.VISIBLE);
            menuButtons[2].setTag(1);
            peopleLayout.setVisibility(View.GONE);
        } else {
            menuButtons[2].setVisibility(View.GONE);
            menuButtons[2].setTag(-1);
            peopleLayout.setVisibility(View.VISIBLE);
        }

        // The colour section is opened only for a non-empty colour other than the palette default.
        if (!TextUtils.equals(taskBean.color, colors[0]) && !TextUtils.isEmpty(taskBean.color)) {
            setViewShown(REMIND_COLOR, true);
        } else {
            setViewShown(REMIND_COLOR, false);
        }
        colorLayout.setVisibility(View.GONE);
        groupView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the colour and people sections and their buttons, and tags both buttons -1 so
     * isAnyMenuShown counts them as hidden.
     */
    private void hideSystemCalendarMenu() {
        menuButtons[4].setVisibility(View.GONE);
        menuButtons[4].setTag(-1);
        peopleLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        menuButtons[2].setVisibility(View.GONE);
        menuButtons[2].setTag(-1);

        groupView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the form into taskBean and stores it. A new task goes either to NoticeDao (calendarId
     * -1) or to TaskDataManager. An edit is compared with originalData first; if it is unchanged,
     * the activity finishes without saving or setting RESULT_OK. After a save it refreshes
     * reminders, sets RESULT_OK, starts a sync for taskBean.id and finishes.
     */
    private void saveTask() {
        NoticeDao noticeDao = NoticeDao.getInstance(activity);
        taskBean.title = contentEdit.getText().toString().trim();
        // A non-empty place is kept and also added to the recent contacts; an empty one clears
        // every place field.
        if (!"".equals(addressView.getText().toString().trim())) {
            taskBean.address = addressView.getText().toString().trim();
            saveRecentContact(addressView.getText().toString().trim());
        } else {
            taskBean.clearPlace();
        }
        // Order matters: the all-day start hour must be set before the reminder time is computed
        // from it.
        setAllDayTime(taskBean);
        computeReminderTime();
        if (isNewTask) {
            ApplicationManager.setRefreshFlags(true, true, false, true);
            if (taskBean.calendarId == -1) {
                CalendarUtils.log("d", "TaskAndImportantMeetingActivity", "新增普通日历！！！");
                taskBean.color = selectedColor;
                // Calendar months are 0-based and taskBean.smonth is 1-based. Seconds and
                // milliseconds keep their value from when calendar was created, because set() does
                // not clear them.
                calendar.set(taskBean.syear, taskBean.smonth - 1, taskBean.sdate, taskBean.shour, taskBean.sminute);
                taskBean.time = calendar.getTimeInMillis();
                needRefresh = true;
                // The serialized data is stored with the record, and insert returns the new row id
                // used by the reminder refresh and sync below.
                taskBean.data = taskBean.beanDataToString();
                taskBean.id = (int) noticeDao.insert(taskBean);
                CalendarUtils.log("e", "TaskAndImportantMeetingActivity", "保存普通活动数据结束！");
            } else {
                CalendarUtils.log("d", "TaskAndImportantMeetingActivity", "新增系统日历！！！");
                // Calendar events are saved without a colour.
                taskBean.color = "";
                updateTaskBean(taskBean);
                CalendarRefresher.refresh();
                CalendarUtils.log("e", "TaskAndImportantMeetingActivity", "保存系统活动数据结束！");
            }
        } else {
            taskBean.data = taskBean.beanDataToString();
            // beanToString must produce the same text that originalData was built from, or every
            // edit counts as changed.
            if (originalData.equals(taskBean.beanToString())) {
                CalendarUtils.log("d", "TaskAndImportantMeetingActivity", "编辑数据未做修改！！！不进行任何操作");
                needRefresh = false;
                activity.finish();
                return;
            }
            ApplicationManager.setRefreshFlags(true, false, true, false);
            if (isSystemCalendar) {
                CalendarUtils.log("d", "TaskAndImportantMeetingActivity", "编辑系统日历！！！");
                taskBean.color = "";
                // Turning the ring off removes the event's reminders. A ring with zero advance
                // adds one AlarmItem created with (0, 1). Other advances leave the reminders
                // unchanged here.
                if (taskBean.isRing == 0) {
                    taskDataManager.deleteReminders(eventId, queryListener);
                    CalendarUtils.log("e", "TaskAndImportantMeetingActivity", "关闭系统日历闹钟~~~~");
                } else if (taskBean.advance == 0) {
                    CalendarUtils.log("e", "TaskAndImportantMeetingActivity", "打开系统日历闹钟~on time");
                    ArrayList<AlarmItem> list = new ArrayList<>();
                    AlarmItem item = AlarmItem.create(0, 1);
                    list.add(item);
                    taskDataManager.addReminders(eventId, list, queryListener);
                }
                updateTaskBean(taskBean);
                CalendarRefresher.refresh();
                CalendarUtils.log("e", "TaskAndImportantMeetingActivity", "保存系统活动数据结束！");
                needRefresh = true;
            } else {
                CalendarUtils.log("d", "TaskAndImportantMeetingActivity", "编辑普通日历！！！");
                taskBean.color = selectedColor;
                taskBean.lineType = 6;
                taskBean.catId = 0;
                // A sub_catid of -1 is replaced by 1000 before the update.
                if (taskBean.sub_catid == -1) {
                    taskBean.sub_catid = 1000;
                }
                // calendar holds the start set by fillViews, so this test is true only when the
                // user moved the start; for example, changing 9:00 to 9:30 rewrites taskBean.time.
                if (taskBean.sminute != calendar.get(Calendar.MINUTE) || taskBean.shour != calendar.get(Calendar.HOUR_OF_DAY) ||
                        taskBean.sdate != calendar.get(Calendar.DAY_OF_MONTH) || taskBean.smonth != calendar.get(Calendar.MONTH) + 1 ||
                        taskBean.syear != calendar.get(Calendar.YEAR)) {
                    CalendarUtils.logDebug("update time+++++++++++++++");
                    calendar.set(taskBean.syear, taskBean.smonth - 1, taskBean.sdate, taskBean.shour, taskBean.sminute);
                    taskBean.time = calendar.getTimeInMillis();
                }
                needRefresh = true;
                noticeDao.update(taskBean);
                CalendarUtils.log("e", "TaskAndImportantMeetingActivity", "保存普通活动数据结束！");
            }
        }

        // Runs for every save branch; for a new calendar event it uses whatever lineType and id
        // taskBean already holds.
        ReminderManager.getInstance(activity).refresh(taskBean.lineType, taskBean.id);

        setResult(RESULT_OK);
        hideKeyboard();
        if (widgetAdd){
            CalendarUtils.showToast(activity, R.string.add_data);
        }
        SynService.startSyncLegacy(activity.getApplicationContext(), taskBean.id);
        activity.finish();
    }

    /**
     * Fills every view from taskBean after a load. It computes the picker indices and week mask,
     * opens each optional section whose value is non-empty, and formats the dates and times. It
     * also sets calendar to the loaded start, which saveTask later compares against.
     */
    final void fillViews() {
        advanceIndex = getAdvanceIndex(taskBean.advance);
        cycleIndex = getCycleIndex();
        cycleWeekIndex = getWeekIndex();
        weekMask = taskBean.getCycleWeekToString(taskBean.cycleWeek);

        CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "mBean.color:" + taskBean.color);
        // The default colour and the empty colour both count as no colour and keep the section
        // collapsed.
        if (TextUtils.equals("#00ccff", taskBean.color) || TextUtils.equals(taskBean.color, "")) {
            setViewShown(REMIND_COLOR, false);
        } else {
            selectColor(taskBean.color);
            setViewShown(REMIND_COLOR, true);
        }
        if (!isSystemCalendar) {
            groupView.setText(activity.getResources().getText(R.string.defaultgroup_task));
        }
        calendar.set(taskBean.syear, taskBean.smonth - 1, taskBean.sdate, taskBean.shour, taskBean.sminute);
        contentEdit.setText(taskBean.title);
        contentEdit.setSelection(contentEdit.getText().toString().length());
        if (TextUtils.isEmpty(taskBean.address)) {
            setViewShown(REMIND_ADDRESS, false);
            addressView.setText("");
        } else {
            setViewShown(REMIND_ADDRESS, true);
            addressView.setText(taskBean.address);
        }
        if (TextUtils.isEmpty(taskBean.note)) {
            setViewShown(REMARK_TASK, false);
            remarkView.setText("");
        } else {
            setViewShown(REMARK_TASK, true);
            remarkView.setText(taskBean.note);
        }
        CalendarUtils.log("e", "TaskAndImportantMeetingActivity", "mBean.advance:" + taskBean.advance +
                "  mBean.cycle:" + taskBean.cycle + "  mBean.cycleWeek:" + taskBean.cycleWeek);
        // Both branches set the same texts; isRing only decides whether the reminder section is
        // open.
        if (taskBean.isRing != 0) {
            noteView.setText(taskBean.getAdvanceText(taskBean.advance));
            recycleView.setText(
                    AddFestivalActivity.cycleText(taskBean.cycle, taskBean.cycleWeek));
            setViewShown(NOTICE_TASK, true);
        } else {
            noteView.setText(taskBean.getAdvanceText(taskBean.advance));
            recycleView.setText(
                    AddFestivalActivity.cycleText(taskBean.cycle, taskBean.cycleWeek));
            setViewShown(NOTICE_TASK, false);
        }

        startDateView.setText(
                CalendarUtils.formatDate(taskBean.syear, taskBean.smonth, taskBean.sdate, taskBean.isNormal));
        endDateView.setText(
                CalendarUtils.formatDate(taskBean.eyear, taskBean.emonth, taskBean.edate, taskBean.isNormal));
        if ((taskBean.syear == taskBean.eyear && taskBean.smonth == taskBean.emonth) &&
                taskBean.sdate == taskBean.edate) {
            endDateView.setVisibility(View.GONE);
        } else {
            endDateView.setVisibility(View.VISIBLE);
        }
        if (taskBean.isAllDayTask) {
            allDayLayout.setBackgroundResource(R.drawable.allday_on);
            endDateView.setVisibility(View.VISIBLE);
            startTimeView.setVisibility(View.GONE);
            endTimeView.setVisibility(View.GONE);
        } else {
            allDayLayout.setBackgroundResource(R.drawable.allday);
            startTimeView.setVisibility(View.VISIBLE);
            endTimeView.setVisibility(View.VISIBLE);
            startTimeView.setText(CalendarUtils.formatTime(taskBean.shour, taskBean.sminute));
            endTimeView.setText(
                    CalendarUtils.formatTime(taskBean.ehour, taskBean.eminute));
        }
        // Contacts go through showContacts so the people section and text follow the same rules as
        // a contact-picker result.
        showContacts(taskBean.contacts.toString());
    }

    // alarm time is the next start time minus the advance
    private void computeReminderTime() {
        if (taskBean.isNormal == 1) {
            Calendar calendar = Calendar.getInstance();

            Calendar calend_current = Calendar.getInstance();
            int now_year = calend_current.get(Calendar.YEAR);
            int now_month = calend_current.get(Calendar.MONTH) + 1;
            int now_date = calend_current.get(Calendar.DAY_OF_MONTH);

            DateCalculator calculator = new DateCalculator();
            // With isNormal 1, DateCalculator works from today's date and the cycle settings;
            // dates[1], dates[2] and dates[3] are then used as year, 1-based month and day.
            int dates[] = calculator.calculate(true, now_year, now_month, now_date, false, taskBean.syear,
                    taskBean.smonth, taskBean.sdate, taskBean.cycle, taskBean.cycleWeek);

            calendar.set(dates[1], dates[2] - 1, dates[3], taskBean.shour, taskBean.sminute);
            if (taskBean.advance != 0) {
                if (taskBean.advance == 300) {
                    calendar.add(Calendar.MINUTE, -5);
                } else if (taskBean.advance == 600) {
                    calendar.add(Calendar.MINUTE, -10);
                } else if (taskBean.advance == 1800) {
                    calendar.add(Calendar.MINUTE, -30);
                } else if (taskBean.advance == 3600) {
                    calendar.add(Calendar.HOUR_OF_DAY, -1);
                } else if (taskBean.advance == 86400) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                } else if (taskBean.advance == 259200) {
                    calendar.add(Calendar.DAY_OF_MONTH, -3);
                }
            }
            taskBean.nyear = calendar.get(Calendar.YEAR);
            taskBean.nmonth = calendar.get(Calendar.MONTH) + 1;
            taskBean.ndate = calendar.get(Calendar.DAY_OF_MONTH);
            taskBean.nhour = calendar.get(Calendar.HOUR_OF_DAY);
            taskBean.nminute = calendar.get(Calendar.MINUTE);
        } else {
            Calendar calendar = Calendar.getInstance();
            // For any other isNormal, the start date goes through nongliToGongli, the advance is
            // subtracted, and the result is converted back with calGongliToNongli for the date
            // fields. The hour and minute come from the shifted Calendar. This branch does not
            // apply the cycle.
            long time[] = new CnNongLiManager().nongliToGongli(taskBean.syear, taskBean.smonth, taskBean.sdate, false);
            calendar.set((int) time[0], (int) time[1] - 1, (int) time[2], taskBean.shour, taskBean.sminute);
            if (taskBean.advance != 0) {
                if (taskBean.advance == 300) {
                    calendar.add(Calendar.MINUTE, -5);
                } else if (taskBean.advance == 600) {
                    calendar.add(Calendar.MINUTE, -10);
                } else if (taskBean.advance == 1800) {
                    calendar.add(Calendar.MINUTE, -30);
                } else if (taskBean.advance == 3600) {
                    calendar.add(Calendar.HOUR_OF_DAY, -1);
                } else if (taskBean.advance == 86400) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                } else if (taskBean.advance == 259200) {
                    calendar.add(Calendar.DAY_OF_MONTH, -3);
                }
            }
            long n[] = new CnNongLiManager().calGongliToNongli(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            taskBean.nyear = (int) n[0];
            taskBean.nmonth = (int) n[1];
            taskBean.ndate = (int) n[2];
            taskBean.nhour = calendar.get(Calendar.HOUR_OF_DAY);
            taskBean.nminute = calendar.get(Calendar.MINUTE);
        }
    }

    @Override public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * For a calendar event it starts the event query and locks the category row; otherwise the row
     * stays clickable.
     */
    public void refreshCalendarState() {
        if (isSystemCalendar) {
            loadSystemCalendarEvent(eventId);
            categoryLayout.setClickable(false);
        } else {
            categoryLayout.setClickable(true);
        }
    }

    /**
     * Only RESULT_OK is handled. Request code 2 returns contacts, 3 a place as JSON (applied to
     * taskBean, then handler message 1 is sent), and 4 a remark. An empty remark only collapses
     * the section, leaving taskBean.note as it was.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 2) {
                    String contacts = data.getStringExtra("contacts");
                    showContacts(contacts);
                    CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "接受联系人->" + contacts);
                } else if (requestCode == 3) {
                    String location = data.getStringExtra("location");
                    taskBean.jsonStringToPlace(location);
                    handler.sendEmptyMessage(1);
                    CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "接受location:" + location);
                } else if (requestCode == 4) {
                    String note = data.getStringExtra("note");
                    if (TextUtils.isEmpty(note)) {
                        setViewShown(REMARK_TASK, false);
                    } else {
                        setViewShown(REMARK_TASK, true);
                        remarkView.setText(note);
                        taskBean.note = note;
                    }
                    CalendarUtils.log("i", "TaskAndImportantMeetingActivity", "remark:" + note);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                activity.setResult(RESULT_CANCELED);
                hideKeyboard();
                activity.finish();
                break;
            case R.id.linearLayout_task_adress:
            case R.id.btn_position:
                Intent intent = new Intent(activity, TaskPlaceEditActivity.class);
                // Appending "" turns a null place string into the text "null" rather than a null
                // extra.
                intent.putExtra("location", taskBean.beantoPlaceJsonString() + "");
                startActivityForResult(intent, 3);
                break;

            case R.id.btn_notice:
            case R.id.linearLayout_task_notetime:
                setViewShown(CHOISE_REMIND_CYCLE, true);
                break;

            case R.id.linearLayout_task_Stime:
                // If the picker is closed, setViewShown(CHOISE_TIME, true) builds timePickerView
                // first, so the call after it has a view to use.
                if (null != timePickerView && timeChoiseLayout.isShown()) {
                    timePickerView.showStartTime();
                } else {
                    setViewShown(CHOISE_TIME, true);
                    timePickerView.showStartTime();
                }
                startTimeLayout.setBackgroundResource(R.drawable.allday_on);
                endTimeLayout.setBackgroundResource(R.drawable.allday);
                break;
            case R.id.linearLayout_task_Etime:
                if (null != timePickerView && timeChoiseLayout.isShown()) {
                    timePickerView.showEndTime();
                } else {
                    setViewShown(CHOISE_TIME, true);
                    timePickerView.showEndTime();
                }

                endTimeLayout.setBackgroundResource(R.drawable.allday_on);
                startTimeLayout.setBackgroundResource(R.drawable.allday);

                break;

            case R.id.linearlayout_category_Rl:
                // For edits the dialog is never built: a toast explains and the method returns.
                // For new tasks the dialog is built once with the calendar list as it stands at
                // that moment.
                if (categoryDialog == null){
                    if (!isNewTask){
                        CalendarUtils.showToast(activity, R.string.str_category_msg);
                        return;
                    }
                    categoryDialog = new CategoryDialog(activity, categorySelectListener);
                    categoryDialog.setCalendars(calendarBeans);
                }
                if (!activity.isFinishing()) {
                    categoryDialog.show();
                }
                break;
            case R.id.btn_taskAndMeeting_save:
                // An empty or whitespace-only title is rejected; otherwise the text must pass
                // isContentLengthValid before saveTask runs.
                if (contentEdit.getText().toString().trim().equals("")) {
                    contentEdit.setError(CalendarUtils.getString(activity, R.string.canNotNull));
                    contentEdit.requestFocus();
                } else if (isContentLengthValid(contentEdit.getText().toString())) {
                    saveTask();
                } else {
                    contentEdit.setError(
                            CalendarUtils.getString(activity, R.string.taskContent_outof_bound));
                    contentEdit.requestFocus();
                }
                break;

            case R.id.linearLayout_task_is_all_day:
                // Switches the all-day flag and its row views; an open time picker is told to
                // follow the change.
                if (!taskBean.isAllDayTask) {
                    taskBean.isAllDayTask = true;
                    allDayLayout.setBackgroundResource(R.drawable.allday_on);
                    endDateView.setVisibility(View.VISIBLE);
                    startTimeView.setVisibility(View.GONE);
                    endTimeView.setVisibility(View.GONE);
                } else {
                    taskBean.isAllDayTask = false;

                    allDayLayout.setBackgroundResource(R.drawable.allday);
                    startTimeView.setVisibility(View.VISIBLE);
                    endTimeView.setVisibility(View.VISIBLE);
                    startTimeView.setText(CalendarUtils.formatTime(taskBean.shour, taskBean.sminute));
                    endTimeView.setText(
                            CalendarUtils.formatTime(taskBean.ehour, taskBean.eminute));
                }
                if (null != timePickerView && timeChoiseLayout.isShown()) {
                    timePickerView.updateAllDay();
                }
                break;

            case R.id.button_delete_ring:
                // Removing the reminder also resets the cycle and all three picker indices, so the
                // cycle panel next opens at row 0.
                taskBean.isRing = 0;
                taskBean.cycle = 0;
                advanceIndex = 0;
                cycleIndex = 0;
                cycleWeekIndex = 0;
                setViewShown(NOTICE_TASK, false);
                break;

            case R.id.button_delete_position:

                // Clears the place text and every place field in taskBean, including the
                // coordinates and map image path.
                addressView.setText("");
                taskBean.clearPlace();
                taskBean.address = "";
                taskBean.x = 0.0;
                taskBean.y = 0.0;
                taskBean.mapPicPath = "";
                setViewShown(REMIND_ADDRESS, false);
                break;

            case R.id.linearLayout_task_peoples:
            case R.id.btn_people:
                Intent in = new Intent(activity, SelectContactActivity.class);
                // The current contacts are passed as JSON so the picker can start from them; the
                // result returns with request code 2.
                in.putExtra("contacts", taskBean.contacts.toString());
                startActivityForResult(in, 2);
                break;

            case R.id.button_delete_people:
                peopleView.setText("");
                taskBean.contacts = new JSONArray();
                setViewShown(CHOISE_REMIND_PEOPLE, false);
                break;

            case R.id.linearLayout_task_remark:
            case R.id.btn_remark:
                Intent intent1 = new Intent(activity, TaskRemarkEditActivity.class);
                intent1.putExtra("note", taskBean.note);
                startActivityForResult(intent1, 4);
                break;

            case R.id.button_delete_remark:
                remarkView.setText("");
                taskBean.note = "";
                setViewShown(REMARK_TASK, false);
                break;
            case R.id.button_delete_color:
                // Resetting to the palette default counts as no colour in fillViews and
                // showSystemCalendarMenu.
                selectedColor = "#00ccff";
                taskBean.color = selectedColor;
                setViewShown(REMIND_COLOR, false);
                break;
            case R.id.btn_task_color:
                // Reopening the colour section marks the button that matches the bean's current
                // colour.
                selectColor(taskBean.color);
                setViewShown(REMIND_COLOR, true);
                break;

            default:
                break;
        }
    }

    @Override protected void onDestroy() {
        // The dialog is dismissed so it does not outlive the window.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open cycle or time panel and reports the key as not handled; only
        // when neither panel shows does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (cycleRingLayout.isShown()) {
                setViewShown(CHOISE_REMIND_CYCLE, false);
                return false;
            } else if (timeChoiseLayout.isShown()) {
                setViewShown(CHOISE_TIME, false);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
