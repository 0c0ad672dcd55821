/*
 * Lets the user create or edit a notice that repeats every N months or every N days, with a start
 * date and time and an advance for the reminder. onCreate reads the intent extras and builds the
 * views. It then either seeds a fresh NoticeData2 or loads a stored row by dataId, and puts one of
 * three picker fragments into a shared container; the tabs switch between them through tabIndex.
 * The activity's fields (noticedata, cycleCount, year, month, date, hour, minute) hold the shared
 * state, and the package-visible ones can be changed by the listener objects built with this
 * activity. On OK, saveNotice sets the cycle and remind fields, inserts or updates through
 * NoticeDao, starts a sync and tells ReminderManager.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.model.NoticeData2;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.NoticeHelper;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.fragment.DateIntervalFragment;
import cn.ralvitor.ecalendar.tools.fragment.MonthDateHourMinuteWheelFragment;

import java.util.Calendar;

public class MonthCycleActivity extends EFragmentActivity implements View.OnClickListener {
    private Button quitButton, okButton, importCardBillButton;
    TextView startTimeText, timeText, advanceText;
    private EditText titleEdit;
    private TextView titleTimeText;
    private TextView titleNameText;
    private TextView nextTimeText;
    private DateIntervalFragment intervalFragment;
    private MonthDateHourMinuteWheelFragment wheelFragment;
    private AlarmAdvanceFragment advanceFragment;
    RelativeLayout intervalLayout;
    /**
     * Passed to the wheel picker as its solar flag; when false, saveNotice stores the notice with
     * isSolar 0.
     */
    boolean repeatable = true;
    String title;
    /**
     * Defaults: start time 10:00 and a cycle of 1 unit. tabIndex 0 is the interval picker, 1 the
     * advance picker and 2 the start-time picker.
     */
    int cycleType, hour = 10, minute = 0, cycleCount = 1, tabIndex = 0;
    /**
     * dataId -1 means a new notice; any other value is the row id to load and update.
     */
    private int categoryId, dataId;
    String unitText, intervalMonthText, intervalEveryText, dayText;
    int year, month, date;
    private LinearLayout intervalAndTimeLayout, advanceLayout, startTimeLayout;
    String[] lunarMonths, lunarDates, noticeNames;
    NoticeData2 noticedata;
    /**
     * submitting blocks a second save from repeated taps on OK; it is reset only when validation
     * fails, since a good save finishes the activity.
     */
    boolean remindNew, submitting = false;
    /**
     * Holds the loaded createTime so that an update writes it back unchanged.
     */
    private long originalTime;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    // Maps an advance time in seconds to its index in notice_name_arr
    private int advanceToIndex(long t) {
        int index = 0;
        // When isRing is 0 the result is always index 0, whatever the advance. Any value not
        // listed also gives 0. Example: 600 seconds gives index 3.
        if (0 != noticedata.isRing) {
            if (t == 0) {
                index = 1;
            } else if (t == 5 * 60) {
                index = 2;
            } else if (t == 10 * 60) {
                index = 3;
            } else if (t == 30 * 60) {
                index = 4;
            } else if (t == 60 * 60) {
                index = 5;
            } else if (t == 60 * 60 * 24) {
                index = 6;
            } else if (t == 60 * 60 * 24 * 3) {
                index = 7;
            }
        }
        return index;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active, using the title field's window
        // token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initViews() {
        // Sets year/month/date to today, so the lunar text and header below always describe today;
        // onCreate reads the intent dates only after this.
        initCurrentDate();
        lunarMonths = CnNongLiManager.lunarMonth;
        lunarDates = CnNongLiManager.lunarDate;
        intervalMonthText = getResources().getString(R.string.interval_somemonth);
        dayText = getResources().getString(R.string.day);
        unitText = intervalMonthText;
        intervalEveryText = getResources().getString(R.string.interval_every);
        noticedata = new NoticeData2();
        noticedata.catId = categoryId;
        // New notices start as solar, with catId taken from the intent.
        noticedata.isSolar = 1;
        noticeNames = getResources().getStringArray(R.array.notice_name_arr);
        String lunarStr = noticedata.getLunarText(year, month, date);

        intervalLayout = (RelativeLayout) findViewById(R.id.rl_interval);
        applyTheme(intervalLayout);
        quitButton = (Button) findViewById(R.id.btn_interval_quit);
        quitButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_interval_ok);
        okButton.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.tv_interval_time);
        titleTimeText = (TextView) findViewById(R.id.tv_interval_titletime);
        // Builds a header from today's month and day followed by the lunar text.
        titleTimeText.setText(getString(R.string.today) + " " + month + getString(R.string.str_month) + date + getString(R.string.str_day) + " " + lunarStr);
        advanceText = (TextView) findViewById(R.id.tv_interval_advance);

        nextTimeText = (TextView) findViewById(R.id.tv_interval_nexttime);
        startTimeText = (TextView) findViewById(R.id.tv_interval_starttime);

        titleNameText = (TextView) findViewById(R.id.tv_interval_titlename);

        titleEdit = (EditText) findViewById(R.id.edt_interval_beantitle);

        importCardBillButton = (Button) findViewById(R.id.btn_importcardbill);
        importCardBillButton.setVisibility(View.GONE);
        // Picks the header name and title hint by category; categories not listed keep the layout
        // defaults. Only 5016 switches the unit to days, so the interval picker and its text read
        // in days rather than months.
        switch (categoryId) {
            case 5002:// 信用卡还款
                // The bill-import button appears only for 5002 when SyncManager holds a non-empty
                // uid.
                if (!TextUtils.isEmpty(SyncManager.getInstance(this).getUid())) {
                    importCardBillButton.setVisibility(View.VISIBLE);
                }
                titleNameText.setText(getResources().getString(R.string.credit_card));
                titleEdit.setHint(getResources().getString(R.string.titlelink1));
                break;
            case 5003:// 贷款
                titleNameText.setText(getResources().getString(R.string.loan));
                titleEdit.setHint(getResources().getString(R.string.titlelink3));
                break;
            case 5004:// 物业费
                titleNameText.setText(getResources().getString(R.string.property));
                titleEdit.setHint(getResources().getString(R.string.titlelink4));
                break;
            case 5005:// 房租
                titleNameText.setText(getResources().getString(R.string.chummage));
                titleEdit.setHint(getResources().getString(R.string.titlelink2));
                break;
            case 5015:// 每隔x月
                titleNameText.setText(getResources().getString(R.string.interval_month));
                titleEdit.setHint(getResources().getString(R.string.notice_titlehint));
                break;
            case 5016:// 每隔x日
                titleNameText.setText(getResources().getString(R.string.interval_day));
                titleEdit.setHint(getResources().getString(R.string.notice_titlehint));
                unitText = dayText;
                break;
        }
        importCardBillButton.setOnClickListener(this);

        intervalAndTimeLayout = (LinearLayout) findViewById(R.id.ll_intervalandtime);
        intervalAndTimeLayout.setOnClickListener(this);

        advanceLayout = (LinearLayout) findViewById(R.id.ll_intervaladvance);
        advanceLayout.setOnClickListener(this);

        startTimeLayout = (LinearLayout) findViewById(R.id.ll_interval_starttime);
        startTimeLayout.setOnClickListener(this);
    }

    private void initNewNotice() {
        noticedata.title = title;
        noticedata.startYear = year;
        noticedata.startMonth = month;
        noticedata.startDate = date;
        noticedata.startHour = hour;
        noticedata.startMinute = minute;
        noticedata.advance = 0;
        noticedata.cycleCount = 1;// 默认从1开始
        // A title passed in the intent is prefilled, with the cursor placed at its trimmed length.
        if (title != null && title.length() > 0) {
            titleEdit.setText(noticedata.title);
            titleEdit.setSelection(noticedata.title.trim().length());
        }
    }

    final void updateNextTimeText() {
        Calendar calendar = Calendar.getInstance();
        Calendar current = Calendar.getInstance();
        // cycleType 6 moves the shown date one day earlier and 7 three days earlier; other values
        // use the stored start date. Calendar.set is lenient, so a start date of 1 with cycleType
        // 6 rolls to the last day of the previous month.
        if (cycleType == 6) {
            calendar.set(noticedata.startYear, noticedata.startMonth - 1, noticedata.startDate - 1, noticedata.startHour, noticedata.startMinute);
        } else if (cycleType == 7) {
            calendar.set(noticedata.startYear, noticedata.startMonth - 1, noticedata.startDate - 3, noticedata.startHour, noticedata.startMinute);
        } else {
            calendar.set(noticedata.startYear, noticedata.startMonth - 1, noticedata.startDate, noticedata.startHour, noticedata.startMinute);
        }
        // advance is in seconds and is turned into minutes before subtracting: 86400 seconds gives
        // 1440 minutes, one day earlier.
        calendar.add(Calendar.MINUTE, -(int) (noticedata.advance / 60));
        // Already passed: move on by one cycle
        if (calendar.getTimeInMillis() < current.getTimeInMillis()) {
            // Every-x-days notices step cycleCount days and all others step cycleCount months; a
            // 2-month cycle moves the shown date two months on.
            if (categoryId == 5016) {
                calendar.add(Calendar.DATE, cycleCount);
            } else {
                calendar.add(Calendar.MONTH, cycleCount);
            }
        }
        // Calendar.MONTH is zero-based, hence the +1 for display.
        String dateStr = calendar.get(Calendar.YEAR) + getString(R.string.str_year) + (calendar.get(Calendar.MONTH) + 1) + getString(R.string.str_month) + calendar.get(Calendar.DAY_OF_MONTH) + getString(R.string.str_day);
        nextTimeText.setText(dateStr);
    }

    private void saveNotice() {
        if (!repeatable) {
            noticedata.isSolar = 0;
        }
        // syncState 0 before storage; the two write paths below then set syncFlag 5 for insert and
        // 6 for update.
        noticedata.syncState = 0;
        noticedata.cycleCount = cycleCount;
        noticedata.title = titleEdit.getText().toString().trim();

        // 每隔x日
        if (categoryId == 5016) {
            // cycle 5 is stored for the every-x-days category and 4 for all others.
            noticedata.cycle = 5;
        } else {
            noticedata.cycle = 4;
        }
        // Must run before the DAO call so that the stored row carries the remind fields worked out
        // from the current start and advance.
        computeRemindFields();

        NoticeDao dao = NoticeDao.getInstance(getApplicationContext());
        if (dataId == -1) {
            noticedata.createTime = System.currentTimeMillis();
            noticedata.syncFlag = 5;
            // The new row id is cast to int and stored in noticedata before the sync starts, so
            // ReminderManager below gets the same id.
            SynService.startSyncLegacy(this, noticedata.id = (int) dao.insertNotice(noticedata));
        } else {
            noticedata.id = dataId;
            // Keeps the createTime read in loadNotice instead of the current time.
            noticedata.createTime = originalTime;
            noticedata.syncFlag = 6;
            dao.updateNotice(noticedata);
            SynService.startSyncLegacy(this, dataId);
        }

        // The syncFlag passed here (5 or 6) tells the manager whether the notice was inserted or
        // updated.
        ReminderManager.getInstance(this).onNoticeChanged(noticedata.syncFlag, noticedata.id);
    }

    /**
     * Remind time is the start time minus the advance. Only the six listed nonzero advances move
     * it; any other value leaves remind equal to start. Example: start on day 1 at 00:10 with
     * advance 1800 gives remind at 23:40 on the last day of the previous month.
     */
    private void computeRemindFields() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(noticedata.startYear, noticedata.startMonth - 1, noticedata.startDate, noticedata.startHour, noticedata.startMinute);

        if (noticedata.advance != 0) {
            if (noticedata.advance == 5 * 60) {
                calendar.add(Calendar.MINUTE, -5);
            } else if (noticedata.advance == 10 * 60) {
                calendar.add(Calendar.MINUTE, -10);
            } else if (noticedata.advance == 30 * 60) {
                calendar.add(Calendar.MINUTE, -30);
            } else if (noticedata.advance == 60 * 60) {
                calendar.add(Calendar.HOUR_OF_DAY, -1);
            } else if (noticedata.advance == 60 * 60 * 24) {
                calendar.add(Calendar.DATE, -1);
            } else if (noticedata.advance == 60 * 60 * 24 * 3) {
                calendar.add(Calendar.DATE, -3);
            }
        }

        noticedata.remindYear = calendar.get(Calendar.YEAR);
        noticedata.remindMonth = calendar.get(Calendar.MONTH) + 1;
        noticedata.remindDate = calendar.get(Calendar.DATE);
        noticedata.remindHour = calendar.get(Calendar.HOUR_OF_DAY);
        noticedata.remindMinute = calendar.get(Calendar.MINUTE);
    }

    private void loadNotice() {
        // Columns are read by position, so their order must match the query in
        // NoticeDao.queryNoticeById.
        Cursor cursor = NoticeDao.getInstance(getApplicationContext()).queryNoticeById(dataId);
        if (cursor != null && cursor.moveToFirst()) {
            noticedata.id = cursor.getInt(0);
            noticedata.sid = cursor.getString(1);
            noticedata.syncFlag = cursor.getInt(2);
            noticedata.syncState = cursor.getInt(3);
            noticedata.timestamp = cursor.getLong(4);
            noticedata.type = cursor.getInt(5);
            // Strips markup tags from the stored title, so "<b>Rent</b>" becomes "Rent".
            noticedata.title = cursor.getString(6).replaceAll("<.*?>", "");
            noticedata.note = cursor.getString(7);
            noticedata.catId = cursor.getInt(8);
            noticedata.isRing = cursor.getInt(9);
            noticedata.ringtone = cursor.getString(10);
            noticedata.isSolar = cursor.getInt(11);
            noticedata.startYear = cursor.getInt(12);
            noticedata.startMonth = cursor.getInt(13);
            noticedata.startDate = cursor.getInt(14);
            noticedata.startHour = cursor.getInt(15);
            noticedata.startMinute = cursor.getInt(16);
            noticedata.remindYear = cursor.getInt(17);
            noticedata.remindMonth = cursor.getInt(18);
            noticedata.remindDate = cursor.getInt(19);
            noticedata.remindHour = cursor.getInt(20);
            noticedata.remindMinute = cursor.getInt(21);
            noticedata.advance = cursor.getLong(22);
            noticedata.cycle = cursor.getInt(23);
            noticedata.cycleCount = cursor.getInt(24);
            noticedata.extraData = cursor.getString(25);
            noticedata.extraInfo = cursor.getString(26);
            noticedata.createTime = cursor.getLong(27);

            // For a lunar notice (isSolar 0) a start date above 30 is clamped to 30, the most days
            // a lunar month has.
            if (noticedata.isSolar == 0 && noticedata.startDate > 30) {
                noticedata.startDate = 30;
            }
        }
        if (cursor != null)
            cursor.close();

        // Saved here so that saveNotice can write the original creation time back on update.
        originalTime = noticedata.createTime;

        // This switch uses the stored catId, while the hint switch below uses the intent's
        // categoryId. Only 5002 rewrites the interval text, for example "every 1 month".
        switch (noticedata.catId) {
            case 5002:// 信用卡还款
                titleNameText.setText(getResources().getString(R.string.credit_card));
                timeText.setText(intervalEveryText + noticedata.cycleCount + unitText);
                break;
            case 5003:// 贷款
                titleNameText.setText(getResources().getString(R.string.loan));
                break;
            case 5004:// 物业费
                titleNameText.setText(getResources().getString(R.string.property));
                break;
            case 5005:// 房租
                titleNameText.setText(getResources().getString(R.string.chummage));
                break;
            case 5015:// 每隔x月
                titleNameText.setText(getResources().getString(R.string.interval_month));
                break;
            case 5016:// 每隔x日
                titleNameText.setText(getResources().getString(R.string.interval_day));
                unitText = dayText;
                break;
        }
        // Shows the stored title, or falls back to the category hint when it is empty.
        if (noticedata.title.length() > 0) {
            titleEdit.setText(noticedata.title);
            titleEdit.setSelection(noticedata.title.trim().length());
        } else {
            switch (categoryId) {
                case 5002:// 信用卡还款
                    titleEdit.setHint(getResources().getString(R.string.titlelink1));
                    break;
                case 5003:// 贷款
                    titleEdit.setHint(getResources().getString(R.string.titlelink3));
                    break;
                case 5004:// 物业费
                    titleEdit.setHint(getResources().getString(R.string.titlelink4));
                    break;
                case 5005:// 房租
                    titleEdit.setHint(getResources().getString(R.string.titlelink2));
                    break;
                case 5015:// 每隔x月
                    titleEdit.setHint(getResources().getString(R.string.notice_titlehint));
                    break;
                case 5016:// 每隔x日
                    titleEdit.setHint(getResources().getString(R.string.notice_titlehint));
                    unitText = dayText;
                    break;
            }
        }
        // Shows the advance label by mapping seconds to an index in notice_name_arr.
        advanceText.setText(noticeNames[advanceToIndex(noticedata.advance)]);
        // Copies the stored values back into the activity fields, overriding the intent extras, so
        // the fragments built next open on the saved values.
        cycleCount = noticedata.cycleCount;
        year = noticedata.startYear;
        month = noticedata.startMonth;
        date = noticedata.startDate;
        hour = noticedata.startHour;
        minute = noticedata.startMinute;
    }

    /**
     * Maps a picker index back to seconds, the reverse of advanceToIndex for indices 1 to 7. Index
     * 0, 1 and any unknown index all give 0 seconds.
     */
    public long indexToAdvance(int index) {
        long advanceTime = 0;
        if (index == 1) {
            advanceTime = 0;
        } else if (index == 2) {
            advanceTime = 5 * 60;
        } else if (index == 3) {
            advanceTime = 10 * 60;
        } else if (index == 4) {
            advanceTime = 30 * 60;
        } else if (index == 5) {
            advanceTime = 60 * 60;
        } else if (index == 6) {
            advanceTime = 60 * 60 * 24;
        } else if (index == 7) {
            advanceTime = 60 * 60 * 24 * 3;
        }

        return advanceTime;
    }

    void setupFragments() {
        // The interval picker opens with the current cycleCount and unit; IntervalSelectListener
        // is used only for this first instance.
        intervalFragment = DateIntervalFragment.newInstance(intervalEveryText, unitText, cycleCount);
        IntervalSelectListener mIntervalSelectListener = new IntervalSelectListener(this);
        intervalFragment.setListener(mIntervalSelectListener);

        wheelFragment = new MonthDateHourMinuteWheelFragment();
        wheelFragment.setDate(year, month, date);
        // Seeds the wheel with the current start date, the solar flag and the time; the
        // lunar/solar switch is hidden.
        wheelFragment.setSolar(repeatable);
        wheelFragment.setSwitchVisible(false);
        wheelFragment.setTime(hour, minute);
        WheelTimeListener wheelTimeListener = new WheelTimeListener(this);
        wheelFragment.setListener(wheelTimeListener);

        AdvanceSelectListener mAdvanceSelectListener = new AdvanceSelectListener(this);
        advanceFragment = AlarmAdvanceFragment.newInstance("advanceFragment");
        advanceFragment.setAdvanceIndex(advanceToIndex(noticedata.advance));
        advanceFragment.setListener(mAdvanceSelectListener);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Credit-card notices open on the start-time tab, so tabIndex becomes 2 and the tab
        // backgrounds are set to match. Every other category opens on the interval tab with
        // tabIndex left at 0.
        if (categoryId == 5002) {// 信用卡时显示，默认时间选择控件
            trans.add(R.id.ll_monthcycle_fragment, wheelFragment);
            intervalAndTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
            startTimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
            tabIndex = 2;
        } else {
            trans.add(R.id.ll_monthcycle_fragment, intervalFragment);
        }
        trans.commit();
    }

    public void initCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added to get 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;
        date = calendar.get(Calendar.DATE);
    }

    @Override
    public void onClick(View v) {
        // Any click first closes the keyboard.
        hideSoftInput();
        switch (v.getId()) {
            case R.id.btn_interval_quit:
                finish();
                break;
            case R.id.btn_interval_ok:
                if (!submitting) {
                    submitting = true;
                    // The length check runs on the untrimmed text, so 100 or more characters,
                    // spaces included, are rejected and the form stays open.
                    if (titleEdit.getText().toString().length() >= 100) {
                        titleEdit.setError(Html.fromHtml("<font color=\"#000000\">" + this.getResources().getString(R.string.notice_title_err) + "</font>"));
                        titleEdit.requestFocus();
                        submitting = false;
                        return;
                    }
                    saveNotice();
                    // RESULT_OK is set only after a save; closing by quit or back leaves the
                    // default result.
                    setResult(RESULT_OK);
                    // remindNew comes from the "new" extra.
                    if (remindNew) {
                        NoticeHelper.notifyNewNotice(this);
                    }
                    finish();
                }

                break;
            case R.id.ll_intervalandtime:
                // Each tab case acts only when another tab is selected, so tapping the current tab
                // does nothing.
                if (tabIndex == 1 || tabIndex == 2) {
                    tabIndex = 0;
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    intervalAndTimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    startTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    // 隔几个月
                    intervalFragment = DateIntervalFragment.newInstance(intervalEveryText, unitText, cycleCount);
                    // A new interval fragment is created on each switch, seeded from the current
                    // cycleCount, and uses IntervalChangeListener rather than the listener set up
                    // first.
                    IntervalChangeListener intervalChangeListener = new IntervalChangeListener(this);
                    intervalFragment.setListener(intervalChangeListener);

                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.replace(R.id.ll_monthcycle_fragment, intervalFragment);
                    trans.commit();
                }
                break;
            case R.id.ll_interval_starttime:
                if (tabIndex == 1 || tabIndex == 0) {
                    tabIndex = 2;
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    intervalAndTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    startTimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    // 开始时间选择

                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    // The same wheel fragment instance is reused, so its date and time carry over
                    // between tab switches.
                    trans.replace(R.id.ll_monthcycle_fragment, wheelFragment);
                    trans.commit();
                }
                break;
            case R.id.ll_intervaladvance:
                if (tabIndex == 2 || tabIndex == 0) {
                    // Before the advance picker is shown again, its index is refreshed from
                    // noticedata.advance.
                    tabIndex = 1;
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    intervalAndTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    startTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    // 提前提醒

                    advanceFragment.setAdvanceIndex(advanceToIndex(noticedata.advance));

                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.replace(R.id.ll_monthcycle_fragment, advanceFragment);
                    trans.commit();
                }

                break;
            case R.id.btn_importcardbill:
                // Opens WebViewActivity with a "webUrl" extra whose client_id is the current sync
                // uid.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webUrl", "https://t.51zhangdan.com/loan.html?appid=YOUR_APP_ID&sign=YOUR_SIGN&client_id=" + SyncManager.getInstance(this).getUid());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden when the screen opens, even with the title field present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_notice_month);
        setTheme(R.layout.activity_notice_month);
        Intent intent = getIntent();
        remindNew = intent.getBooleanExtra("new", false);
        // Without a "dataId" extra the screen creates a new notice.
        dataId = intent.getIntExtra("dataId", -1);
        categoryId = intent.getIntExtra("catId", -1);
        title = intent.getStringExtra("title");
        // Must run after categoryId is read, since it picks labels and hints by category; it also
        // creates noticedata, which later steps fill.
        initViews();

        Calendar calendar = Calendar.getInstance();
        // Intent extras override the today values set in initViews; hour and minute fall back to
        // 10:00.
        year = intent.getIntExtra("year", calendar.get(Calendar.YEAR));
        month = intent.getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
        date = intent.getIntExtra("date", calendar.get(Calendar.DATE));
        hour = intent.getIntExtra("hour", 10);
        minute = intent.getIntExtra("minute", 0);

        // A new notice copies these fields into noticedata; an existing one loads its row and
        // overrides them.
        if (dataId == -1) {
            initNewNotice();
        } else {
            loadNotice();
        }
        // Fragments are built only after the date, time, cycle and advance are final, so they open
        // on those values.
        setupFragments();
        // Needs noticedata's start and advance fields, which both branches above have set.
        updateNextTimeText();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no key repeat finishes at once without saving; held or repeated back events go
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
