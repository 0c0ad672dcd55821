/*
 * Runs a screen that creates or edits one reminder record, held in a single EcalendarTableBirthday
 * bean, for categories 1003, 1004 and 1005. onCreate reads the intent extras and either loads the
 * row named by "id" through NoticeDao or fills the bean with defaults from extras and the current
 * date. initViews and refreshViews then copy the bean into the views. Three tab rows swap a date,
 * an hour-minute or an advance fragment into one container; the helper listener objects are all
 * built with this activity. The OK button validates the text, then saveNotice inserts or updates
 * the row, starts a sync, refreshes the reminder and may upload a phone and birthday entry.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.NoticeHelper;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.model.NoticeWeekItem;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceListener;
import cn.ralvitor.ecalendar.tools.fragment.DatePickListener;
import cn.ralvitor.ecalendar.tools.fragment.DatePickerFragment;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteFragment;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteListener;
import cn.ralvitor.ecalendar.tools.notebook.ContactPickerDialog;
import cn.ralvitor.ecalendar.tools.task.WeekChooseDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit state is shared through fields: noticeBean, the cur* date values, the weekBits mask,
 * weekItems and currentTab are read and written by the methods here and by the helper listeners
 * that receive this activity.
 */
public class CustomNoticeActivity extends EFragmentActivity implements View.OnClickListener {

    private LinearLayout rootLayout;

    private TextView titleView;
    private Button okButton;
    private Button cancelButton;
    private TextView dateView, weekView;
    /**
     * Weekday label for today, taken from lunarManager.weekDays with every qiLabel replaced by
     * zhouLabel.
     */
    private String weekText;
    private LinearLayout dateWeekLayout, timeLayout, advanceLayout;
    TextView lunarDateView, timeView, advanceTimeView, recycleView;
    int curYear;
    /**
     * Set by initCurrentDate from the device clock; curMonth is 1-based because Calendar.MONTH is
     * 0-based and one is added.
     */
    private int curMonth, curDay, curHour, curMinute;
    private LinearLayout birthdayLayout, noteAdvanceLayout, recycleLayout;
    private FrameLayout contactFrame;
    private EditText contentEdit;
    EditText nameEdit;
    private Context context;

    CnNongLiManager lunarManager;

    private String[] contactOptions;
    DatePickerFragment datePickerFragment;
    private HourMinuteFragment hourMinuteFragment;
    private AlarmAdvanceFragment alarmAdvanceFragment;

    /**
     * Category from the "catId" extra: 1003 shows the birthday name layout, while 1004 and 1005
     * show the content layout; any other value leaves both untouched in refreshViews.
     */
    private int category = 0;
    /**
     * -1 means a new record, so saveNotice inserts; any other value loads that row in onCreate and
     * updates it on save.
     */
    private int noticeId = -1;
    /**
     * Name of the contact last written into nameEdit; fillContactName strips it from the text
     * before prefixing a new name.
     */
    String prevContactName = "";
    String prevContent = "";
    /**
     * Tab currently shown in the picker container: 1 date, 2 time, 3 advance; onClick only swaps
     * fragments when a different tab is tapped.
     */
    private int currentTab = 1;
    String qiLabel, zhouLabel;
    String[] noticeNames, cycleNames;

    EcalendarTableBirthday noticeBean;
    /**
     * Monday-based weekday (0 to 6) of the notice date, set in the recycle-time click; -1 until
     * then.
     */
    int weekIndex = -1;
    int cycleMode = 0;
    ArrayList<NoticeWeekItem> weekItems = new ArrayList<NoticeWeekItem>();
    /**
     * Seven ASCII '0'/'1' characters, most significant bit at index 0, so saveNotice can parse new
     * String(weekBits) as a base-2 number.
     */
    byte[] weekBits = new byte[7];
    WeekChooseDialog weekDialog = null;
    boolean unusedFlag = false;
    ArrayList<String> contactNames = new ArrayList<String>();
    ArrayList<String> contactPhones = new ArrayList<String>();
    boolean needsRefresh = false;
    /**
     * Request code used when starting SelectContactActivity and checked again in onActivityResult.
     */
    int contactRequestCode = 2;
    /**
     * beanToString snapshot taken right after loading; saveNotice compares against it to skip
     * updates when nothing changed.
     */
    String originalKey = "";
    String title = "";
    boolean isNew = false;
    /**
     * Guards the OK button against a second save; reset only on validation failure, since a
     * successful save finishes the activity.
     */
    boolean isSaving = false;

    /**
     * Maps the advance value to an index into noticeNames: 0 when ring is off or the value is not
     * one listed, otherwise 1 to 7; for example 3600 gives 5 and 120 gives 0.
     */
    private int alarmAdvanceIndex(long r) {
        int i = 0;
        if (noticeBean.isRing != 0) {
            if (r == 0) {
                i = 1;
            } else if (r == 300) {
                i = 2;
            } else if (r == 600) {
                i = 3;
            } else if (r == 1800) {
                i = 4;
            } else if (r == 3600) {
                i = 5;
            } else if (r == 86400) {
                i = 6;
            } else if (r == 259200) {
                i = 7;
            }
        }
        return i;
    }

    /**
     * Hands the contact string to the bean, then rewrites nameEdit from the bean's name, so
     * prevContactName and prevContent must be set before calling.
     */
    private void applyContact(String contacts) {
        noticeBean.getContact(contacts);
        fillContactName();
    }

    @Override
    public boolean isExtraFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isBaseFeatureEnabled() {
        return false;
    }

    /**
     * Reads the lunarManager, qiLabel and zhouLabel fields, so onCreate must set them before
     * calling this.
     */
    private void initCurrentDate() {
        Calendar cal = Calendar.getInstance();
        curYear = cal.get(Calendar.YEAR);
        curMonth = cal.get(Calendar.MONTH) + 1;
        curDay = cal.get(Calendar.DAY_OF_MONTH);
        curHour = cal.get(Calendar.HOUR_OF_DAY);
        curMinute = cal.get(Calendar.MINUTE);

        cal.set(curYear, curMonth - 1, curDay);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives the 0 to 6 index into
        // weekDays.
        int tempWeek = cal.get(Calendar.DAY_OF_WEEK);
        weekText = lunarManager.weekDays[tempWeek - 1].replaceAll(qiLabel, zhouLabel);

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * refreshViews posts empty messages 3 or 4 here; the handler receives this activity.
     */
    Handler handler = new NoticeHandler(this);

    /**
     * Copies bean fields into the views and picks the visible layouts by category; needs initViews
     * to have bound every view first.
     */
    private void refreshViews() {
        // The first row always shows today's month and day from curMonth and curDay, not the
        // bean's stored date.
        dateView.setText(context.getString(cn.ralvitor.ecalendar.longshi.R.string.today) + " " + curMonth + getString(cn.ralvitor.ecalendar.longshi.R.string.str_month)
                + curDay + getString(cn.ralvitor.ecalendar.longshi.R.string.str_day));
        weekView.setText(weekText);

        lunarDateView.setText(noticeBean.syear + getString(cn.ralvitor.ecalendar.longshi.R.string.str_year) + noticeBean.smonth
                + getString(cn.ralvitor.ecalendar.longshi.R.string.str_month) + noticeBean.sdate + getString(cn.ralvitor.ecalendar.longshi.R.string.str_day));

        timeView.setText(CalendarUtils.formatHourMinute(noticeBean.shour, noticeBean.sminute));
        // The advance label comes from the same index mapping the advance picker uses, so
        // noticeNames must hold at least eight entries.
        advanceTimeView.setText(noticeNames[alarmAdvanceIndex(noticeBean.advance)]);
        // Loop counter shared by both category branches; only one branch runs, so each starts it
        // at 0.
        int i = 0;
        switch (category) {
        case 1003:
            titleView.setText(CalendarUtils.getCategoryName(this, 1003));
            birthdayLayout.setVisibility(View.VISIBLE);
            noteAdvanceLayout.setVisibility(View.GONE);
            // Keeps the stored contact name so a later contact pick can strip it from the title
            // text.
            if (!noticeBean.name.equals("")) {
                prevContactName = noticeBean.name;
            }
            prevContent = noticeBean.title;
            nameEdit.setText(noticeBean.title);
            nameEdit.setSelection(nameEdit.getText().toString().length());
            break;
        case 1004:
            titleView.setText(CalendarUtils.getCategoryName(this, 1004));
            contentEdit.setText(noticeBean.title);
            if (noticeBean.title != null && noticeBean.title.length() > 0) {
                contentEdit.setSelection(noticeBean.title.trim().length());
            }
            birthdayLayout.setVisibility(View.GONE);
            noteAdvanceLayout.setVisibility(View.VISIBLE);
            recycleLayout.setVisibility(View.VISIBLE);
            int value = noticeBean.cycleWeek;
            CalendarUtils.debugLog("" + noticeBean.cycleWeek);
            // unpack the week mask into '0'/'1' characters, lowest bit last
            while (true) {
                if (i >= 7) {
                    break;
                }
                // Worked case: cycleWeek 5 is binary 101, so after seven steps weekBits reads
                // "0000101", with the lowest bit at index 6.
                weekBits[6 - i] = (byte) ((value % 2) + (byte) '0');
                value >>= 1;
                i++;
            }
            // Message 4 is posted for cycle values below 3 and message 3 for 3 or more; the
            // handler runs it after refreshViews returns.
            if (noticeBean.cycle < 3) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(3);
            }
            break;

        // Same steps as 1004, except recycleLayout visibility is not changed here.
        case 1005:
            titleView.setText(CalendarUtils.getCategoryName(this, 1005));
            contentEdit.setText(noticeBean.title);
            if (noticeBean.title != null && noticeBean.title.length() > 0) {
                contentEdit.setSelection(noticeBean.title.trim().length());
            }
            birthdayLayout.setVisibility(View.GONE);
            noteAdvanceLayout.setVisibility(View.VISIBLE);
            int value1 = noticeBean.cycleWeek;
            CalendarUtils.infoLog("存入的cycleweek的值------->" + value1);
            while (true) {
                if (i >= 7) {
                    break;
                }
                weekBits[6 - i] = (byte) ((value1 % 2) + (byte) '0');
                value1 >>= 1;
                i++;
            }
            if (noticeBean.cycle < 3) {
                handler.sendEmptyMessage(4);

            } else {
                handler.sendEmptyMessage(3);
            }
            break;
        }

    }

    /**
     * Binds views, loads the string arrays and builds the time and advance fragments once so tab
     * switches reuse them; it ends by showing the date picker, which reads noticeBean, so the bean
     * must be filled first.
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(cn.ralvitor.ecalendar.longshi.R.id.LinearLayout_root);
        setupRootView(rootLayout);
        noticeNames = context.getResources().getStringArray(cn.ralvitor.ecalendar.longshi.R.array.notice_name_arr);
        cycleNames = getResources().getStringArray(cn.ralvitor.ecalendar.longshi.R.array.festivalCycles);
        contactOptions = getResources().getStringArray(cn.ralvitor.ecalendar.longshi.R.array.contactEditAndRemove);
        titleView = (TextView) findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_title);
        dateView = (TextView) findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_date);
        weekView = (TextView) findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_week);

        okButton = (Button) findViewById(cn.ralvitor.ecalendar.longshi.R.id.btn_ok);
        okButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(cn.ralvitor.ecalendar.longshi.R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        dateWeekLayout = (LinearLayout) findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_date_week);
        dateWeekLayout.setOnClickListener(this);
        timeLayout = (LinearLayout) findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_notice_time);
        timeLayout.setOnClickListener(this);
        advanceLayout = (LinearLayout) findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_notice_advance);
        advanceLayout.setOnClickListener(this);

        lunarDateView = (TextView) findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_notice_gongli_date);
        timeView = (TextView) findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_notice_time);
        advanceTimeView = (TextView) findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_notice_advance_time);

        birthdayLayout = (LinearLayout) findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_birthday);
        nameEdit = (EditText) findViewById(cn.ralvitor.ecalendar.longshi.R.id.et_birthday_name);
        contactFrame = (FrameLayout) findViewById(cn.ralvitor.ecalendar.longshi.R.id.iv_birthday);
        contactFrame.setOnClickListener(this);

        noteAdvanceLayout = (LinearLayout) findViewById(cn.ralvitor.ecalendar.longshi.R.id.ll_note_advance);
        contentEdit = (EditText) findViewById(cn.ralvitor.ecalendar.longshi.R.id.et_content);
        recycleLayout = (LinearLayout) findViewById(cn.ralvitor.ecalendar.longshi.R.id.layout_recycletime);
        recycleLayout.setOnClickListener(this);
        recycleView = (TextView) findViewById(cn.ralvitor.ecalendar.longshi.R.id.tv_recycle);

        // Listeners are attached before any fragment is shown; the listener fields are field
        // initializers, so they already exist.
        hourMinuteFragment = HourMinuteFragment.newInstance("HourMinuteFragment");
        hourMinuteFragment.setListener(timeListener);

        alarmAdvanceFragment = AlarmAdvanceFragment.newInstance("AlarmAdvanceFragment");
        alarmAdvanceFragment.setListener(advanceListener);
        showDatePicker();
    }

    /**
     * Builds a new date fragment on every call from the bean's date; a syear of 0 falls back to
     * curYear, and only the fourth flag differs, false for 1005 and true otherwise.
     */
    private void showDatePicker() {
        currentTab = 1;
        if (noticeBean.catId == 1005) {
            datePickerFragment = DatePickerFragment.newInstance(noticeBean.isNormal == 1, true, noticeBean.syear == 0, false,
                    noticeBean.syear == 0 ? curYear : noticeBean.syear, noticeBean.smonth, noticeBean.sdate);
        } else {
            datePickerFragment = DatePickerFragment.newInstance(noticeBean.isNormal == 1, true, noticeBean.syear == 0, true,
                    noticeBean.syear == 0 ? curYear : noticeBean.syear, noticeBean.smonth, noticeBean.sdate);
        }
        datePickerFragment.setListener(dateListener);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(cn.ralvitor.ecalendar.longshi.R.id.ll_friend_notice, datePickerFragment);
        // commitAllowingStateLoss does not throw when the activity state is already saved, at the
        // cost that the swap may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showHourMinutePicker() {
        currentTab = 2;
        // The reused fragment is primed with the bean's current time before it is swapped in.
        hourMinuteFragment.setTime(noticeBean.shour, noticeBean.sminute);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(cn.ralvitor.ecalendar.longshi.R.id.ll_friend_notice, hourMinuteFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showAlarmAdvancePicker() {
        currentTab = 3;
        // Uses the same index mapping as the label in refreshViews, so the picker and the label
        // agree.
        alarmAdvanceFragment.setAdvanceIndex(alarmAdvanceIndex(noticeBean.advance));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(cn.ralvitor.ecalendar.longshi.R.id.ll_friend_notice, alarmAdvanceFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    DatePickListener dateListener = new DateSelectListener(this);

    HourMinuteListener timeListener = new TimeSelectListener(this);

    AlarmAdvanceListener advanceListener = new AdvanceSelectListener(this);

    /**
     * Fills the bean from the row for noticeId by column position 0 to 27, so the order must match
     * the query's projection; with no row the bean keeps only the catId set in onCreate.
     */
    private void loadNotice() {
        Cursor cursor = NoticeDao.getInstance(getApplicationContext()).queryNotice(noticeId);

        if (null != cursor) {
            if (cursor.moveToFirst()) {

                noticeBean.id = cursor.getInt(0);
                noticeBean.sid = cursor.getString(1);
                noticeBean.flag = cursor.getInt(2);
                noticeBean.isSyn = cursor.getInt(3);
                noticeBean.tx = cursor.getLong(4);
                noticeBean.lineType = cursor.getInt(5);
                // Strips every non-greedy "<...>" tag from the title; for example "<b>Hi</b>"
                // becomes "Hi".
                noticeBean.title = cursor.getString(6).replaceAll("<.*?>", "");
                noticeBean.note = cursor.getString(7);
                noticeBean.catId = cursor.getInt(8);
                noticeBean.isRing = cursor.getInt(9);
                noticeBean.ring = cursor.getString(10);
                noticeBean.isNormal = cursor.getInt(11);
                noticeBean.syear = cursor.getInt(12);
                noticeBean.smonth = cursor.getInt(13);
                noticeBean.sdate = cursor.getInt(14);
                noticeBean.shour = cursor.getInt(15);
                noticeBean.sminute = cursor.getInt(16);
                noticeBean.nyear = cursor.getInt(17);
                noticeBean.nmonth = cursor.getInt(18);
                noticeBean.ndate = cursor.getInt(19);
                noticeBean.nhour = cursor.getInt(20);
                noticeBean.nminute = cursor.getInt(21);
                noticeBean.advance = cursor.getLong(22);
                noticeBean.cycle = cursor.getInt(23);
                noticeBean.cycleWeek = cursor.getInt(24);
                noticeBean.data = cursor.getString(25);
                noticeBean.otherData = cursor.getString(26);
                noticeBean.time = cursor.getLong(27);

                // When isNormal is 0, a day above 30 is clamped, so 31 becomes 30.
                if (noticeBean.isNormal == 0 && noticeBean.sdate > 30) {
                    noticeBean.sdate = 30;
                }

                // For category 1003 the data string is parsed into the bean before the snapshot,
                // so parsed fields are part of the comparison.
                if (noticeBean.catId == 1003) {
                    noticeBean.stirngToBirthdayBean(noticeBean.data);
                }

                // Snapshot is taken before the cycle default below, so that default is not part of
                // it.
                originalKey = noticeBean.beanToString();

                if (noticeBean.catId == 1004 && noticeBean.cycle == 0 && noticeBean.syear == 0) {
                    noticeBean.cycle = 1;
                }

            }

        }
        // Closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Three cases: an empty field gets just the new name; with no previous contact, the name is
     * prefixed to prevContent; otherwise every occurrence of the old name is removed and the new
     * one prefixed, so "Ann party" with new name "Bob" becomes "Bob party".
     */
    final void fillContactName() {
        CalendarUtils.debugLog("bean.phone--->" + noticeBean.phone);
        if (nameEdit.getText().toString().equals("")) {
            nameEdit.setText(noticeBean.name);
        } else if (prevContactName == null || prevContactName.equals("")) {
            nameEdit.setText(noticeBean.name + prevContent);
        } else {
            String content = nameEdit.getText().toString().replace(prevContactName, "");
            nameEdit.setText(noticeBean.name + content);
        }
        nameEdit.setError(null);
        // Clears any validation error and puts the cursor at the end of the rebuilt text.
        nameEdit.setSelection(nameEdit.getText().toString().length());
    }

    /**
     * Sets cycle and cycleMode to 3 before opening the weekday chooser; when no item is selected,
     * weekIndex must already hold 0 to 6, which only the recycle-time click sets.
     */
    final void showWeekDialog() {
        boolean flag = false;
        noticeBean.cycle = 3;
        cycleMode = 3;
        if (cycleMode != 3) {
            for (int i = 0; i < 7; i++) {
                (weekItems.get(i)).selected = false;
                weekBits[i] = 48;
            }

        }

        weekDialog = new WeekChooseDialog(this);
        for (int i = 0; i < weekItems.size(); i++) {
            if (weekItems.get(i).selected) {
                flag = true;
                break;
            }
        }

        // preselect the notice's own weekday when nothing is chosen yet
        if (!flag) {
            weekItems.get(weekIndex).selected = true;
        }
        weekDialog.setWeekItems(weekItems, createWeekItemListener());
        // Confirm and cancel each get their own listener instance built with this activity.
        weekDialog.setConfirmListener(createWeekClickListener());
        weekDialog.setCancelListener(createWeekClickListener());
        weekDialog.show();
    }

    private AdapterView.OnItemClickListener createWeekItemListener() {
        return new WeekItemClickListener(this);
    }

    private View.OnClickListener createWeekClickListener() {
        return new WeekDialogClickListener(this);
    }

    /**
     * Copies the edited text and week mask into the bean, then inserts or updates it and starts a
     * sync; an update with no change returns early, skipping the reminder refresh and the upload.
     */
    public void saveNotice(EcalendarTableBirthday noticeBean) {

        NoticeDao noticeDao = NoticeDao.getInstance(this);
        noticeBean.getReminderTime(noticeBean);

        if (category != 1003) {
            // Parses the bits in base 2, formats the value as hex and parses it back in base 16,
            // which gives the same integer: "0000101" gives 5, then "5", then 5.
            noticeBean.cycleWeek = Integer.parseInt(
                    Integer.toHexString(Integer.valueOf(new String(weekBits), 2).intValue()), 16);
            noticeBean.title = contentEdit.getText().toString().trim();
        } else {
            // Category 1003 takes its title from nameEdit and re-serializes the birthday fields
            // into data; other categories use contentEdit.
            noticeBean.title = nameEdit.getText().toString().trim();
            noticeBean.data = noticeBean.beanToBirthdayString();

        }


        if (noticeId == -1) {
            // The inserted row id is stored in the bean and passed to the sync start.
            int value = noticeBean.id = (int) noticeDao.insertNotice(noticeBean);

            SynService.startSyncLegacy(this, value);
        } else {
            if (originalKey.equals(noticeBean.beanToString())) {
                return;
            } else {
                // An edited row is marked unsynced with flag 6 before the update, and the reminder
                // refresh below uses that flag.
                noticeBean.isSyn = 0;
                noticeBean.flag = 6;
                noticeDao.updateNotice(noticeBean);
                SynService.startSyncLegacy(this, noticeId);
            }
        }

        ReminderManager.getInstance(this).refreshReminder(noticeBean.flag, noticeBean.id);

        if (noticeBean.phone.length() > 0) {

            String phone = CalendarUtils.normalizePhone(noticeBean.phone);
            // Only an 11-character normalized number that also passes isPhoneNumber is uploaded.
            if (phone.length() == 11 && CalendarUtils.isPhoneNumber(phone)) {
                int gender = 1;

                JSONArray birthdayArray = new JSONArray();
                try {
                    String tempBirthday = "";
                    // With no year, the birthday string starts with four zeros in place of the
                    // year, followed by the formatted month and day.
                    if (noticeBean.syear == 0) {
                        tempBirthday = "0000" + CalendarUtils.formatTwoDigits(noticeBean.smonth) + CalendarUtils.formatTwoDigits(noticeBean.sdate);
                    } else {
                        tempBirthday = noticeBean.syear + CalendarUtils.formatTwoDigits(noticeBean.smonth) + CalendarUtils.formatTwoDigits(noticeBean.sdate);
                    }
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("phone", phone);
                    jsonData.put("birthday", tempBirthday);
                    jsonData.put("is_normal", noticeBean.isNormal);
                    // The sex field is always sent as 1.
                    jsonData.put("sex", gender);
                    birthdayArray.put(jsonData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CalendarUtils.debugLog(birthdayArray.toString());
                CalendarUtils.uploadBirthdays(context, birthdayArray.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CalendarUtils.debugLog("生日收到result反馈");
        if (resultCode == RESULT_OK && requestCode == contactRequestCode) {
            // Snapshot the current text and contact name before applying the new contact, so
            // fillContactName can swap the old name prefix for the new one.
            prevContent = nameEdit.getText().toString();
            prevContactName = noticeBean.name;
            // Uses the same "contacts" extra key that onClick passes when starting
            // SelectContactActivity.
            String personString = data.getStringExtra("contacts");
            CalendarUtils.debugLog("生日收到personString--->" + personString);
            applyContact(personString);
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before every click branch so the soft keyboard is closed before dialogs or
        // fragments appear.
        hideKeyboard();
        switch (v.getId()) {
        case cn.ralvitor.ecalendar.longshi.R.id.layout_recycletime:
            Calendar cal = Calendar.getInstance();
            // Calendar months are 0-based, so the stored 1-based month is reduced by one; a syear
            // of 0 uses the current year.
            cal.set(noticeBean.syear == 0 ? curYear : noticeBean.syear, noticeBean.smonth - 1, noticeBean.sdate);
            // Monday-based index: Monday = 0 ... Sunday = 6
            weekIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
            // Worked case: Sunday gives DAY_OF_WEEK 1, then 0, which becomes 6; Wednesday gives 4,
            // then 3, then 2.
            if (weekIndex == 0) {
                weekIndex = 6;
            } else {
                weekIndex--;
            }
            // When isNormal is 0 the shorter cycle list is offered; the choice is handled by
            // CycleSelectListener.
            if (noticeBean.isNormal == 0) {
                cycleNames = getResources().getStringArray(cn.ralvitor.ecalendar.longshi.R.array.festivalCycles_short);
            } else {
                cycleNames = getResources().getStringArray(cn.ralvitor.ecalendar.longshi.R.array.festivalCycles);
            }
            new AlertDialog.Builder(this).setItems(cycleNames, new CycleSelectListener(this)).show();

            break;
        case cn.ralvitor.ecalendar.longshi.R.id.btn_cancel:
            setResult(RESULT_CANCELED);
            this.finish();
            break;
        case cn.ralvitor.ecalendar.longshi.R.id.btn_ok:
            if (!isSaving) {
                isSaving = true;
                // The length limit on nameEdit is checked for every category, and 100 or more
                // characters are rejected.
                if (nameEdit.getText().toString().length() >= 100) {
                    nameEdit.setError(Html.fromHtml("<font color=\"" + "#000000" + "\">"
                            + getResources().getString(cn.ralvitor.ecalendar.longshi.R.string.notice_title_err) + "</font>"));
                    nameEdit.requestFocus();
                    isSaving = false;
                    return;
                }
                if (category == 1003) {
                    String birthdayStr = nameEdit.getText().toString();
                    if (birthdayStr.equals("")) {
                        nameEdit.setError(Html.fromHtml("<font color=\"" + "#000000" + "\">"
                                + getResources().getString(cn.ralvitor.ecalendar.longshi.R.string.birthdayMsgcanNotNull) + "</font>"));
                        nameEdit.requestFocus();
                        isSaving = false;
                        return;
                    }
                }
                // The save runs before setResult and finish, and isSaving stays true because the
                // activity closes.
                saveNotice(noticeBean);
                setResult(RESULT_OK);
                if (isNew) {
                    NoticeHelper.onNoticeCreated(this);
                }
                finish();
            }
            break;
        case cn.ralvitor.ecalendar.longshi.R.id.ll_date_week:
            // Each tab branch only swaps fragments when another tab is active, then highlights the
            // chosen tab and resets the other two backgrounds.
            if (currentTab != 1) {
                showDatePicker();
                dateWeekLayout.setBackgroundResource(cn.ralvitor.ecalendar.longshi.R.drawable.tab_picker_sel);
                timeLayout.setBackgroundResource(cn.ralvitor.ecalendar.longshi.R.drawable.tab_picker_bg);
                advanceLayout.setBackgroundResource(cn.ralvitor.ecalendar.longshi.R.drawable.tab_picker_bg);
            }
            break;
        case cn.ralvitor.ecalendar.longshi.R.id.ll_notice_time:
            if (currentTab != 2) {
                showHourMinutePicker();
                timeLayout.setBackgroundResource(cn.ralvitor.ecalendar.longshi.R.drawable.tab_picker_sel);
                dateWeekLayout.setBackgroundResource(cn.ralvitor.ecalendar.longshi.R.drawable.tab_picker_bg);
                advanceLayout.setBackgroundResource(cn.ralvitor.ecalendar.longshi.R.drawable.tab_picker_bg);
            }
            break;
        case cn.ralvitor.ecalendar.longshi.R.id.ll_notice_advance:
            if (currentTab != 3) {
                showAlarmAdvancePicker();
                advanceLayout.setBackgroundResource(cn.ralvitor.ecalendar.longshi.R.drawable.tab_picker_sel);
                timeLayout.setBackgroundResource(cn.ralvitor.ecalendar.longshi.R.drawable.tab_picker_bg);
                dateWeekLayout.setBackgroundResource(cn.ralvitor.ecalendar.longshi.R.drawable.tab_picker_bg);
            }
            break;
        case cn.ralvitor.ecalendar.longshi.R.id.iv_birthday:
            // Build.VERSION.SDK is a string, so it is parsed to compare with API level 5; lower
            // levels only get a toast.
            int con_version = Integer.parseInt(Build.VERSION.SDK);
            if (con_version >= 5) {
                // With no contact name yet, the contact list opens with the category and current
                // contacts JSON; otherwise a dialog offers the contactOptions entries.
                if ("".equals(noticeBean.name)) {
                    Intent listIntent = new Intent(context, SelectContactActivity.class);
                    listIntent.putExtra("catid", String.valueOf(noticeBean.catId));
                    listIntent.putExtra("contacts", noticeBean.getContactlJsonArray() + "");
                    startActivityForResult(listIntent, contactRequestCode);
                } else {
                    ContactPickerDialog contactDialog = new ContactPickerDialog(this);
                    contactDialog.setItems(contactOptions, new ContactSelectListener(this, contactDialog));
                    contactDialog.show();
                }
            } else {
                Toast.makeText(context, cn.ralvitor.ecalendar.longshi.R.string.import_error, Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Order matters: the labels and lunarManager before initCurrentDate, the bean and catId before
     * loadNotice, and the bean fully set before initViews and refreshViews read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.ralvitor.ecalendar.longshi.R.layout.activity_custom_notice);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = getApplicationContext();
        qiLabel = context.getResources().getString(cn.ralvitor.ecalendar.longshi.R.string.weather_qi);
        zhouLabel = context.getResources().getString(cn.ralvitor.ecalendar.longshi.R.string.weather_zhou);
        Intent intent = getIntent();
        isNew = intent.getBooleanExtra("new", false);
        category = intent.getIntExtra("catId", -1);
        noticeId = intent.getIntExtra("id", -1);
        title = intent.getStringExtra("title");

        weekItems = CalendarUtils.getWeekItems();
        lunarManager = new CnNongLiManager();
        noticeBean = new EcalendarTableBirthday();
        noticeBean.catId = category;
        initCurrentDate();
        if (noticeId != -1) {
            loadNotice();
        } else {
            // A new record takes its date and time from extras, falling back to the current
            // values, and is marked isNormal 1.
            noticeBean.syear = intent.getIntExtra("year", curYear);
            noticeBean.smonth = intent.getIntExtra("month", curMonth);
            noticeBean.sdate = intent.getIntExtra("date", curDay);
            noticeBean.isNormal = 1;
            noticeBean.title = title;
            noticeBean.shour = intent.getIntExtra("hour", curHour);
            noticeBean.sminute = intent.getIntExtra("minute", curMinute);
            // Categories 1003 and 1004 start with cycle 1; 1005 keeps the bean's default.
            if (category == 1003
                    || category == 1004) {
                noticeBean.cycle = 1;
            }
            noticeBean.advance = noticeBean.getAdvanceTime(1);

        }

        initViews();

        refreshViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press cancels and finishes, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_CANCELED);
            finish();
        }

        return super.onKeyDown(keyCode, event);

    }
}
