/*
 * Displays one calendar record in full and lets the user edit, share, delete, copy and toggle the
 * reminder for it. onCreate reads the intent and then does one of two things: it loads the record
 * from the app database through loadRecord, or it builds the record from the system calendar event
 * held in AppGlobals. updateLayoutByLineType then turns the shared eventData into visible views
 * according to its lineType and sub_catid. When a reminder is on, updateRemindTimes stores the
 * next occurrence in the calendar field, and updateCountdown measures that field against the
 * current time. Edit results, menu clicks and reminder queries are routed to helper classes and a
 * Handler, each built around this activity.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.common.ActionMenu;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.AppGlobals;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BeanFactory;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.data.model.EcalendarEvent;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataMoreTimesBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.Peoples;
import cn.ralvitor.ecalendar.tools.life.LifeUrlTextView;
import cn.ralvitor.ecalendar.tools.life.UrlTextHelper;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.util.ReminderCallback;
import cn.ralvitor.ecalendar.tools.task.util.ReminderScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordsDetialsActivity extends EFragmentActivity implements View.OnClickListener, View.OnLongClickListener {

    private TextView dateView;
    private RelativeLayout titleLayout;
    private LinearLayout timeRecordsLayout;
    private TextView timeRecordsView1;
    private TextView timeRecordsView2;
    private LinearLayout messageLayout, copyLayout;
    private Button backButton, moreButton;
    private LinearLayout startEndLayout;
    private TextView startDateView1, noticeTypeView;
    private TextView startTimeView2, replyView;
    private TextView endTimeView1;
    private TextView endStartTimeView2, titleTextView;
    private RelativeLayout voiceLayout;
    private LinearLayout peopleListLayout;
    LifeUrlTextView detailsTitleView;
    private LinearLayout pictureLayout, addressLayout;
    private ImageView peopleIconView, lineView, voiceLineView;
    private TextView countdownLabelView, leftContentView, leftTitleView;
    private TextView rightContentView, rightTitleView;
    private LinearLayout weixinShareLayout, weiboShareLayout,
            qqShareLayout;
    Button editButton;
    private LinearLayout oldDataLayout;
    private ActionMenu shareMenu;
    private TextView addressDetailView, addressNameView, createTimeView;
    private CnNongLiManager lunarManager;
    private LinearLayout peopleShowLayout;
    private RelativeLayout flightLayout;
    private TextView startLocationView, startTimeView, startAirportView, planeNameView, flightView;
    private TextView endLocationView, endTimeView, endAirportView;
    private TextView punctualityView;
    private ImageView remindIconView;
    private LinearLayout remindLayout;
    private ScrollView scrollView;
    private String yearUnit, monthUnit, dayUnit;
    private EventDbManager eventDbManager;
    private CnNongLiManager nongLiManager;
    private RelativeLayout rootLayout;
    /**
     * The single record every part of the screen reads. loadRecord or initFromSystemEvent fills
     * it, then the layout, share, reminder and delete code read it. computeCycleDates adds the
     * next-occurrence fields to it.
     */
    RecordEventData eventData = new RecordEventData();
    private RecordsOldDataView oldDataView;
    private RecordVoicePlayView voicePlayView;
    private FragmentManager fragmentManager;
    /**
     * Makes loadRecord use queryAdRecord instead of queryRecord, and is copied into
     * eventData.isAdC7.
     */
    private boolean isFromSystemCalendar = false;
    ShareDialog shareHelper;
    /**
     * Image paths from the record's type 1 media. The list is cleared before each refill so a
     * repeated layout pass doesn't duplicate entries. showPictures lays it out and shareRecord
     * reads it to pick a share image.
     */
    ArrayList<String> picturePaths = new ArrayList<>();
    private String dayText, hourText, minuteText, secondText, alreadyPassText, andHaveText;
    /**
     * Invited people built by updateLayoutByLineType with their photos; getShareText lists their
     * names.
     */
    ArrayList<Peoples> peoples = new ArrayList<>();
    /**
     * Target time of the next reminder occurrence. updateRemindTimes sets it and updateCountdown
     * compares it with the current time.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Last pair of values written to the countdown views. updateCountdown compares against them so
     * the text views are rewritten only when a shown value changes.
     */
    private String lastDays = "";
    private String lastMinutes = "";
    /**
     * Scratch values for updateCountdown: the prefix, plus the two numbers and unit labels for the
     * left and right countdown slots.
     */
    private String countdownPrefix = "";
    private String dayValue = "00";
    private String dayUnitText = "";
    private String hourValue = "00";
    private String hourUnitText = "";
    /**
     * The time difference from updateCountdown, split into whole days, hours, minutes and seconds.
     */
    private int daysLeft, hoursLeft, minutesLeft, secondsLeft;
    /**
     * True when the intent marks the record as a system calendar event. It hides the reminder icon
     * and makes the edit button open AddRecordActivity by event id instead of bean id.
     */
    boolean isSysCalendar = false;
    SystemCalendarEvent systemEvent;
    private Vibrator vibrator;
    /**
     * Intent values read in onCreate. needsPasswordLock uses them instead of eventData.
     */
    private int subCatId;
    private int lineType;
    /**
     * Record id from the intent. On the app-database path, -1 means it is absent and the screen
     * finishes.
     */
    int noteId;
    Context appContext;
    /**
     * initFromSystemEvent sends this as a Handler message what value, not as a delay.
     */
    private final int REQUEST_DELAY = 2000;
    private final int TYPE_SYNC_ONE = 3;
    private final int TYPE_SYNC_TWO = 12;
    private final int TYPE_SYNC_THREE = 5;
    private final int TYPE_SYNC_FOUR = 10;
    /**
     * Tracks whether the reminder views are shown. onClick flips it and writes ring value 0 or 2
     * to the database.
     */
    private boolean isRemindOn = false;
    String[] menuItems;
    ReminderScheduler reminderScheduler;
    /**
     * Title taken from RecordsOldDataView for line type 1 records; getShareTitle returns it for
     * that line type.
     */
    String titleText = "";
    /**
     * Source content from RecordsOldDataView for line type 1 records; getShareContent returns it
     * for that line type.
     */
    private String noteText = "";
    /**
     * Path and name of the record's voice media. voiceName must be set before initVoicePlayer
     * runs, because that method reads the field, not a parameter.
     */
    private String voicePath = "";
    private String voiceName = "";
    /**
     * The Handler and listeners are helper classes given this activity. Messages sent to this
     * handler include the request codes forwarded by onActivityResult, 0 after a reminder
     * recompute, 4000 or 4001 for the ring state of sub category 8002 records, and REQUEST_DELAY.
     */
    Handler handler = new RecordsDetailsHandler(this);
    AdapterView.OnItemClickListener shareMenuListener = new MoreMenuItemClickListener(this);
    ReminderCallback reminderCallback = new SystemEventQueryCallback(this);
    private View.OnClickListener viewClickListener = new PictureClickListener(this);
    RecordPeoplesView.RecordPeoplesListener picturesListener = new PeopleClickListener(this);
    Runnable refreshRunnable = new DetailsRefreshRunnable(this);
    RecordVoicePlayView.OnVoicePlayListener voicePlayListener = new VoicePlayStateListener(this);

    /**
     * Forwards a successful result from one of the three edit screens started in onClick. The
     * handler gets a message whose what equals the request code: 1000 for AddRecordActivity by
     * bean id, 1001 for AddRichNoteActivity, and 1002 for a system calendar event. Cancelled
     * results send nothing, so the screen keeps what it shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                handler.sendEmptyMessage(1000);
            } else if (requestCode == 1001) {
                handler.sendEmptyMessage(1001);
            } else if (requestCode == 1002) {
                handler.sendEmptyMessage(1002);
            }
        }
    }

    /**
     * Single click handler for every view that findViews registers. The share layouts pass channel
     * numbers 1, 3 and 5 to shareRecord. The edit button picks an editor and a request code, and
     * the remind icon flips the reminder and stores the change.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == moreButton) {
            // The menu is built once and reused. Its items are in the order share, delete, send,
            // so the positions delivered to shareMenuListener follow that order.
            if (shareMenu == null) {
                menuItems = new String[]{getString(R.string.btn_share),
                        getString(R.string.btn_delete),
                        getString(R.string.note_send),};
                shareMenu = new ActionMenu(this, menuItems, shareMenuListener);
            }
            shareMenu.show(moreButton);
        } else if (v == editButton) {
            // System calendar events are edited through AddRecordActivity by event id and start
            // time; the result returns with request code 1002.
            if (isSysCalendar) {
                Intent intent = new Intent(this,
                        AddRecordActivity.class);
                intent.putExtra("isSysCalendar", isSysCalendar);
                intent.putExtra("startMillis", systemEvent.startMillis);
                intent.putExtra("type", 1);
                intent.putExtra("eventId", systemEvent.eventId);
                startActivityForResult(intent, 1002);
            } else {
                // Line types other than 1 open AddRecordActivity by bean id, with type 0 for sub
                // category 8002 and 1 for every other sub category.
                if (eventData.lineType != 1) {
                    Intent intent = new Intent(this,
                            AddRecordActivity.class);
                    intent.putExtra("beanId", eventData.id);
                    if (eventData.sub_catid == 8002) {
                        intent.putExtra("type", 0);
                    } else {
                        intent.putExtra("type", 1);
                    }
                    startActivityForResult(intent, 1000);
                } else {
                    // A line type 1 record whose title contains this marker text gets a toast
                    // instead of an editor. Other line type 1 records open AddRichNoteActivity by
                    // note id.
                    if (eventData.title.contains("jallalor-format='full'")) {
                        CalendarUtils.showToast(RecordsDetialsActivity.this,
                                R.string.notice_cannotedit);
                    } else {
                        Intent intent = new Intent(this,
                                AddRichNoteActivity.class);
                        intent.putExtra("noteId", eventData.id);
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        } else if (v == weixinShareLayout) {
            shareRecord(1);
        } else if (v == weiboShareLayout) {
            shareRecord(3);
        } else if (v == qqShareLayout) {
            shareRecord(5);
        } else if (v == remindIconView) {
            // Turning the reminder off writes ring value 0 and shows the no-notice text. Turning
            // it on writes 2, shows the notice names, and recomputes the next occurrence so the
            // countdown has a target.
            if (isRemindOn) {
                isRemindOn = false;
                remindLayout.setVisibility(View.GONE);
                remindIconView.setImageResource(R.drawable.btn_ic_remind_off);
                noticeTypeView.setText(getResources().getString(R.string.noNotice));
                eventDbManager.updateRing(eventData.id, eventData.flag,
                        eventData.isSyn, 0);
            } else {
                isRemindOn = true;
                remindLayout.setVisibility(View.VISIBLE);
                remindIconView.setImageResource(R.drawable.btn_ic_remind_on);
                noticeTypeView.setText(getNoticeText(eventData));
                updateRemindTimes();
                eventDbManager.updateRing(eventData.id, eventData.flag,
                        eventData.isSyn, 2);
            }
            // In both cases the alarm sync manager gets the record's id, flag, line type and sub
            // category.
            AlarmSyncManager.getInstance(RecordsDetialsActivity.this).notifyDataChanged(eventData.id,
                    eventData.flag, eventData.lineType, eventData.sub_catid);
        }
    }

    /**
     * Intent extras are read before the layout is inflated. findViews must follow setContentView
     * so its lookups succeed. initStrings must precede updateLayoutByLineType because
     * updateRemindTimes uses the lunar manager that initStrings creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSysCalendar = getIntent().getBooleanExtra("isSysCalendar", false);
        subCatId = getIntent().getIntExtra("sub_catid", subCatId);
        lineType = getIntent().getIntExtra("line_type", lineType);
        setContentView(R.layout.activity_records_detials);
        appContext = this;
        this.noteId = getIntent().getIntExtra("noteId", -1);
        initStrings();
        findViews();
        // App-database records need a noteId, and without one the screen finishes. System events
        // hide the reminder icon and start from a fresh SystemCalendarEvent that the loaders fill.
        if (!isSysCalendar) {
            if (noteId != -1) {
                loadRecord(noteId);
            } else {
                finish();
            }
        } else {
            remindIconView.setVisibility(View.GONE);
            systemEvent = new SystemCalendarEvent();
            // From Ice Cream Sandwich onward, the event and its reminders are queried through
            // ReminderScheduler with reminderCallback. Older releases copy the global event
            // straight into eventData.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                loadSystemEventWithScheduler();
            } else {
                initFromSystemEvent();
            }
        }
        updateLayoutByLineType();
    }

    /**
     * Chooses one of four layouts from eventData. The standard detail layout covers line types 8
     * and 3, and line type 5 outside sub categories 5019 and 5017. Sub category 5019 gets a flight
     * layout, 5017 a fixed-times layout, and line type 1 the RecordsOldDataView. Any other line
     * type leaves the views as inflated. It reads eventData as it finds it, so it must run after
     * the record has been loaded or built.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    final void updateLayoutByLineType() {
        if (eventData.lineType == 8 || eventData.lineType == 3
                || (eventData.lineType == 5 && eventData.sub_catid != 5019 && eventData.sub_catid != 5017)) {
            oldDataLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            // For sub category 8002, the message block shows only when the ring is on, and the
            // handler is told the ring state with message 4001 (on) or 4000 (off).
            if (eventData.sub_catid == 8002) {
                if (eventData.isRing == 0) {
                    handler.sendEmptyMessage(4000);
                    messageLayout.setVisibility(View.GONE);
                } else {
                    handler.sendEmptyMessage(4001);
                    messageLayout.setVisibility(View.VISIBLE);
                }
            } else {
                messageLayout.setVisibility(View.VISIBLE);
            }
            flightLayout.setVisibility(View.GONE);
            // tempCalendar starts at the record's start time. When the record has a non-zero end
            // date, it is reset to that end date and used for every end field below.
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.set(eventData.syear, eventData.smonth - 1, eventData.sdate, eventData.shour,
                    eventData.sminute);
            // With the reminder off, the countdown area is hidden. With it on, the notice names
            // are shown and updateRemindTimes fills the countdown target.
            if (eventData.isRing == 0) {
                isRemindOn = false;
                remindLayout.setVisibility(View.GONE);
                remindIconView.setImageResource(R.drawable.btn_ic_remind_off);
                noticeTypeView.setText(getResources().getString(R.string.noNotice));
            } else {
                isRemindOn = true;
                remindLayout.setVisibility(View.VISIBLE);
                remindIconView.setImageResource(R.drawable.btn_ic_remind_on);
                noticeTypeView.setText(getNoticeText(eventData));
                updateRemindTimes();
            }

            // Text rules by type. Sub category 8002 with a title shows the title in its own view,
            // with the note below it in gray2. Sub category 8002 without a title shows the note
            // alone in gray1. Other line type 8 records prefer the note over the title, and all
            // other types prefer the title. A view with empty text is hidden.
            if (eventData.lineType == 8) {
                if (eventData.sub_catid == 8002) {
                    if (!TextUtils.isEmpty(eventData.title)) {
                        titleTextView.setVisibility(View.VISIBLE);
                        detailsTitleView.setTextColor(getResources().getColor(R.color.gray2));
                        lineView.setVisibility(View.VISIBLE);
                        titleTextView.setText(eventData.title);
                        if (TextUtils.isEmpty(eventData.note)) {
                            detailsTitleView.setVisibility(View.GONE);
                        } else {
                            detailsTitleView.setVisibility(View.VISIBLE);
                            detailsTitleView.setText(UrlTextHelper.getInstance().parseText(appContext, eventData.note, ""));
                        }
                    } else {
                        lineView.setVisibility(View.GONE);
                        titleTextView.setVisibility(View.GONE);
                        detailsTitleView.setTextColor(getResources().getColor(R.color.gray1));
                        if (TextUtils.isEmpty(eventData.note)) {
                            detailsTitleView.setVisibility(View.GONE);
                        } else {
                            detailsTitleView.setVisibility(View.VISIBLE);
                            detailsTitleView.setText(UrlTextHelper.getInstance().parseText(appContext, eventData.note, ""));
                        }
                    }
                } else {
                    titleTextView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(eventData.title) && TextUtils.isEmpty(eventData.note)) {
                        detailsTitleView.setVisibility(View.GONE);
                    } else {
                        detailsTitleView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(eventData.note)) {
                            detailsTitleView.setText(UrlTextHelper.getInstance().parseText(appContext, eventData.title, ""));
                        } else {
                            // When otherData is JSON with a non-empty "url", the note is shown
                            // with that link added under a fixed label. A missing "url" key makes
                            // getString throw JSONException, which falls back to the plain note,
                            // the same result as empty otherData.
                            try {
                                if (!TextUtils.isEmpty(eventData.otherData)) {
                                    JSONObject json = new JSONObject(eventData.otherData);
                                    if (!TextUtils.isEmpty(json.getString("url")))
                                        detailsTitleView.setText(UrlTextHelper.getInstance().parseTextWithLink(appContext, eventData.note, json.getString("url"), "查看详情"));
                                    else
                                        detailsTitleView.setText(UrlTextHelper.getInstance().parseText(appContext, eventData.note, ""));
                                } else {
                                    detailsTitleView.setText(UrlTextHelper.getInstance().parseText(appContext, eventData.note, ""));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                detailsTitleView.setText(UrlTextHelper.getInstance().parseText(appContext, eventData.note, ""));
                            }
                        }
                    }
                }
            } else {
                titleTextView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(eventData.title) && TextUtils.isEmpty(eventData.note)) {
                    detailsTitleView.setVisibility(View.GONE);
                } else {
                    detailsTitleView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(eventData.title)) {
                        detailsTitleView.setText(UrlTextHelper.getInstance().parseText(appContext, eventData.title, ""));
                    } else {
                        detailsTitleView.setText(UrlTextHelper.getInstance().parseText(appContext, eventData.note, ""));
                    }
                }
            }

            replyView.setText(CalendarUtils.getRepeatText(eventData));

            // The place name is the main address line and the street address the secondary line.
            // When only the address exists, it moves into the name view and the detail view is
            // hidden.
            if (eventData.dataRecordBean != null) {
                if (TextUtils.isEmpty(eventData.dataRecordBean.place.address)
                        && TextUtils.isEmpty(eventData.dataRecordBean.place.name)) {
                    addressLayout.setVisibility(View.GONE);
                } else {
                    addressLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(eventData.dataRecordBean.place.name)) {
                        addressNameView.setText(eventData.dataRecordBean.place.name);
                        if (!TextUtils.isEmpty(eventData.dataRecordBean.place.address)) {
                            addressDetailView.setVisibility(View.VISIBLE);
                            addressDetailView.setText(eventData.dataRecordBean.place.address);
                        } else {
                            addressDetailView.setVisibility(View.GONE);
                        }
                    } else {
                        addressNameView.setText(eventData.dataRecordBean.place.address);
                        addressDetailView.setVisibility(View.GONE);
                    }
                }
                // A non-zero end_date means a time range, shown as separate start and end rows;
                // sub category 8002 also gets a single start--end line. For lunar records the
                // Gregorian end date is converted with calGongliToNongli before formatting,
                // because the start fields are already stored in the record's own calendar.
                if (eventData.dataRecordBean.end_date != 0) {
                    tempCalendar.setTimeInMillis(eventData.dataRecordBean.end_date);
                    if (eventData.sub_catid == 8002) {
                        String startDate = formatDate(eventData.syear, eventData.smonth,
                                eventData.sdate, eventData.isNormal == 1)
                                + " "
                                + CalendarUtils.formatTwoDigits(eventData.shour)
                                + ":"
                                + CalendarUtils.formatTwoDigits(eventData.sminute);
                        String endDate;
                        if (eventData.isNormal == 1) {
                            endDate = formatDate(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1,
                                    tempCalendar.get(Calendar.DATE), eventData.isNormal == 1)
                                    + " "
                                    + CalendarUtils.formatTwoDigits(tempCalendar.get(Calendar.HOUR_OF_DAY))
                                    + ":"
                                    + CalendarUtils.formatTwoDigits(tempCalendar.get(Calendar.MINUTE));
                        } else {
                            if (lunarManager == null) {
                                lunarManager = new CnNongLiManager();
                            }
                            long[] date = lunarManager.calGongliToNongli(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1,
                                    tempCalendar.get(Calendar.DATE));
                            endDate = formatDate((int) date[0], (int) date[1], (int) date[2], eventData.isNormal == 1)
                                    + " "
                                    + CalendarUtils.formatTwoDigits(tempCalendar.get(Calendar.HOUR_OF_DAY))
                                    + ":" + CalendarUtils.formatTwoDigits(tempCalendar.get(Calendar.MINUTE));
                        }
                        createTimeView.setVisibility(View.VISIBLE);
                        createTimeView.setText(startDate + "--" + endDate);
                    } else
                        createTimeView.setVisibility(View.GONE);
                    // All-day ranges hide both time-of-day views. The end weekday comes from the
                    // Gregorian end date, so the lunar branch passes true to getWeekdayText. The
                    // start weekday passes the record's own flag, because syear, smonth and sdate
                    // are lunar when isNormal is not 1, and getWeekdayText converts them back.
                    if (eventData.dataRecordBean.is_allday == 1) {
                        timeRecordsLayout.setVisibility(View.GONE);
                        startEndLayout.setVisibility(View.VISIBLE);
                        startTimeView2.setVisibility(View.GONE);
                        endStartTimeView2.setVisibility(View.GONE);
                        String start = formatDate(eventData.syear, eventData.smonth,
                                eventData.sdate, eventData.isNormal == 1)
                                + " "
                                + getWeekdayText(eventData.syear, eventData.smonth,
                                eventData.sdate, eventData.isNormal == 1);

                        startDateView1.setText(start);
                        String end;
                        if (eventData.isNormal == 1) {
                            end = formatDate(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1,
                                    tempCalendar.get(Calendar.DATE), eventData.isNormal == 1)
                                    + " "
                                    + getWeekdayText(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1,
                                    tempCalendar.get(Calendar.DATE), eventData.isNormal == 1);
                        } else {
                            if (lunarManager == null) {
                                lunarManager = new CnNongLiManager();
                            }
                            long[] date = lunarManager.calGongliToNongli(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1,
                                    tempCalendar.get(Calendar.DATE));
                            end = formatDate((int) date[0], (int) date[1], (int) date[2], eventData.isNormal == 1)
                                    + " "
                                    + getWeekdayText(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1,
                                    tempCalendar.get(Calendar.DATE), true);
                        }
                        endTimeView1.setText(end);
                    } else {
                        timeRecordsLayout.setVisibility(View.GONE);
                        startEndLayout.setVisibility(View.VISIBLE);
                        startTimeView2.setVisibility(View.VISIBLE);
                        endStartTimeView2.setVisibility(View.VISIBLE);
                        String start = formatDate(eventData.syear, eventData.smonth,
                                eventData.sdate, eventData.isNormal == 1)
                                + " "
                                + getWeekdayText(eventData.syear, eventData.smonth,
                                eventData.sdate, eventData.isNormal == 1);
                        String startTime = CalendarUtils.formatTwoDigits(eventData.shour) + ":" +
                                CalendarUtils.formatTwoDigits(eventData.sminute);
                        startDateView1.setText(start);
                        startTimeView2.setText(startTime);
                        String end;
                        String endTime;
                        if (eventData.isNormal == 1) {
                            end = formatDate(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1,
                                    tempCalendar.get(Calendar.DATE), eventData.isNormal == 1)
                                    + " "
                                    + getWeekdayText(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1,
                                    tempCalendar.get(Calendar.DATE), eventData.isNormal == 1);
                        } else {
                            if (lunarManager == null) {
                                lunarManager = new CnNongLiManager();
                            }
                            long[] date = lunarManager.calGongliToNongli(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1,
                                    tempCalendar.get(Calendar.DATE));
                            end = formatDate((int) date[0], (int) date[1], (int) date[2], eventData.isNormal == 1)
                                    + " "
                                    + getWeekdayText(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH) + 1,
                                    tempCalendar.get(Calendar.DATE), true);
                        }
                        endTime = CalendarUtils.formatTwoDigits(tempCalendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                                CalendarUtils.formatTwoDigits(tempCalendar.get(Calendar.MINUTE));
                        endTimeView1.setText(end);
                        endStartTimeView2.setText(endTime);
                    }
                } else {
                    // Without an end date, a single date row is shown. Its time row is hidden for
                    // all-day records, and sub category 8002 also gets the start date and time as
                    // one line.
                    if (eventData.sub_catid == 8002) {
                        String startDate = formatDate(eventData.syear, eventData.smonth,
                                eventData.sdate, eventData.isNormal == 1) + " "
                                + CalendarUtils.formatTwoDigits(eventData.shour) + ":" + CalendarUtils.formatTwoDigits(eventData.sminute);
                        createTimeView.setVisibility(View.VISIBLE);
                        createTimeView.setText(startDate);
                    } else
                        createTimeView.setVisibility(View.GONE);
                    if (eventData.dataRecordBean.is_allday == 1) {
                        String dateText = formatDate(eventData.syear, eventData.smonth,
                                eventData.sdate, eventData.isNormal == 1) + " " + getWeekdayText(eventData.syear, eventData.smonth,
                                eventData.sdate, eventData.isNormal == 1);
                        timeRecordsView1.setText(dateText);
                        timeRecordsView2.setVisibility(View.GONE);
                    } else {
                        String dateText = formatDate(eventData.syear, eventData.smonth,
                                eventData.sdate, eventData.isNormal == 1) + " " + getWeekdayText(eventData.syear, eventData.smonth,
                                eventData.sdate, eventData.isNormal == 1);
                        String timeText = CalendarUtils.formatTime(eventData.shour, eventData.sminute);
                        timeRecordsView1.setText(dateText);
                        timeRecordsView2.setVisibility(View.VISIBLE);
                        timeRecordsView2.setText(timeText);
                    }
                }
                // Type 1 media become pictures and type 2 media the voice clip. If several voice
                // entries exist, the last one wins, because each overwrites voicePath and
                // voiceName. The name is set here before initVoicePlayer reads it.
                if (eventData.dataRecordBean.medias != null) {
                    int size = eventData.dataRecordBean.medias.size();
                    picturePaths.clear();
                    voicePath = "";
                    voiceName = "";
                    for (int i = 0; i < size; i++) {
                        if (eventData.dataRecordBean.medias.get(i).type == 1) {
                            picturePaths.add(eventData.dataRecordBean.medias.get(i).path);
                        } else if (eventData.dataRecordBean.medias.get(i).type == 2) {
                            voicePath = eventData.dataRecordBean.medias.get(i).path;
                            voiceName = eventData.dataRecordBean.medias.get(i).name;
                        }
                    }
                    // removeAllViews clears an earlier grid so a repeated layout pass doesn't
                    // stack pictures.
                    if (picturePaths.size() > 0) {
                        pictureLayout.setVisibility(View.VISIBLE);
                        pictureLayout.removeAllViews();
                        showPictures();
                    } else {
                        pictureLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(voicePath)) {
                        initVoicePlayer(voicePath);
                        voiceLineView.setVisibility(View.VISIBLE);
                    } else {
                        voiceLayout.setVisibility(View.GONE);
                        voiceLineView.setVisibility(View.GONE);
                    }
                } else {
                    pictureLayout.setVisibility(View.GONE);
                }
                if (eventData.dataRecordBean.peoples != null) {
                    if (eventData.dataRecordBean.peoples.size() > 0) {
                        peopleShowLayout.setVisibility(View.VISIBLE);
                        peopleIconView.setVisibility(View.VISIBLE);
                        int size = eventData.dataRecordBean.peoples.size();
                        peoples.clear();
                        // Each person's icon field is parsed as a contact id, and that contact's
                        // photo is read from the contacts provider. A non-numeric icon throws
                        // NumberFormatException, which is caught. Whenever no bitmap results, the
                        // default person drawable is used, and the stream is closed in finally on
                        // every path.
                        for (int i = 0; i < size; i++) {
                            Peoples people = new Peoples();
                            people.phone = eventData.dataRecordBean.peoples.get(i).phone;
                            people.icon = eventData.dataRecordBean.peoples.get(i).icon;
                            people.name = eventData.dataRecordBean.peoples.get(i).name;
                            people.type = 2;
                            Bitmap photoBitmap = null;
                            InputStream photoDataStream = null;
                            try {
                                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(people.icon));
                                photoDataStream = ContactsContract.Contacts
                                        .openContactPhotoInputStream(getContentResolver(), contactUri);
                                photoBitmap = BitmapFactory.decodeStream(photoDataStream);
                            } catch (NumberFormatException n) {
                                n.printStackTrace();
                            } finally {
                                if (null != photoDataStream)
                                    try {
                                        photoDataStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                            }
                            if (null != photoBitmap)
                                people.bitmap = photoBitmap;
                            else
                                people.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.person_default);
                            peoples.add(people);
                        }
                        if (peoples.size() > 0) {
                            peopleListLayout.removeAllViews();
                            // The people view is rebuilt from scratch each pass and gets
                            // picturesListener for taps on a person.
                            RecordPeoplesView view = new RecordPeoplesView(this);
                            view.init(5, peoples, 10);
                            view.setRecordsPicturesListener(picturesListener);
                            peopleListLayout.addView(view.getRecordsPeoplesView());
                        } else {
                            peopleShowLayout.setVisibility(View.GONE);
                            peopleIconView.setVisibility(View.GONE);
                        }
                    } else {
                        peopleShowLayout.setVisibility(View.GONE);
                        peopleIconView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a record bean there is no address, people or picture data, so only the
                // single start date and time row remains.
                addressLayout.setVisibility(View.GONE);
                peopleShowLayout.setVisibility(View.GONE);
                pictureLayout.setVisibility(View.GONE);
                peopleIconView.setVisibility(View.GONE);
                timeRecordsLayout.setVisibility(View.VISIBLE);
                startEndLayout.setVisibility(View.GONE);
                if (eventData.sub_catid == 8002) {
                    String startDate = formatDate(eventData.syear, eventData.smonth,
                            eventData.sdate, eventData.isNormal == 1) + " "
                            + CalendarUtils.formatTwoDigits(eventData.shour) + ":" + CalendarUtils.formatTwoDigits(eventData.sminute);
                    createTimeView.setVisibility(View.VISIBLE);
                    createTimeView.setText(startDate);
                } else
                    createTimeView.setVisibility(View.GONE);
                String dateText = formatDate(eventData.syear, eventData.smonth,
                        eventData.sdate, eventData.isNormal == 1) + " " + getWeekdayText(eventData.syear, eventData.smonth,
                        eventData.sdate, eventData.isNormal == 1);
                String timeText = CalendarUtils.formatTwoDigits(eventData.shour) + ":"
                        + CalendarUtils.formatTwoDigits(eventData.sminute);
                timeRecordsView1.setText(dateText);
                timeRecordsView2.setVisibility(View.VISIBLE);
                timeRecordsView2.setText(timeText);
            }
        } else if (eventData.lineType == 5) {
            // The flight layout hides the title, people, pictures, address and edit button. The
            // date row still shows the record's own start.
            if (eventData.sub_catid == 5019) {
                oldDataLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                flightLayout.setVisibility(View.VISIBLE);
                peopleShowLayout.setVisibility(View.GONE);
                pictureLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                peopleIconView.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                if (eventData.isRing == 0) {
                    isRemindOn = false;
                    remindLayout.setVisibility(View.GONE);
                    remindIconView.setImageResource(R.drawable.btn_ic_remind_off);
                    noticeTypeView.setText(getResources().getString(R.string.noNotice));
                } else {
                    isRemindOn = true;
                    remindLayout.setVisibility(View.VISIBLE);
                    remindIconView.setImageResource(R.drawable.btn_ic_remind_on);
                    noticeTypeView.setText(getNoticeText(eventData));
                    updateRemindTimes();
                }
                replyView.setText(CalendarUtils.getRepeatText(eventData));
                createTimeView.setVisibility(View.GONE);
                timeRecordsLayout.setVisibility(View.VISIBLE);
                startEndLayout.setVisibility(View.GONE);
                String dateText = formatDate(eventData.syear, eventData.smonth,
                        eventData.sdate, eventData.isNormal == 1) + " " + getWeekdayText(eventData.syear, eventData.smonth,
                        eventData.sdate, eventData.isNormal == 1);
                String timeText = CalendarUtils.formatTwoDigits(eventData.shour) + ":"
                        + CalendarUtils.formatTwoDigits(eventData.sminute);
                timeRecordsView1.setText(dateText);
                timeRecordsView2.setVisibility(View.VISIBLE);
                timeRecordsView2.setText(timeText);
                // Departure and arrival come from the millisecond times in flightBean, and the
                // departure date is formatted as Gregorian because it comes from a Calendar.
                // Returning here keeps flightLayout visible; only a record without flightBean
                // reaches the line that hides it.
                if (eventData.flightBean != null) {
                    Calendar flightCalendar = Calendar.getInstance();
                    flightCalendar.setTimeInMillis(eventData.flightBean.from.time);
                    int startYear = flightCalendar.get(Calendar.YEAR);
                    int startMonth = flightCalendar.get(Calendar.MONTH) + 1;
                    int startDate = flightCalendar.get(Calendar.DATE);
                    int startHour = flightCalendar.get(Calendar.HOUR_OF_DAY);
                    int startMinute = flightCalendar.get(Calendar.MINUTE);
                    dateView.setText(formatDate(startYear, startMonth, startDate, true));
                    flightView.setText(eventData.flightBean.fight);
                    planeNameView.setText(eventData.flightBean.name);
                    startLocationView.setText(eventData.flightBean.from.city);
                    startAirportView.setText(eventData.flightBean.from.airport);
                    startTimeView.setText(CalendarUtils.formatTime(startHour, startMinute));
                    flightCalendar.setTimeInMillis(eventData.flightBean.dst.time);
                    flightCalendar.get(Calendar.YEAR);
                    flightCalendar.get(Calendar.MONTH);
                    flightCalendar.get(Calendar.DATE);
                    int endHour = flightCalendar.get(Calendar.HOUR_OF_DAY);
                    int endMinute = flightCalendar.get(Calendar.MINUTE);
                    endLocationView.setText(eventData.flightBean.dst.city);
                    endAirportView.setText(eventData.flightBean.dst.airport);
                    endTimeView.setText(CalendarUtils.formatTime(endHour, endMinute));
                    punctualityView.setText(eventData.flightBean.status);
                    return;
                }
                flightLayout.setVisibility(View.GONE);
            } else if (eventData.sub_catid == 5017) {
                oldDataLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
                timeRecordsLayout.setVisibility(View.VISIBLE);
                startEndLayout.setVisibility(View.GONE);
                peopleShowLayout.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                peopleShowLayout.setVisibility(View.GONE);
                pictureLayout.setVisibility(View.GONE);
                peopleIconView.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                if (eventData.isRing == 0) {
                    isRemindOn = false;
                    remindLayout.setVisibility(View.GONE);
                    remindIconView.setImageResource(R.drawable.btn_ic_remind_off);
                    noticeTypeView.setText(getResources().getString(R.string.noNotice));
                } else {
                    isRemindOn = true;
                    remindLayout.setVisibility(View.VISIBLE);
                    remindIconView.setImageResource(R.drawable.btn_ic_remind_on);
                    noticeTypeView.setText(getNoticeText(eventData));
                    updateRemindTimes();
                }
                if (!TextUtils.isEmpty(eventData.title)) {
                    detailsTitleView.setText(UrlTextHelper.getInstance().parseText(appContext, eventData.title, ""));
                } else {
                    detailsTitleView.setText(UrlTextHelper.getInstance().parseText(appContext, eventData.note, ""));
                }
                createTimeView.setVisibility(View.GONE);
                DataMoreTimesBean moreTimes = eventData.moreTimesBean;
                if (moreTimes != null) {
                    // Example: times "480,1230" produce the every-day prefix and a space, then
                    // formatClockTime(8, 0) and formatClockTime(20, 30), each followed by a comma.
                    // The final substring drops the last comma.
                    String[] times = moreTimes.times.split(",");
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.every_day));
                    builder.append(" ");
                    // each entry is minutes since midnight
                    for (String time : times) {
                        int minutes = Integer.parseInt(time);
                        builder.append(CalendarUtils.formatClockTime(minutes / 60, minutes % 60));
                        builder.append(",");
                    }
                    timeRecordsView1.setVisibility(View.VISIBLE);
                    timeRecordsView2.setVisibility(View.GONE);
                    timeRecordsView1.setText(builder.substring(0, builder.length() - 1));
                }
                replyView.setText(getResources().getString(R.string.recordsDetials_everyday));
            }
        } else if (eventData.lineType == 1) {
            // Line type 1 only collects picture paths, for shareRecord to pick an image from.
            // RecordsOldDataView draws the body, and its title and source content are kept for the
            // share methods.
            if (eventData.dataRecordBean != null) {
                if (eventData.dataRecordBean.medias != null) {
                    int size = eventData.dataRecordBean.medias.size();
                    picturePaths.clear();
                    for (int i = 0; i < size; i++) {
                        if (eventData.dataRecordBean.medias.get(i).type == 1) {
                            picturePaths.add(eventData.dataRecordBean.medias.get(i)
                                    .path);
                        }
                    }
                }
            }
            scrollView.setVisibility(View.GONE);
            oldDataLayout.setVisibility(View.VISIBLE);
            oldDataLayout.removeAllViews();
            fragmentManager = getSupportFragmentManager();
            oldDataView = new RecordsOldDataView(this, eventData.id,
                    fragmentManager);
            titleText = oldDataView.getNewTitle();
            noteText = oldDataView.getSourceContent();
            oldDataLayout.addView(oldDataView.getOldView());
        }
    }

    /**
     * Lays picturePaths out in rows of three square images. For example, 7 paths give 7 / 3 = 2
     * rows plus 1 for the remainder, so 3 rows holding 3, 3 and 1 images. Each cell is a third of
     * the screen width after 36 dp is subtracted, with a 2 dp margin on every side, and all images
     * share one LayoutParams. Each image's tag is its index in picturePaths, which
     * viewClickListener receives.
     */
    private void showPictures() {
        if (picturePaths != null && picturePaths.size() > 0) {
            int size = picturePaths.size();
            int rowNum = size / 3 + (size % 3 != 0 ? 1 : 0);
            int cellSize = (AppConstants.screenWidth - CalendarUtils.dipToPx(this, 36)) / 3;
            int margin = CalendarUtils.dipToPx(this, 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
            params.setMargins(margin, margin, margin, margin);

            for (int r = 0; r < rowNum; r++) {
                LinearLayout rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                int offset = r * 3;
                for (int i = 0; i < 3; i++) {
                    int index = i + offset;
                    if (index < size) {
                        ETNetworkImageView etimageView = new ETNetworkImageView(this);
                        etimageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        rowLayout.addView(etimageView, params);// add the image on grid layout
                        etimageView.loadImage(picturePaths.get(index), -1);// load image
                        etimageView.setTag(index);
                        etimageView.setOnClickListener(viewClickListener);
                    }
                }
                pictureLayout.addView(rowLayout);
            }
        }
    }

    /**
     * Creates the database and lunar managers and caches the unit and countdown labels.
     * updateRemindTimes and updateCountdown depend on these, so onCreate calls this before any
     * layout.
     */
    private void initStrings() {
        eventDbManager = EventDbManager.getInstance(this);
        nongLiManager = new CnNongLiManager();
        yearUnit = getString(R.string.str_year);
        monthUnit = getString(R.string.str_month);
        dayUnit = getString(R.string.str_day);
        dayText = getResources().getString(R.string.day);
        hourText = getResources().getString(R.string.hour);
        minuteText = getResources().getString(R.string.min);
        secondText = getResources().getString(R.string.sec);
        alreadyPassText = getResources().getString(R.string.alreadypass);
        andHaveText = getResources().getString(R.string.andhave);

    }

    /**
     * Copies the id, time, calendar and alarm fields of the globally held system event into
     * systemEvent. It then issues two queries that both answer to reminderCallback: the calendar's
     * reminders, and the event at its start time. If no global event is held, the queries run with
     * the fields of the fresh SystemCalendarEvent.
     */
    void loadSystemEventWithScheduler() {
        reminderScheduler = new ReminderScheduler(this);
        SystemCalendarEvent globalEvent = AppGlobals.currentSystemEvent;
        if (globalEvent != null) {
            systemEvent.startMillis = globalEvent.startMillis;
            systemEvent.eventId = globalEvent.eventId;
            systemEvent.endMillis = globalEvent.endMillis;
            systemEvent.duration = globalEvent.duration;
            systemEvent.calendarId = globalEvent.calendarId;
            systemEvent.hasAlarm = globalEvent.hasAlarm;
        }
        reminderScheduler.queryReminders(reminderCallback, systemEvent.calendarId);
        reminderScheduler.queryEvent(reminderCallback, systemEvent.eventId, systemEvent.startMillis);
    }

    /**
     * Turns the globally held system event into eventData as a Gregorian line type 3 record with
     * its reminder on, so the standard detail layout can show it. The start fields come from
     * startMillis, the n fields copy the s fields, and parseRRule sets the repeat cycle. Without a
     * global event the screen finishes.
     */
    void initFromSystemEvent() {
        Calendar tempCalendar = Calendar.getInstance();
        SystemCalendarEvent data = AppGlobals.currentSystemEvent;
        if (data != null) {
            systemEvent = data;
            eventData.id = (int) systemEvent.eventId;
            eventData.sid = "";
            eventData.flag = 5;
            eventData.isSyn = 1;
            eventData.tx = 0;
            eventData.lineType = 3;
            eventData.title = String.valueOf(systemEvent.title);
            eventData.note = (TextUtils.isEmpty(systemEvent.description) ? ""
                    : systemEvent.description);
            eventData.sub_catid = 1000;
            eventData.isRing = (1);
            eventData.ring = ("");
            eventData.isNormal = (1);
            tempCalendar.setTimeInMillis(systemEvent.startMillis);
            eventData.syear = tempCalendar.get(Calendar.YEAR);
            eventData.smonth = tempCalendar.get(Calendar.MONTH)
                    + 1;
            eventData.sdate = tempCalendar.get(Calendar.DATE);
            eventData.shour = (tempCalendar
                    .get(Calendar.HOUR_OF_DAY));
            eventData.sminute = (tempCalendar.get(Calendar.MINUTE));
            eventData.time = (tempCalendar.getTimeInMillis());
            eventData.nyear = (eventData.syear);
            eventData.nmonth = (eventData.smonth);
            eventData.ndate = (eventData.sdate);
            eventData.nhour = (eventData.shour);
            eventData.nminute = (eventData.sminute);
            // An all-day event ends endDay minus startDay days after its start. For example,
            // startDay 100 and endDay 102 move tempCalendar two days forward. A timed event ends
            // at endMillis. The result becomes the bean's end_date, which switches the layout to a
            // start/end range.
            if (systemEvent.allDay) {
                int offset = systemEvent.endDay
                        - systemEvent.startDay;
                if (offset > 0) {
                    tempCalendar.add(Calendar.DATE, offset);
                }
            } else {
                tempCalendar.clear();
                tempCalendar.setTimeInMillis(systemEvent.endMillis);
            }
            DataRecordBean recordBean = new DataRecordBean();
            recordBean.end_date = tempCalendar.getTimeInMillis();
            eventData.advance = 0;
            eventData.cycleWeek = 0;
            eventData.dataRecordBean = recordBean;
            eventData.otherData = "";
            parseRRule(systemEvent.rrule, eventData);
            // toData serializes the filled fields into eventData.data before the handler is
            // notified.
            eventData.data = eventData.toData();
            handler.sendEmptyMessage(REQUEST_DELAY);
        } else {
            finish();
        }
    }

    /**
     * Finds the next occurrence from today and stores it, as a Gregorian time, in the calendar
     * field that updateCountdown measures against, then sends handler message 0. The local
     * calendar shadows that field, so the final set must use this.calendar.
     */
    private void updateRemindTimes() {
        Calendar calendar = Calendar.getInstance();
        int yearValue = calendar.get(Calendar.YEAR);
        int monthValue = calendar.get(Calendar.MONTH) + 1;
        int dateValue = calendar.get(Calendar.DAY_OF_MONTH);
        int hourValue = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Today's lunar date is computed with element 6 of the result passed as the leap-month
        // flag, so lunar records search in their own calendar.
        long[] formatLunar = nongLiManager.calGongliToNongli(yearValue, monthValue,
                dateValue);
        computeCycleDates(yearValue, monthValue, dateValue, (int) formatLunar[0],
                (int) formatLunar[1], (int) formatLunar[2], formatLunar[6] == 1);
        // daysToNext 0 means the search landed on today. Only then, and never for cycle 0 or 6, is
        // the start time compared with now. Example: a start of 9:30 checked at 09:30 counts as
        // passed, because the minute test uses <=.
        if (eventData.cycle != 0 && eventData.cycle != 6
                && eventData.daysToNext == 0) {
            // today's occurrence has already passed, so start from the next day
            if (eventData.shour < hourValue
                    || (eventData.shour == hourValue && eventData.sminute <= minute)) {
                // Tomorrow's date is converted to lunar as well, so computeCycleDates gets
                // matching input in either branch.
                int[] date = CalendarUtils.getNextDayDate();
                long[] da = nongLiManager.calGongliToNongli(date[0], date[1], date[2]);
                computeCycleDates(date[0], date[1], date[2], (int) da[0],
                        (int) da[1], (int) da[2], da[6] == 1);
            }
        }

        // Lunar next dates are converted to Gregorian with nongliToGongli as non-leap before the
        // field is set. Seconds are zeroed so the countdown target lands exactly on the start
        // minute.
        if (eventData.isNormal == 1)
            this.calendar.set(eventData.nextYear, eventData.nextMonth - 1, eventData.nextDate, eventData.nextHour, eventData.nextMinute, 0);
        else {
            long[] da = nongLiManager.nongliToGongli(eventData.nextYear, eventData.nextMonth, eventData.nextDate, false);
            this.calendar.set((int) da[0], (int) da[1] - 1, (int) da[2], eventData.nextHour, eventData.nextMinute, 0);
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Asks BeanFactory.calcNextDate for the next occurrence from the given day. Gregorian records
     * pass the Gregorian date, and lunar records pass the lunar date with its leap-month flag.
     * Element 0 of the result is stored as daysToNext and elements 1 to 3 as the next year, month
     * and date; hour and minute copy the start time. In the lunar branch, a next year of 0 is
     * replaced by the given lunar year.
     */
    private void computeCycleDates(int year, int month, int date, int lunarYear, int lunarMonth, int lunarDate,
                                   boolean isLeapMonth) {
        if (eventData.isNormal == 1) {
            int[] next = BeanFactory.calcNextDate(true, year, month, date, false, eventData.syear,
                    eventData.smonth, eventData.sdate, eventData.cycle, eventData.cycleWeek);
            eventData.daysToNext = next[0];
            eventData.nextYear = next[1];
            eventData.nextMonth = next[2];
            eventData.nextDate = next[3];
            eventData.nextHour = eventData.shour;
            eventData.nextMinute = eventData.sminute;
        } else {
            int[] next = BeanFactory.calcNextDate(false, lunarYear, lunarMonth, lunarDate, isLeapMonth,
                    eventData.syear, eventData.smonth, eventData.sdate, eventData.cycle, eventData.cycleWeek);
            eventData.daysToNext = next[0];
            eventData.nextYear = next[1];
            eventData.nextMonth = next[2];
            eventData.nextDate = next[3];
            eventData.nextHour = eventData.shour;
            eventData.nextMinute = eventData.sminute;
            if (eventData.nextYear == 0) {
                eventData.nextYear = lunarYear;
            }
        }
    }

    /**
     * Reads an iCalendar-style RRULE split on semicolons, keeping FREQ and BYDAY by skipping their
     * NAME= prefixes of 5 and 6 characters. FREQ sets cycle: DAILY and WEEKLY give 3, MONTHLY 2
     * and YEARLY 1. An empty rule, or any other FREQ, leaves cycle untouched. cycleWeek is a
     * seven-bit weekday mask, and DAILY sets all seven bits, 127.
     */
    private void parseRRule(String rRule, EcalendarEvent data) {
        if (TextUtils.isEmpty(rRule))
            return;
        String[] rules = rRule.split(";");
        String FREQ = "";
        String UNTIL = "";
        String BYDAY = "";
        int length = rules.length;
        for (int i = 0; i < length; i++) {
            if (rules[i].contains("FREQ")) {
                FREQ = rules[i].substring(5);
            } else if (rules[i].contains("COUNT")) {
                int count = Integer.parseInt(rules[i].substring(6));
            } else if (rules[i].contains("UNTIL")) {
                UNTIL = rules[i].substring(6);
            } else if (rules[i].contains("INTERVAL")) {
                int interval = Integer.parseInt(rules[i].substring(9));
            } else if (rules[i].contains("BYDAY")) {
                BYDAY = rules[i].substring(6);
            }
        }

        if ("DAILY".equals(FREQ)) {
            data.cycle = (3);
            data.cycleWeek = (127);
        } else if ("MONTHLY".equals(FREQ)) {
            data.cycle = (2);
        } else if ("WEEKLY".equals(FREQ)) {
            data.cycle = (3);
            // Common BYDAY lists map straight to their masks; for example, MO,WE,FR is 64 + 16 + 4
            // = 84. Other lists go through parseCycleWeek.
            if (!"".equals(BYDAY)) {
                if ("MO,TU,WE,TH,FR".equals(BYDAY)) {
                    data.cycleWeek = (124);
                } else if ("MO,WE,FR".equals(BYDAY)) {
                    data.cycleWeek = (84);
                } else if ("TU,TH".equals(BYDAY)) {
                    data.cycleWeek = (40);
                } else if ("SU,MO,TU,WE,TH,FR,SA".equals(BYDAY)) {
                    data.cycleWeek = (127);
                } else {
                    data.cycleWeek = (parseCycleWeek(BYDAY));
                }
            } else {
                // Without BYDAY, the start date's weekday picks one bit: a result of 0 gives 64,
                // down to 6, which gives 1. Any other value leaves cycleWeek as it was.
                int week = CalendarUtils.getDayOfWeek(data.syear, data.smonth, data.sdate) - 1;
                switch (week) {
                    case 0:
                        data.cycleWeek = (64);
                        break;
                    case 1:
                        data.cycleWeek = (32);
                        break;
                    case 2:
                        data.cycleWeek = (16);
                        break;
                    case 3:
                        data.cycleWeek = (8);
                        break;
                    case 4:
                        data.cycleWeek = (4);
                        break;
                    case 5:
                        data.cycleWeek = (2);
                        break;
                    case 6:
                        data.cycleWeek = (1);
                        break;
                    default:
                        break;
                }
            }
        } else if ("YEARLY".equals(FREQ)) {
            data.cycle = (1);
        }
    }

    void initVoicePlayer(String voiceFilePath) {
        if (voiceFilePath.startsWith("file://")) {
            int index = voiceFilePath.indexOf("/sdcard");
            if (index != -1) {
                voiceFilePath = voiceFilePath.substring(index);
            } else {
                index = voiceFilePath.indexOf(Environment
                        .getExternalStorageDirectory().getPath());
                if (index != -1) {
                    voiceFilePath = voiceFilePath.substring(index);
                }
            }
        }
        voicePlayView = new RecordVoicePlayView(appContext);
        voicePlayView.setDeletable(false);
        voicePlayView.setRecordVoicePlayListener(voicePlayListener);
        if (TextUtils.isEmpty(voiceFilePath)) {
            voiceLayout.setVisibility(View.GONE);
            voiceLayout.removeAllViews();
        } else {
            if (voicePlayView.setVoiceSource(voiceFilePath, voiceName)) {
                voiceLayout.setVisibility(View.VISIBLE);
                voiceLayout.removeAllViews();
                voiceLayout.addView(voicePlayView.getRoot());
            } else {
                voiceLayout.setVisibility(View.GONE);
                voiceLayout.removeAllViews();
            }
        }
    }

    /**
     * Splits the time between now and the calendar field into days, hours, minutes and seconds,
     * and shows the two leading units. A target in the past flips the sign and swaps the prefix to
     * the already-passed text. Example: 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, so
     * days and hours are shown. 3,725,000 ms has no days, so hours and minutes are shown; under an
     * hour, minutes and seconds are shown.
     */
    public void updateCountdown() {
        Calendar tempCalendar = Calendar.getInstance();
        countdownPrefix = andHaveText;
        long diff = calendar.getTimeInMillis()
                - tempCalendar.getTimeInMillis();
        if (diff < 0) {
            diff = -diff;
            countdownPrefix = alreadyPassText;
        }
        // Each smaller unit comes from the remainder after the larger ones. The product 24 * 3600
        // * 1000 is 86,400,000, which fits in an int.
        daysLeft = (int) (diff / 24 / 60 / 60 / 1000);
        hoursLeft = (int) ((diff % (24 * 3600 * 1000)) / (3600 * 1000));
        minutesLeft = (int) ((diff % (24 * 3600 * 1000)) % (3600 * 1000) / (60 * 1000));
        secondsLeft = (int) (((diff % (24 * 3600 * 1000)) % (3600 * 1000) % (60 * 1000)) / 1000);
        if (daysLeft > 0) {
            dayValue = CalendarUtils.formatTwoDigits(daysLeft);
            dayUnitText = dayText;
            hourValue = CalendarUtils.formatTwoDigits(hoursLeft);
            hourUnitText = hourText;
            // Past 1000 days, the right-hand slot is hidden and only the day count shows.
            if (daysLeft > 1000) {
                rightContentView.setVisibility(View.GONE);
                rightTitleView.setVisibility(View.GONE);
            } else {
                rightContentView.setVisibility(View.VISIBLE);
                rightTitleView.setVisibility(View.VISIBLE);
            }
        } else {
            if (hoursLeft > 0) {
                dayValue = CalendarUtils.formatTwoDigits(hoursLeft);
                dayUnitText = hourText;
                hourValue = CalendarUtils.formatTwoDigits(minutesLeft);
                hourUnitText = minuteText;
            } else {
                dayValue = CalendarUtils.formatTwoDigits(minutesLeft);
                dayUnitText = minuteText;
                hourValue = CalendarUtils.formatTwoDigits(secondsLeft);
                hourUnitText = secondText;
            }
        }

        // Views are rewritten only when a shown number changes, so repeated calls within the same
        // displayed value do no view work.
        if (!lastDays.equals(dayValue) || !lastMinutes.equals(hourValue)) {
            countdownLabelView.setText(countdownPrefix);
            leftContentView.setText(dayValue);
            leftTitleView.setText(dayUnitText);
            rightContentView.setText(hourValue);
            rightTitleView.setText(hourUnitText);
            lastDays = dayValue;
            lastMinutes = hourValue;
        }
    }

    /**
     * Builds the weekday mask from a BYDAY list. The seven slots run Monday to Sunday, and slot i
     * adds 2 << (5 - i): 64, 32, 16, 8, 4 and 2. Sunday, where the shift would be negative, adds
     * 1. Example: "TU,TH" fills slots 1 and 3, giving 32 + 8 = 40, the same as the fixed TU,TH
     * case in parseRRule. Unknown codes add nothing, and a repeated code still counts once.
     */
    private int parseCycleWeek(String string) {
        String[] weeks = string.split(",");
        String[] workdays = new String[7];
        for (String temp : weeks) {
            if ("MO".equals(temp)) {
                workdays[0] = "MO";
            } else if ("TU".equals(temp)) {
                workdays[1] = "TU";
            } else if ("WE".equals(temp)) {
                workdays[2] = "WE";
            } else if ("TH".equals(temp)) {
                workdays[3] = "TH";
            } else if ("FR".equals(temp)) {
                workdays[4] = "FR";
            } else if ("SA".equals(temp)) {
                workdays[5] = "SA";
            } else if ("SU".equals(temp)) {
                workdays[6] = "SU";
            }
        }
        // Monday is the highest bit (64), Sunday the lowest (1)
        int sum = 0;
        for (int i = 0; i < workdays.length; i++) {
            int j = 1;
            if (workdays[i] != null && !"".equals(workdays)) {
                if (6 - 1 - i >= 0)
                    j = 2 << (6 - 1 - i);
                sum += j;
            }
        }
        return sum;
    }

    /**
     * Sets the share title, content and image on a new ShareDialog, then sends to the given
     * channel number. Without pictures, the image is shot.jpg in the cache directory, and
     * ShareShotRunnable is posted 100 ms later. With pictures, the first one is turned into a
     * share image path. The record id and sid are passed along before the data and view are
     * prepared.
     */
    private void shareRecord(int shareStr) {
        shareHelper = new ShareDialog(this);
        if (picturePaths.size() <= 0) {
            shareHelper.setShareContent(getShareTitle(), getShareContent(),
                    AppConstants.cacheDirPath + "shot.jpg", "");
            handler.postDelayed(new ShareShotRunnable(this), 100);
        } else {
            shareHelper.setShareContent(getShareTitle(), getShareContent(),
                    CalendarUtils.getShareImagePath(this, picturePaths.get(0), "", true), "");
        }
        shareHelper.setRecordId(eventData.id);
        shareHelper.setRecordSid(eventData.sid);
        shareHelper.prepareShareData();
        shareHelper.prepareShareView();
        shareHelper.shareExecutor.shareTo(shareStr);
    }

    /**
     * Picks the share body. Sub category 8002 shares its note, and other line type 8 records above
     * 8001 share a fixed text. Line type 1 shares the old-data source content. Everything else
     * shares the date followed directly by its weekday, with no separator.
     */
    final String getShareContent() {
        String content = "";
        if (eventData.lineType == 8) {
            if (eventData.sub_catid == 8002) {
                content = eventData.note;
            } else {
                if (eventData.sub_catid > 8001)
                    content = "来自天气万年历的分享";
                else
                    content = formatDate(eventData.syear, eventData.smonth, eventData.sdate, eventData.isNormal == 1)
                            + getWeekdayText(eventData.syear, eventData.smonth, eventData.sdate, eventData.isNormal == 1);
            }

        } else {
            if (eventData.lineType == 1)
                content = noteText;
            else
                content = formatDate(eventData.syear, eventData.smonth, eventData.sdate, eventData.isNormal == 1)
                        + getWeekdayText(eventData.syear, eventData.smonth, eventData.sdate, eventData.isNormal == 1);
        }
        return content;
    }

    /**
     * Starts from the app name string. Line type 8 keeps it, except sub categories up to 8001,
     * which use the note. Line type 1 uses the old-data title, and other types use the title, or
     * the note when the title is empty.
     */
    final String getShareTitle() {
        String title = getString(R.string.app_name3);
        if (eventData.lineType == 8) {
            if (eventData.sub_catid == 8002)
                title = getString(R.string.app_name3);
            else {
                if (eventData.sub_catid <= 8001)
                    title = eventData.note;
            }
        } else {
            if (eventData.lineType == 1)
                title = titleText;
            else if (TextUtils.isEmpty(eventData.title))
                title = eventData.note;
            else
                title = eventData.title;
        }
        return title;
    }

    /**
     * Binds every view the layout code touches. This activity becomes the click listener for back,
     * more, edit, the three share layouts and the remind icon, and the long-click listener for the
     * copy area. The root layout goes to the base activity's applyTheme first, and all lookups
     * rely on setContentView having run.
     */
    private void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        applyTheme(rootLayout);
        scrollView = (ScrollView) findViewById(R.id.sl_detials);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        moreButton = (Button) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        timeRecordsLayout = (LinearLayout) findViewById(R.id.ll_time_records);
        timeRecordsView1 = (TextView) findViewById(R.id.text_time_records_1);
        timeRecordsView2 = (TextView) findViewById(R.id.text_time_records_2);
        startEndLayout = (LinearLayout) findViewById(R.id.ll_start_end);
        startDateView1 = (TextView) findViewById(R.id.text_start_time_1);
        startTimeView2 = (TextView) findViewById(R.id.text_start_time_2);
        endTimeView1 = (TextView) findViewById(R.id.text_end_time_1);
        endStartTimeView2 = (TextView) findViewById(R.id.text_end_time_2);
        titleTextView = (TextView) findViewById(R.id.text_title);
        peopleListLayout = (LinearLayout) findViewById(R.id.ll_people_list);
        detailsTitleView = (LifeUrlTextView) findViewById(R.id.text_detials_title);
        pictureLayout = (LinearLayout) findViewById(R.id.ll_detials_picture);
        peopleIconView = (ImageView) findViewById(R.id.iamgeView_line2);
        lineView = (ImageView) findViewById(R.id.iv_line);
        countdownLabelView = (TextView) findViewById(R.id.tv_haiyou);
        leftContentView = (TextView) findViewById(R.id.tv_leftContent);
        leftTitleView = (TextView) findViewById(R.id.tv_leftTitle);
        rightContentView = (TextView) findViewById(R.id.tv_rightContent);
        rightTitleView = (TextView) findViewById(R.id.tv_rightTitle);
        weixinShareLayout = (LinearLayout) findViewById(R.id.ll_weixin_share);
        weixinShareLayout.setOnClickListener(this);
        weiboShareLayout = (LinearLayout) findViewById(R.id.ll_weibo_share);
        weiboShareLayout.setOnClickListener(this);
        qqShareLayout = (LinearLayout) findViewById(R.id.ll_qq_share);
        qqShareLayout.setOnClickListener(this);
        editButton = (Button) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        oldDataLayout = (LinearLayout) findViewById(R.id.ll_records_olddata);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        addressDetailView = (TextView) findViewById(R.id.text_address_detials);
        addressNameView = (TextView) findViewById(R.id.text_address_name);
        replyView = (TextView) findViewById(R.id.text_reply);
        remindLayout = (LinearLayout) findViewById(R.id.ll_time_daoji);
        noticeTypeView = (TextView) findViewById(R.id.text_notice_type);
        peopleShowLayout = (LinearLayout) findViewById(R.id.ll_people_show);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_detials_title);
        messageLayout = (LinearLayout) findViewById(R.id.ll_detials_message);
        flightLayout = (RelativeLayout) findViewById(R.id.rl_detials_flight);
        startLocationView = (TextView) findViewById(R.id.tv_start_location);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        startAirportView = (TextView) findViewById(R.id.tv_start_jichang);
        dateView = (TextView) findViewById(R.id.tv_date);
        endLocationView = (TextView) findViewById(R.id.tv_end_location);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        endAirportView = (TextView) findViewById(R.id.tv_end_jichang);
        punctualityView = (TextView) findViewById(R.id.tv_zhundian);
        planeNameView = (TextView) findViewById(R.id.tv_plane_name);
        flightView = (TextView) findViewById(R.id.tv_flight);
        createTimeView = (TextView) findViewById(R.id.text_creat_time);
        remindIconView = (ImageView) findViewById(R.id.imageView_remind);
        remindIconView.setOnClickListener(this);
        copyLayout = (LinearLayout) findViewById(R.id.ll_text_copy);
        copyLayout.setOnLongClickListener(this);
        voiceLayout = (RelativeLayout) findViewById(R.id.ll_details_voice);
        voiceLineView = (ImageView) findViewById(R.id.iv_voice_line);
    }

    /**
     * Long-pressing the copy area vibrates for 100 ms and copies the trimmed details text. Below
     * Honeycomb it uses the text ClipboardManager; otherwise it uses a plain-text ClipData. On
     * success it shows a toast and returns true, consuming the press; any exception returns false
     * with nothing shown.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == copyLayout) {
            if (vibrator == null)
                vibrator = (Vibrator) appContext
                        .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) appContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(detailsTitleView.getText().toString().trim());
                } else {
                    android.content.ClipboardManager c = (android.content.ClipboardManager) appContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData
                            .newPlainText(null, detailsTitleView.getText().toString().trim());
                    c.setPrimaryClip(clip);
                }
                CalendarUtils.showToast(appContext, R.string.hasCopy2Clipborad);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Gregorian dates become year, month and date joined by dashes, with formatTwoDigits on month
     * and date; a year of 0 drops the year and its dash. Lunar dates look up the 1-based month and
     * date in CnNongLiManager's name tables, prefixed with the year and yearUnit when the year is
     * non-zero. A lunar month or date of 0 returns an empty string instead of reading position -1.
     */
    public String formatDate(int year, int month, int date, Boolean isNormalCalendar) {
        String dateValue = "";
        if (isNormalCalendar) {
            if (year == 0)
                dateValue = CalendarUtils.formatTwoDigits(month) + "-" + CalendarUtils.formatTwoDigits(date);
            else
                dateValue = year + "-" + CalendarUtils.formatTwoDigits(month) + "-"
                        + CalendarUtils.formatTwoDigits(date);
        } else {
            if (month == 0 || date == 0)
                return "";
            if (year == 0)
                dateValue = CnNongLiManager.lunarMonth[month - 1]
                        + CnNongLiManager.lunarDate[date - 1];
            else
                dateValue = year + yearUnit
                        + CnNongLiManager.lunarMonth[month - 1]
                        + CnNongLiManager.lunarDate[date - 1];
        }
        return dateValue;
    }

    /**
     * EcalendarEvent extended with the next-occurrence fields that computeCycleDates writes and
     * updateRemindTimes reads. daysToNext counts the days until that occurrence.
     */
    class RecordEventData extends EcalendarEvent {
        public int daysToNext = 0, nextYear = 0, nextMonth = 0, nextDate = 0, nextHour = 0, nextMinute = 0;

        private RecordEventData() {
        }
    }

    /**
     * Answers from the intent extras read in onCreate, so the lock decision doesn't depend on
     * whether the record has loaded.
     */
    @Override
    public boolean needsPasswordLock() {
        return lineType == 1 || subCatId == 8002;
    }

    /**
     * Builds a plain-text summary, one part per line. The parts are a title capped at 20
     * characters with "..." appended when longer, a labelled date with weekday, the place name and
     * address joined without a separator, and the invited names. Line type 8 prefers the note for
     * the title; other types prefer the title. Empty parts are skipped and the result is trimmed.
     * Example: a 25-character title keeps its first 20 characters plus "...".
     */
    public String getShareText() {
        StringBuffer desc = new StringBuffer();
        String title = "";
        if (eventData.lineType == 8) {
            if (TextUtils.isEmpty(eventData.note)) {
                if (eventData.title.length() > 20)
                    title = eventData.title.substring(0, 20) + "...";
                else
                    title = eventData.title;
            } else {
                if (eventData.note.length() > 20)
                    title = eventData.note.substring(0, 20) + "...";
                else
                    title = eventData.note;
            }

        } else {
            if (TextUtils.isEmpty(eventData.title)) {
                if (eventData.note.length() > 20)
                    title = eventData.note.substring(0, 20) + "...";
                else
                    title = eventData.note;
            } else {
                if (eventData.title.length() > 20)
                    title = eventData.title.substring(0, 20) + "...";
                else
                    title = eventData.title;
            }
        }
        if (!TextUtils.isEmpty(title)) {
            desc.append(title);
            desc.append("\n");
        }
        String timeFormat = formatDate(eventData.syear, eventData.smonth,
                eventData.sdate, eventData.isNormal == 1)
                + getWeekdayText(eventData.syear, eventData.smonth,
                eventData.sdate, eventData.isNormal == 1);
        if (!TextUtils.isEmpty(timeFormat)) {
            desc.append("时间：");
            desc.append(timeFormat);
            desc.append("\n");
        }
        String address = "";
        if (eventData.dataRecordBean != null && (!TextUtils.isEmpty(eventData.dataRecordBean.place.address) || !TextUtils.isEmpty(eventData.dataRecordBean.place.name))) {
            address = eventData.dataRecordBean.place.name + eventData.dataRecordBean.place.address;
        }
        if (!TextUtils.isEmpty(address)) {
            desc.append(getResources().getString(R.string.address));
            desc.append("：");
            desc.append(address);
            desc.append("\n");
        }
        int peopeSize = peoples.size();
        if (peopeSize > 0) {
            desc.append(getResources().getString(R.string.invite));
            desc.append("：");
            for (int i = 0; i < peopeSize; i++) {
                desc.append(peoples.get(i).name).append("，");
            }
            // Removes the full-width comma after the last name.
            desc.deleteCharAt(desc.length() - 1);
        }
        return desc.toString().trim();
    }

    /**
     * When the record bean has one or more advance values, the text is every matching preset name,
     * joined with commas. Otherwise the single advance field goes through getNoticeName, which
     * also spells out non-preset values.
     */
    private String getNoticeText(RecordEventData data) {
        String _noticeText = "";
        if (data.dataRecordBean != null && data.dataRecordBean.advances != null && data.dataRecordBean.advances.length > 0)
            _noticeText = getNoticeNames(toNoticeFlags(data.dataRecordBean.advances));
        else {
            _noticeText = getNoticeName(data.advance);
        }
        return _noticeText;
    }

    /**
     * Reads the first row of the record query by fixed column positions into eventData, then hands
     * the raw data column to convert2DataBean. The cursor is closed on both the found and
     * not-found paths.
     */
    void loadRecord(int id) {
        eventDbManager = EventDbManager.getInstance(this);
        Cursor cursor;
        if (isFromSystemCalendar) {
            cursor = eventDbManager.queryAdRecord(id);
        } else {
            cursor = eventDbManager.queryRecord(id);
        }
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                eventData.id = (cursor.getInt(0));
                eventData.sid = (cursor.getString(1));
                eventData.flag = (cursor.getInt(2));
                eventData.isSyn = (cursor.getInt(3));
                eventData.tx = (cursor.getLong(4));
                eventData.lineType = (cursor.getInt(5));
                eventData.title = (cursor.getString(6));
                eventData.note = (cursor.getString(7));
                eventData.catId = (cursor.getInt(8));
                eventData.isRing = (cursor.getInt(9));
                eventData.isNormal = (cursor.getInt(11));
                eventData.syear = (cursor.getInt(12));
                eventData.smonth = (cursor.getInt(13));
                eventData.sdate = (cursor.getInt(14));
                eventData.shour = (cursor.getInt(15));
                eventData.sminute = (cursor.getInt(16));
                eventData.nyear = (cursor.getInt(17));
                eventData.nmonth = (cursor.getInt(18));
                eventData.ndate = (cursor.getInt(19));
                eventData.nhour = (cursor.getInt(20));
                eventData.nminute = (cursor.getInt(21));
                eventData.advance = (cursor.getInt(22));
                eventData.cycle = (cursor.getInt(23));
                eventData.cycleWeek = (cursor.getInt(24));
                eventData.data = (cursor.getString(25));
                eventData.otherData = (cursor.getString(26));
                eventData.time = (cursor.getLong(27));
                eventData.sub_catid = (cursor.getInt(28));
                eventData.format_versioncode = (cursor.getInt(29));
                eventData.update_time = (cursor.getLong(30));
                eventData.isAdC7 = isFromSystemCalendar;
                eventData.convert2DataBean(eventData.data);
            }
            cursor.close();
        } else {
            // A null or empty cursor means the record no longer exists. A toast is shown and the
            // screen closes. When ApplicationManager reports no main activity, ECalendar is
            // started first with currentScreen 1.
            if (null != cursor)
                cursor.close();
            CalendarUtils.showToast(this, getResources().getString(R.string.note_deleted));
            if (ApplicationManager.getInstance().hasMainActivity()) {
                finish();
            } else {
                Intent intent = new Intent(this, ECalendar.class);
                intent.putExtra("currentScreen", 1);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Builds a lead-time text from seconds, using a fixed prefix and day, hour or minute suffixes.
     * It keeps the largest unit plus the next smaller one when there is a remainder; integer
     * division drops anything below that. Examples: 90000 gives 1 day and 1 hour, 5400 gives 1
     * hour and 30 minutes, and 90 gives 1 minute. 0 or less gives the fixed no-reminder text.
     */
    private String formatAdvanceText(long advanceSec) {
        String advanceText = "";
        if (advanceSec >= 86400) {
            advanceText = "提前" + advanceSec / 86400 + "天";
            long temp = (advanceSec % 86400);
            advanceText += temp != 0 ? (temp / 3600) + "小时"
                    : "";
        } else if (advanceSec >= 3600 && advanceSec < 86400) {
            advanceText = "提前" + advanceSec / 3600 + "小时";
            long temp = advanceSec % 3600;
            advanceText += temp != 0 ? (temp / 60) + "分钟"
                    : "";
        } else if (advanceSec > 0) {
            advanceText = "提前" + advanceSec / 60 + "分钟";
        } else {
            advanceText = "不提醒";
        }
        return advanceText;
    }

    /**
     * Returns the weekday name from the zhouX array, index 0 for Sunday through 6 for Saturday.
     * Lunar input is first converted to Gregorian with nongliToGongli, treating the month as
     * non-leap. Only the date fields are set on a calendar holding the current time, which does
     * not change the weekday.
     */
    public String getWeekdayText(int yearValue, int monthValue, int dateValue, Boolean isNormalCalendar) {
        String weekdayText = "";
        Calendar tempCalendar = Calendar.getInstance();
        if (isNormalCalendar) {
            tempCalendar.set(yearValue, monthValue - 1, dateValue);
        } else {
            if (lunarManager == null) {
                lunarManager = new CnNongLiManager();
            }
            long[] date = lunarManager.nongliToGongli(yearValue, monthValue, dateValue, false);
            tempCalendar.set((int) date[0], (int) date[1] - 1, (int) date[2]);
        }
        int w = tempCalendar.get(Calendar.DAY_OF_WEEK);
        String[] weeks = getResources().getStringArray(R.array.zhouX);

        switch (w) {
            case Calendar.SUNDAY:
                weekdayText = weeks[0];
                break;

            case Calendar.MONDAY:
                weekdayText = weeks[1];
                break;

            case Calendar.TUESDAY:
                weekdayText = weeks[2];
                break;

            case Calendar.WEDNESDAY:
                weekdayText = weeks[3];
                break;

            case Calendar.THURSDAY:
                weekdayText = weeks[4];
                break;

            case Calendar.FRIDAY:
                weekdayText = weeks[5];
                break;

            case Calendar.SATURDAY:
                weekdayText = weeks[6];
                break;
        }
        return weekdayText;
    }


    /**
     * Removes a record. Without a sid, the row is deleted at once. With a sid, the event gets flag
     * 7 and isSyn 0 and the row is updated through updateFlag. Either way, the alarm sync manager
     * is notified with flag 7 and the record's id, line type and sub category.
     */
    public void saveRecordToDb(EcalendarEvent event) {
        eventDbManager = EventDbManager.getInstance(this);
        if (TextUtils.isEmpty(event.sid)) {
            eventDbManager.deleteById(String.valueOf(event.id));
        } else {
            event.flag = 7;
            event.isSyn = 0;
            eventDbManager.updateFlag(event.id, event.flag,
                    event.isSyn, true);
        }
        AlarmSyncManager.getInstance(getApplicationContext()).notifyDataChanged(event.id,
                7, event.lineType,
                event.sub_catid);
    }

    /**
     * Maps preset lead times in seconds to notice_name_arr entries. -1 maps to index 0 and 0 to
     * index 1; 5, 15, 30 and 60 minutes and 1, 2 and 3 days map to indexes 2 through 8. Any other
     * value is spelled out by formatAdvanceText; for example, 7200 becomes 2 hours.
     */
    public String getNoticeName(long time) {
        String noticeType = "";
        String[] noticeNames = getResources().getStringArray(R.array.notice_name_arr);
        if (time == -1) {
            noticeType = noticeNames[0];
        } else if (time == 0) {
            noticeType = noticeNames[1];
        } else if (time == 5 * 60) {
            noticeType = noticeNames[2];
        } else if (time == 15 * 60) {
            noticeType = noticeNames[3];
        } else if (time == 30 * 60) {
            noticeType = noticeNames[4];
        } else if (time == 60 * 60) {
            noticeType = noticeNames[5];
        } else if (time == 24 * 60 * 60) {
            noticeType = noticeNames[6];
        } else if (time == 48 * 60 * 60) {
            noticeType = noticeNames[7];
        } else if (time == 72 * 60 * 60) {
            noticeType = noticeNames[8];
        } else {
            noticeType = formatAdvanceText(time);
        }
        return noticeType;
    }


    /**
     * Joins the names at every true index with commas and drops the trailing comma; no true flags
     * give an empty string. Flags are read against notice_name_arr, so the array passed in may not
     * be longer than that resource array.
     */
    public String getNoticeNames(boolean[] values) {
        String noticeType = "";
        String[] noticeNames = getResources().getStringArray(R.array.notice_name_arr);
        for (int i = 0; i < values.length; i++) {
            if (values[i]) {
                noticeType += noticeNames[i] + ",";
            }
        }
        if (noticeType.length() > 0)
            noticeType = noticeType.substring(0, noticeType.length() - 1);
        return noticeType;
    }

    /**
     * Turns advance seconds into the nine-slot flag array that getNoticeNames reads, using the
     * same index layout as getNoticeName. A -1 sets slot 0 and stops the scan: later values are
     * ignored while earlier flags stay set. For example, {300, -1, 900} sets slots 2 and 0 only.
     * Non-preset values set nothing, and an empty array sets slot 1.
     */
    public boolean[] toNoticeFlags(long[] values) {
        boolean[] flags = {false, values.length <= 0, false, false, false, false, false, false, false};
        for (int i = 0; i < values.length; i++) {
            if (values[i] == -1) {
                flags[0] = true;
                break;
            } else {
                if (values[i] == 0) {
                    flags[1] = true;
                } else if (values[i] == 5 * 60) {
                    flags[2] = true;
                } else if (values[i] == 15 * 60) {
                    flags[3] = true;
                } else if (values[i] == 30 * 60) {
                    flags[4] = true;
                } else if (values[i] == 60 * 60) {
                    flags[5] = true;
                } else if (values[i] == 24 * 60 * 60) {
                    flags[6] = true;
                } else if (values[i] == 48 * 60 * 60) {
                    flags[7] = true;
                } else if (values[i] == 72 * 60 * 60) {
                    flags[8] = true;
                }
            }
        }
        return flags;
    }
}
