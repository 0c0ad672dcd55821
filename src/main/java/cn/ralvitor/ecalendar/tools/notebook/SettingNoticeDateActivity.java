/*
 * Lets the user edit the start, end, all-day flag, reminder offset and repeat rule of a schedule
 * entry, then returns them to the caller. The entry arrives as the "beanStr", "advanceStr",
 * "advanceTime" and "repeatStr" intent extras. onCreate parses these into the start and end fields
 * through initData before any view exists. A bottom CalendarPickerView is rebuilt from those
 * fields each time it opens, and restoreSelectTime writes picks back into them. The reminder and
 * repeat screens answer through onActivityResult, which forwards to handler. Save runs
 * collectResult to pack everything into a new EcalendarEvent and returns it under the same extra
 * names.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.NewSelectTimeBean;
import cn.ralvitor.ecalendar.bean.RepeatSettingBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.tools.task.view.CalendarPickerView;

import java.math.BigInteger;
import java.util.Calendar;

public class SettingNoticeDateActivity extends EFragmentActivity implements View.OnClickListener {
    private RelativeLayout rootLayout = null;

    private LinearLayout allDayLayout = null;
    private LinearLayout startTimeLayout = null;
    private LinearLayout endTimeLayout = null;
    private LinearLayout noticeLayout = null;
    private LinearLayout replyLayout = null;
    private Button backButton = null;
    private Button saveButton = null;

    CheckBox allDayCheckBox = null;
    TextView startTimeView = null;
    TextView endTimeView = null;
    TextView noticeView = null;
    TextView replyView = null;

    private boolean isAllDay = false;
    //条目日历类型：1=阳历; 0=农历
    int calendarType = 1;

    /**
     * Cached display pieces: the *Text fields hold the formatted date and the *TimeText fields
     * hold "HH:mm". Each is rebuilt whenever the matching date fields change, and both views are
     * set from them.
     */
    String startText = "";
    String startTimeText = "";
    String endText = "";
    String endTimeText = "";

    /**
     * Reminder lead time in milliseconds, or -1 for no reminder. collectResult subtracts it from
     * the start and divides it by 1000 for resultData.advance.
     */
    private int advanceTime = 0;

    /**
     * A fresh record filled by collectResult. It is not the incoming scheduleData.dataRecordBean,
     * so fields it does not set keep whatever defaults DataRecordBean has.
     */
    private DataRecordBean dataRecord = null;
    private EcalendarEvent resultData = new EcalendarEvent();
    private EcalendarEvent scheduleData = new EcalendarEvent();

    /**
     * True only when the schedule carries a real end. When false, the end fields only seed the
     * picker, and no end_date is written on save.
     */
    boolean hasEndDate = false;

    /**
     * Months here are 1-based, matching the bean fields; every Calendar call converts with +1 or
     * -1.
     */
    int startYear;
    int startMonth;
    int startDate;
    int startHour;
    int startMinute;

    int endYear;
    int endMonth;
    int endDate;
    int endHour;
    int endMinute;

    LinearLayout selectTimeContainer = null;
    private NewSelectTimeBean selectTimeBean = null;
    private CalendarPickerView selectTimeView = null;

    private Animation slideInAnim;
    private Animation slideOutAnim;

    String advanceStr = "";
    RepeatSettingBean repeatBean;

    private String yearStr;
    private String monthStr;
    private String dayStr;

    /**
     * Request 1000 is the reminder-advance screen and 2000 is the repeat screen. A cancelled
     * result, or any other code, changes nothing. View updates are posted to handler as message
     * 2000 or 2001 rather than done here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String resultString;
            if (requestCode == 1000) {
                advanceStr = data.getStringExtra("advanceStr");
                advanceTime = data.getIntExtra("advanceTime", 0);
                // advanceStr and advanceTime are stored before the message is sent, so anything
                // the handler reads sees the new values.
                handler.sendEmptyMessage(2000);
            } else if (requestCode == 2000) {
                resultString = data.getStringExtra("repeatStr");
                handler.obtainMessage(2001, resultString).sendToTarget();
            }
        }
    }

    /**
     * Every clickable view shares this listener, and it dispatches by identity against the fields
     * bound in initViews.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == saveButton) {
            // collectResult must run first, because resultData and repeatBean are only filled or
            // created there.
            collectResult();
            Intent intent = new Intent();
            intent.putExtra("beanStr", resultData.beanToString());
            intent.putExtra("advanceStr", advanceStr);
            intent.putExtra("advanceTime", advanceTime);
            intent.putExtra("advanceTime", advanceTime);
            if (repeatBean != null) {
                intent.putExtra("repeatStr", repeatBean.beanToString());
            } else {
                intent.putExtra("repeatStr", "");
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (v == startTimeLayout) {
            // If the picker is already open, this only switches it to editing the start. Otherwise
            // showSelectTime(true) builds a new picker from the current start and end fields, and
            // then the switch is made. The null check comes first, so selectTimeContainer is only
            // asked once a picker has existed.
            if (selectTimeView != null && selectTimeContainer.isShown()) {
                selectTimeView.selectStartTime();
            } else {
                showSelectTime(true);
                selectTimeView.selectStartTime();
            }
        } else if (v == endTimeLayout) {
            if (selectTimeView != null && selectTimeContainer.isShown()) {
                selectTimeView.selectEndTime();
            } else {
                showSelectTime(true);
                selectTimeView.selectEndTime();
            }
        } else if (v == noticeLayout) {
            Intent intent = new Intent(SettingNoticeDateActivity.this, SettingNoticeAdvanceActivity.class);
            intent.putExtra("ringTime", advanceTime);
            startActivityForResult(intent, 1000);
            // Closes the picker so it is not left open behind the reminder screen. The result
            // comes back later through onActivityResult.
            showSelectTime(false);
        } else if (v == replyLayout) {
            Intent intent = new Intent(SettingNoticeDateActivity.this, SettingNoticeRepeatActivity.class);
            // The current rule is passed back as a string so the repeat screen can preset it. An
            // empty string is sent when no rule exists.
            if (repeatBean != null) {
                intent.putExtra("repeatStr", repeatBean.beanToString());
            } else {
                intent.putExtra("repeatStr", "");
            }
            startActivityForResult(intent, 2000);
            showSelectTime(false);
        } else if (v == allDayLayout) {
            // Leaving all-day mode resets the times to a 10:00 start and an 11:00 end on the same
            // dates, and shows date plus time. The end stays "未设置" when there is no end date. The
            // picker is refreshed before these fields change, and only a reopened picker is
            // rebuilt from them.
            if (allDayCheckBox.isChecked()) {
                isAllDay = false;
                allDayCheckBox.setChecked(false);
                if (selectTimeView != null) {
                    selectTimeView.refresh();
                }
                if (hasEndDate) {
                    startHour = 10;
                    startMinute = 0;
                    endHour = 11;
                    endMinute = 0;
                    startText = formatDate(startYear, startMonth, startDate, calendarType == 1);
                    startTimeText = CalendarUtils.twoDigits(startHour) + ":" + CalendarUtils.twoDigits
                            (startMinute);
                    startTimeView.setText(startText + " " + startTimeText);
                    endText = formatDate(endYear, endMonth, endDate, calendarType == 1);
                    endTimeText = CalendarUtils.twoDigits(endHour) + ":" + CalendarUtils.twoDigits
                            (endMinute);
                    endTimeView.setText(endText + " " + endTimeText);
                } else {
                    startHour = 10;
                    startMinute = 0;
                    endHour = 11;
                    endMinute = 0;
                    startText = formatDate(startYear, startMonth, startDate, calendarType == 1);
                    startTimeText = CalendarUtils.twoDigits(startHour) + ":" + CalendarUtils.twoDigits
                            (startMinute);
                    startTimeView.setText(startText + " " + startTimeText);
                    endTimeView.setText("未设置");
                }
            } else {
                // Entering all-day mode keeps the stored hour and minute. Only the display drops
                // them, so turning all-day off again later resets them to 10:00 and 11:00.
                isAllDay = true;
                allDayCheckBox.setChecked(true);
                if (selectTimeView != null) {
                    selectTimeView.refresh();
                }
                if (hasEndDate) {
                    startText = formatDate(startYear, startMonth, startDate, calendarType == 1);
                    startTimeText = CalendarUtils.twoDigits(startHour) + ":" + CalendarUtils.twoDigits
                            (startMinute);
                    startTimeView.setText(startText);
                    endText = formatDate(endYear, endMonth, endDate, calendarType == 1);
                    endTimeText = CalendarUtils.twoDigits(endHour) + ":" + CalendarUtils.twoDigits
                            (endMinute);
                    endTimeView.setText(endText);
                } else {
                    startText = formatDate(startYear, startMonth, startDate, calendarType == 1);
                    startTimeText = CalendarUtils.twoDigits(startHour) + ":" + CalendarUtils.twoDigits
                            (startMinute);
                    startTimeView.setText(startText);
                    endTimeView.setText("未设置");
                }
            }
        }
    }

    /**
     * Order matters. initData must parse the extras before initViews binds the views, and
     * refreshViews needs both the parsed texts and the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notice_date);
        dataRecord = new DataRecordBean();
        initData();
        initViews();
        refreshViews();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.ll_root);
        applyTheme(rootLayout);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        allDayLayout =  findViewById(R.id.ll_select_allday);
        allDayLayout.setOnClickListener(this);
        allDayCheckBox =  findViewById(R.id.cb_allday);
        startTimeLayout =  findViewById(R.id.ll_select_time_start);
        endTimeLayout =  findViewById(R.id.ll_select_time_end);
        noticeLayout =  findViewById(R.id.ll_select_notice);
        replyLayout =  findViewById(R.id.ll_select_reply);

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);

        startTimeView = findViewById(R.id.text_time_now_start);
        endTimeView =  findViewById(R.id.text_time_now_end);
        noticeView = findViewById(R.id.text_notice_now);
        replyView =  findViewById(R.id.text_reply_now);

        selectTimeContainer = findViewById(R.id.ll_contains_selecttime);
    }

    /**
     * Also reads the date unit strings before the first formatDate call. formatDate concatenates
     * yearStr, monthStr and dayStr, which would still be null without this.
     */
    private void initData() {
        advanceStr = getIntent().getStringExtra("advanceStr");
        advanceTime = getIntent().getIntExtra("advanceTime", 0);

        String scheduleStr = getIntent().getStringExtra("beanStr");
        scheduleData.stringToBean(scheduleStr);
        // The parsed bean is expanded from its own data string, which fills dataRecordBean and so
        // supplies end_date and is_allday below.
        scheduleData.convert2DataBean(scheduleData.data);

        yearStr = getString(R.string.str_year);
        monthStr = getString(R.string.str_month);
        dayStr = getString(R.string.str_day);

        // isNormal is copied as the calendar type, so 1 formats dates as solar and any other value
        // as lunar.
        calendarType = scheduleData.isNormal;
        startYear = scheduleData.syear;
        startMonth = scheduleData.smonth;
        startDate = scheduleData.sdate;
        startHour = scheduleData.shour;
        startMinute = scheduleData.sminute;

        startText = formatDate(startYear, startMonth, startDate, calendarType == 1);
        startTimeText = CalendarUtils.twoDigits(startHour) + ":" + CalendarUtils.twoDigits
                (startMinute);

        Calendar cl = Calendar.getInstance();
        // An end_date of 0, or no record at all, means the schedule has no end. In that case the
        // end fields are filled with start plus one hour (3600000 ms) only for the picker, and
        // the end shows as not set. hasEndDate stays false, so collectResult does not write an
        // end_date. For example, a 23:30 start gives an end of 00:30 on the following day.
        if (scheduleData.dataRecordBean != null && scheduleData.dataRecordBean.end_date != 0) {
            hasEndDate = true;
            cl.setTimeInMillis(scheduleData.dataRecordBean.end_date);
            endYear = cl.get(Calendar.YEAR);
            endMonth = cl.get(Calendar.MONTH) + 1;
            endDate = cl.get(Calendar.DAY_OF_MONTH);
            endHour = cl.get(Calendar.HOUR_OF_DAY);
            endMinute = cl.get(Calendar.MINUTE);
            endText = formatDate(endYear, endMonth, endDate, calendarType == 1);
            endTimeText = CalendarUtils.twoDigits(endHour) + ":" + CalendarUtils
                    .twoDigits(endMinute);
        } else {
            cl.set(startYear, startMonth - 1, startDate, startHour, startMinute);
            cl.setTimeInMillis(cl.getTimeInMillis() + 3600000);
            endYear = cl.get(Calendar.YEAR);
            endMonth = cl.get(Calendar.MONTH) + 1;
            endDate = cl.get(Calendar.DAY_OF_MONTH);
            endHour = cl.get(Calendar.HOUR_OF_DAY);
            endMinute = cl.get(Calendar.MINUTE);
        }
        String repeatStr = getIntent().getStringExtra("repeatStr");
        if (repeatBean == null)
            repeatBean = new RepeatSettingBean();
        // The result of stringToBean replaces repeatBean, so the instance created just above only
        // serves to call the method. refreshViews and collectResult both handle a null result.
        repeatBean = repeatBean.stringToBean(repeatStr);
        // The slide animations are loaded once here and reused each time the picker container is
        // shown or hidden.
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        slideInAnim.setDuration(300);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        slideOutAnim.setDuration(300);
    }

    /**
     * Reads the CheckBox, so it may only run after initViews has bound allDayCheckBox.
     */
    private void buildSelectTimeBean() {
        selectTimeBean = new NewSelectTimeBean(startYear, startMonth, startDate, startHour, startMinute, endYear, endMonth, endDate, endHour, endMinute, calendarType, allDayCheckBox.isChecked());
    }

    /**
     * All-day state and end presence are read from the incoming record here, not from isAllDay or
     * hasEndDate. Without a record, the screen shows date and time with no end.
     */
    private void refreshViews() {
        if (advanceTime == -1) {
            noticeView.setText("不提醒");
        } else {
            noticeView.setText(advanceStr);
        }
        if (scheduleData.dataRecordBean != null) {
            // An all-day entry shows dates only; otherwise the time is appended. The end is shown
            // only when end_date is nonzero, and otherwise reads "未设置".
            if (scheduleData.dataRecordBean.is_allday == 1) {
                allDayCheckBox.setChecked(true);
                if (scheduleData.dataRecordBean.end_date != 0) {
                    startTimeView.setText(startText);
                    endTimeView.setText(endText);
                } else {
                    startTimeView.setText(startText);
                    endTimeView.setText("未设置");
                }
            } else {
                allDayCheckBox.setChecked(false);
                if (scheduleData.dataRecordBean.end_date != 0) {
                    startTimeView.setText(startText + " " + startTimeText);
                    endTimeView.setText(endText + " " + endTimeText);
                } else {
                    startTimeView.setText(startText + " " + startTimeText);
                    endTimeView.setText("未设置");
                }
            }
        } else {
            startTimeView.setText(startText + " " + startTimeText);
            endTimeView.setText("未设置");
        }

        if (repeatBean != null) {
            replyView.setText(repeatBean.stopStr + " " + repeatBean.cycleStr);
        } else {
            replyView.setText("提醒一次");
        }

    }

    /**
     * Builds resultData from the current fields. The reminder moment is the start minus
     * advanceTime, or the start itself with isRing 0 when advanceTime is -1.
     */
    private void collectResult() {
        Calendar cl = Calendar.getInstance();

        resultData.lineType = 8;
        if (allDayCheckBox.isChecked()) {
            dataRecord.is_allday = 1;
        } else {
            dataRecord.is_allday = 0;
        }
        resultData.isNormal = calendarType;
        resultData.syear = startYear;
        resultData.smonth = startMonth;
        resultData.sdate = startDate;
        resultData.shour = startHour;
        resultData.sminute = startMinute;
        //获取提醒时间
        if (advanceTime == -1) {
            resultData.isRing = 0;
            resultData.advance = 0;
            resultData.nyear = startYear;
            resultData.nmonth = startMonth;
            resultData.ndate = startDate;
            resultData.nhour = startHour;
            resultData.nminute = startMinute;
        } else {
            // For example, advanceTime 600000 stores an advance of 600. With a 10:00 start, the
            // reminder becomes 09:50 on the same day, and Calendar carries any borrow across day,
            // month and year.
            resultData.advance = advanceTime / 1000;
            cl.set(startYear, startMonth - 1, startDate, startHour, startMinute);

            cl.setTimeInMillis(cl.getTimeInMillis() - advanceTime);
            resultData.nyear = cl.get(Calendar.YEAR);
            resultData.nmonth = cl.get(Calendar.MONTH) + 1;
            resultData.ndate = cl.get(Calendar.DATE);
            resultData.nhour = cl.get(Calendar.HOUR_OF_DAY);
            resultData.nminute = cl.get(Calendar.MINUTE);
        }

        //获取结束时间
        if (hasEndDate) {
            cl.set(endYear, endMonth - 1, endDate, endHour, endMinute);
            dataRecord.end_date = cl.getTimeInMillis();
        }

        //获取重复数据
        if (repeatBean == null)
            repeatBean = new RepeatSettingBean();
        // Repeat type 4 is stored as cycle 3, with its weekday choice taken from cycleSelect as a
        // bit string.
        resultData.cycle = repeatBean.cycleType == 4 ? 3 : repeatBean.cycleType;
        dataRecord.stop_date = repeatBean.stopTime;
        if (repeatBean.cycleType == 4) {
            resultData.cycleWeek = binaryStringToInt(repeatBean.cycleSelect);
        }

        // For type 3, the weekday mask is derived from the start date alone, with Monday as the
        // highest of seven bits. A Monday start gives "1000000", which is 64, and a Sunday start
        // (DAY_OF_WEEK 1, handled by default) gives "0000001", which is 1.
        if (repeatBean.cycleType == 3) {
            cl.set(startYear, startMonth - 1, startDate, startHour, startMinute);
            //获取周期
            int week = cl.get(Calendar.DAY_OF_WEEK);
            int[] weeks = new int[7];
            switch (week) {
                case 2:
                    //周一
                    weeks[0] = 1;
                    break;

                case 3:
                    weeks[1] = 1;
                    //周二
                    break;
                case 4:
                    weeks[2] = 1;
                    //周三
                    break;
                case 5:
                    //周四
                    weeks[3] = 1;
                    break;
                case 6:
                    //周五
                    weeks[4] = 1;
                    break;
                case 7:
                    //周六
                    weeks[5] = 1;
                    break;

                default:
                    //周日
                    weeks[6] = 1;
                    break;
            }
            String ss = "";
            for (int i = 0; i < weeks.length; i++) {
                ss += weeks[i];
            }
            resultData.cycleWeek = binaryStringToInt(ss);
            CalendarUtils.logDebug("DDDDDDD" + ss + "EEEE" + resultData.cycleWeek + "KKKKK" + week);
        }

        // The record must be attached before buildDataString, so that the data string includes the
        // all-day, end and stop values set above.
        resultData.dataRecordBean = dataRecord;
        resultData.data = resultData.buildDataString();
    }

    /**
     * Showing always builds a new picker from the current fields and replaces any old one in the
     * container. Hiding only animates the container out and keeps selectTimeView, which onClick
     * then reuses on the next start or end tap while the container is still visible.
     */
    private void showSelectTime(boolean show) {
        if (show) {
            buildSelectTimeBean();
            // The picker gets both listeners below, and restoreSelectTime relies on selectTimeBean
            // having been built here first.
            selectTimeView = new CalendarPickerView(SettingNoticeDateActivity.this, selectTimeBean, false, true);
            selectTimeView.setClickEvent(timeClickListener);
            selectTimeView.setCallback(timeCallBack);
            selectTimeContainer.removeAllViews();

            selectTimeContainer.addView(selectTimeView);
            selectTimeContainer.setAnimation(slideInAnim);
            selectTimeContainer.setVisibility(View.VISIBLE);
        } else {
            selectTimeContainer.setAnimation(slideOutAnim);
            selectTimeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The handler and both picker listeners hold this activity and are created during
     * construction, before onCreate runs.
     */
    Handler handler = new DateHandler(this);

    private CalendarPickerView.CalendarPickerClickListener timeClickListener = new TimeSelectListener(this);

    private CalendarPickerView.CalendarPickerCallback timeCallBack = new TimeSelectCallBackImpl(this);

    /**
     * 按所选时间更新开始和结束时间的显示
     *
     * @param beanStr NewSelectTimeBean 的字符串
     */
    final void restoreSelectTime(String beanStr, boolean hasEndDate) {
        selectTimeBean.stringToBean(beanStr);
        startYear = selectTimeBean.s_year;
        startMonth = selectTimeBean.s_month;
        startDate = selectTimeBean.s_date;
        startHour = selectTimeBean.s_hour;
        startMinute = selectTimeBean.s_minute;

        endYear = selectTimeBean.e_year;
        endMonth = selectTimeBean.e_month;
        endDate = selectTimeBean.e_date;
        endHour = selectTimeBean.e_hour;
        endMinute = selectTimeBean.e_minute;

        calendarType = selectTimeBean.isNormal;
        isAllDay = selectTimeBean.isAllDayTask;
        this.hasEndDate = hasEndDate;
        if (hasEndDate) {
            if (isAllDay) {
                startText = formatDate(startYear, startMonth, startDate, calendarType == 1);
                startTimeText = CalendarUtils.twoDigits(startHour) + ":" + CalendarUtils.twoDigits(startMinute);
                startTimeView.setText(startText);
                endText = formatDate(endYear, endMonth, endDate, calendarType == 1);
                endTimeText = CalendarUtils.twoDigits(endHour) + ":" + CalendarUtils.twoDigits
                        (endMinute);
                endTimeView.setText(endText);
            } else {
                startText = formatDate(startYear, startMonth, startDate, calendarType == 1);
                startTimeText = CalendarUtils.twoDigits(startHour) + ":" + CalendarUtils.twoDigits
                        (startMinute);
                startTimeView.setText(startText + " " + startTimeText);
                endText = formatDate(endYear, endMonth, endDate, calendarType == 1);
                endTimeText = CalendarUtils.twoDigits(endHour) + ":" + CalendarUtils.twoDigits
                        (endMinute);
                endTimeView.setText(endText + " " + endTimeText);
            }
        } else {
            if (isAllDay) {
                startText = formatDate(startYear, startMonth, startDate, calendarType == 1);
                startTimeText = CalendarUtils.twoDigits(startHour) + ":" + CalendarUtils.twoDigits
                        (startMinute);
                startTimeView.setText(startText);
                endTimeView.setText("未设置");
            } else {
                startText = formatDate(startYear, startMonth, startDate, calendarType == 1);
                startTimeText = CalendarUtils.twoDigits(startHour) + ":" + CalendarUtils.twoDigits
                        (startMinute);
                startTimeView.setText(startText + " " + startTimeText);
                endTimeView.setText("未设置");
            }
        }
    }

    /**
     * Reads ss as base 2 and returns its value. For example, "0010000" gives 16. An empty or
     * non-binary string makes the BigInteger constructor throw before the try. A value too big for
     * an int fails parseInt and yields 0.
     */
    public int binaryStringToInt(String ss) {
        BigInteger bs = new BigInteger(ss, 2);
        int returndata = 0;
        try {
            returndata = Integer.parseInt(bs.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returndata;
    }

    /**
     * Solar dates pad month and day to two digits. For example, y=0, m=3, d=5 gives
     * "03"+monthStr+"05"+dayStr, and a nonzero year is prefixed with y+yearStr. Lunar dates index
     * CnNongLiManager.lunarMonth and lunarDate with m-1 and d-1, so m and d must be 1-based within
     * those arrays. A zero month or day returns an empty string instead of indexing.
     */
    public String formatDate(int y, int m, int d, Boolean isSolar) {
        if (isSolar) {
            if (y == 0) {
                return CalendarUtils.twoDigits(m) + monthStr + CalendarUtils.twoDigits(d) + dayStr;
            } else {
                return y + yearStr + CalendarUtils.twoDigits(m) + monthStr + CalendarUtils.twoDigits(d) + dayStr;
            }
        } else {
            if (m == 0 || d == 0) {
                return "";
            } else {
                if (y == 0) {
                    return CnNongLiManager.lunarMonth[m - 1] + CnNongLiManager.lunarDate[d - 1];
                } else {
                    return y + yearStr + CnNongLiManager.lunarMonth[m - 1] + CnNongLiManager.lunarDate[d - 1];
                }
            }

        }
    }
}
