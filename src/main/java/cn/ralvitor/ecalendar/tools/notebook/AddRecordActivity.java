/*
 * Builds the screen for creating or editing a notebook entry or reminder: text, start and end
 * time, reminder offsets, repeat rule, pictures, voice, contacts and place. onCreate reads the
 * intent extras (type, isSysCalendar, eventId, startMillis) before initViews, because initViews
 * lays out the fields by type. initData fills the shared EcalendarEvent and DataRecordBean from
 * one of three sources: preloaded guide data, defaults taken from the intent, or a stored row
 * through loadRecord followed by bindRecordData. Pickers and child activities change those same
 * fields, either directly or through handler messages. saveRecord and saveRecordData write the
 * entry through EventDbManager, while updateRecord sends system-calendar edits to
 * ReminderScheduler.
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
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.NewSelectTimeBean;
import cn.ralvitor.ecalendar.bus.event.EventMessage;
import cn.ralvitor.ecalendar.common.AppGlobals;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EGuideDataFragmentActivity;
import cn.ralvitor.ecalendar.common.LastHappenCalculator;
import cn.ralvitor.ecalendar.common.RecordSyncHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.customviews.NoticeTextView;
import cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog;
import cn.ralvitor.ecalendar.common.permission.PermissionHelper;
import cn.ralvitor.ecalendar.data.record.EcalendarEvent;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.refactoring.bean.data.PeopleItem;
import cn.ralvitor.ecalendar.refactoring.bean.data.Peoples;
import cn.ralvitor.ecalendar.refactoring.bean.data.PlaceItem;
import cn.ralvitor.ecalendar.tools.life.LifePublishRelativeLayout;
import cn.ralvitor.ecalendar.tools.record.RecordChangeEvent;
import cn.ralvitor.ecalendar.tools.task.util.ReminderCallback;
import cn.ralvitor.ecalendar.tools.task.util.ReminderScheduler;
import cn.ralvitor.ecalendar.tools.task.util.TaskItem;
import cn.ralvitor.ecalendar.tools.task.util.TaskRecord;
import cn.ralvitor.ecalendar.tools.task.view.CalendarPickerView;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Many fields below are package-private, so the listener, callback and handler classes built with
 * this activity in the same package can read and write them; preloadFlag, preloadData and guideId
 * are not declared here and are inherited from the superclass.
 */
public class AddRecordActivity extends EGuideDataFragmentActivity {
    Context context;
    private LifePublishRelativeLayout rootLayout;//根布局
    private RelativeLayout titleLayout;//标题布局
    private EditText titleEdit;//标题
    EditText contentEdit;//记录的内容
    /**
     * Record kind from the intent extra. 0 shows the title field, hides reminder and repeat, and
     * saves with sub_catid 8002; 1 and 2 hide the title, show reminder and repeat, and save with
     * sub_catid 8001.
     */
    int type;
    /**
     * -1 means no group; the group label then shows the default group string and the value is
     * saved as is into event.catId.
     */
    int catId = -1;//被选中的分组
    private String labelName = "";//选中的分组名称
    private String yearLabel;
    private String monthLabel;
    private String dayLabel;
    /**
     * Only the first two entries are ever used, because initViews picks index 0 or 1 at random.
     */
    private String[] hintArray;//不同类型记录的提示语

    LinearLayout recordsTimeLayout;//时间布局
    LinearLayout timeSettingLayout;//时间选择布局
    private LinearLayout timeRecordsLayout;
    private LinearLayout startEndLayout;//起止时间
    private TextView timeRecordsText1;//日期
    private TextView timeRecordsText2;//时间

    private TextView startTimeText1;//开始日期
    private TextView startTimeText2;//开始时间
    /**
     * Holds whichever picker is open; the back key closes it before anything else happens.
     */
    LinearLayout containsLayout;//包含的布局
    private FrameLayout transLayout;
    private ImageView arrowImage;//箭头
    private TextView endTimeText1;//结束日期
    private TextView endTimeText2;//结束时间
    RelativeLayout noticeLayout;//提醒时间布局
    NoticeTextView noticeText;//选择提醒时间
    RelativeLayout replyLayout;//重复布局
    TextView replyText;//选择重复时间
    ImageView okButton;//确认按钮
    ImageView imageButton;//选择图片
    ImageView peopleButton;//选择联系人
    ImageView addressButton;//选择地点
    RelativeLayout myBook;//选择笔记的分组
    TextView groupText;//显示笔记分组的标签
    RelativeLayout pictureLayout;//图片显示的布局
    RecordPicturesHelper picturesHelper;
    LinearLayout peopleShowLayout;//联系人显示的全布局
    LinearLayout peopleListLayout;//记录联系人的列表
    LinearLayout addressLayout;//地点显示的全布局
    TextView addressNameText;//地点名称
    TextView addressDetailText;//地点详情
    Button deleteAddressButton;//删除地点的按钮
    ImageView peopleLine, addressLine;//联系人的分割线和地址的分割线
    LinearLayout publishLayout;//设置是否公开的布局
    TextView publicPrivateText;//公开，私密的文字
    ImageView lockIcon;//公开，私密的图标
    ImageView voiceButton;//语音按钮
    RecordVoicePlayView voicePlayView;
    private RelativeLayout voiceLayout;//voice全布局
    Button backButton;
    NoteBookRecordView recordPanel;
    RecordTypeView recordTypeView;
    RecordWeatherHolder weatherHolder;
    NoticeDialog noticePickDialog;
    FragmentManager fragmentManager;

    LoadingProgressDialog loadingDialog;
    private ConfirmDialog confirmDialog;
    private SettingsManager settingsManager;
    private String[] noticeNames;
    /**
     * The record being edited; the pickers, initData, loadRecord and both save paths read and
     * write this one object.
     */
    EcalendarEvent event;
    /**
     * Extra payload (end and stop dates, medias, peoples, place, all-day flag) that is attached to
     * event.record just before serialization.
     */
    DataRecordBean recordBean = null;
    /**
     * The end time is kept in these five fields rather than in event; after bindRecordData they
     * hold lunar year, month and day when the event is not Gregorian.
     */
    private int endYear;
    private int endMonth;
    private int endDate;
    private int endHour;
    private int endMinute;
    private CnNongLiManager lunarManager;
    private NewSelectTimeBean selectTimeBean = null;
    /**
     * System calendar event id from the intent, -1 when absent; updateRecord passes it to
     * ReminderScheduler to cancel or set reminders.
     */
    long eventId;
    /**
     * Passed unchanged to ReminderScheduler.scheduleReminder; -1 when the intent has no value.
     */
    private long startMillis;
    /**
     * The voice clip counts as present when this is non-empty, both for buildMedias and for
     * hasUnsavedContent.
     */
    String voicePath = "";//录音位置
    String voiceName = "";//录音名称
    boolean isCalendarMode = false;
    boolean calendarShown = false;
    /**
     * Reminder offset in seconds before the start for timed entries; the notice time is the start
     * minus this many seconds.
     */
    long advanceSeconds = -1;
    /**
     * Offsets restored from a stored record; saveRecordData writes the array back into
     * event.record.advances unchanged.
     */
    long[] advances;
    int maxImageSize = 320;
    ArrayList<PeopleItem> peopleItems = new ArrayList<>();//记录联系人的列表
    ArrayList<Peoples> peoplesList = new ArrayList<>();
    private final int maxPictures = 5;
    private final int pictureSize = 12;
    private final int peopleSpan = 5;
    private final int peopleSize = 10;
    private final int peopleCount = 10;
    private final int requestAddress = 1004;
    private final int voiceSize = 12;
    /**
     * Message codes posted to handler so that view updates after a result or bus event run through
     * the message queue.
     */
    private final int msgEmpty = 2000;
    private final int msgContacts = 2002;
    private final int msgTitle = 2003;
    private final int msgLabel = 2005;
    private final int msgPlace = 2006;
    private final int msgEditDone = 4003;
    private final int msgEditFailed = 4004;
    /**
     * Request codes for child activities, matched in onActivityResult.
     */
    private final int requestLabel = 7;
    private final int requestPictures = 1000;
    private final int requestContacts = 1003;
    private final int requestPlace = 1004;
    private final int requestDelete = 1005;

    String noticeLabel = "";
    String replyLabel = "";
    /**
     * While pictures are shown, a trailing "" entry is appended for the pictures helper, so the
     * real paths are every entry except the last.
     */
    ArrayList<String> pictures = new ArrayList<>();//存储图片地址
    private Animation pushInAnim;
    private Animation pushOutAnim;
    EventDbManager eventDbManager;
    /**
     * Serialized form of the record as loaded; when the rebuilt record serializes to the same
     * text, the edit is treated as unchanged.
     */
    String originalData = "";
    boolean isAllDay = false;//是否全天
    boolean pendingFlag = false;
    private String stopDateLabel = "";
    public JSONArray contacts = new JSONArray();
    private ReminderScheduler reminderScheduler;
    private boolean isNew = true;
    boolean hasStopDate = false;
    TaskRecord taskRecord;
    CalendarPickerView calendarPicker;
    private boolean hasEndDate = false;
    boolean isDirty = false;
    /**
     * Repeat option as the UI numbers it; saveRecordData and updateRecord convert it to the stored
     * cycle, and bindRecordData converts back.
     */
    int cycleMode;
    int cycleWeek;
    /**
     * Nine slots matching notice_name_arr and the offsets in toNoticeFlags: -1, 0, 5 min, 15 min,
     * 30 min, 1 h, 1 day, 2 days, 3 days. Slot 0 means no reminder.
     */
    boolean[] noticeFlags = new boolean[]{false, true, false, false, false, false, false, false, false};
    /**
     * Six all-day slots in toAllDayFlags order: -1 (none), 0, 1 day, 2 days, 3 days and 7 days.
     */
    boolean[] allDayNoticeFlags = new boolean[]{true, false, false, false, false, false};
    long allDayAdvance = 0;
    private String[] cycleNames;
    /**
     * Repeat end as epoch millis; 0 means the repeat has no stop date.
     */
    long stopTime = 0;
    boolean isTimeShown = false, isNoteShown = false;
    String placeDetail = "";
    String address = "";
    String placeName = "";
    String placeLat = "";
    String placeLon = "";
    String cityKey = "";
    boolean isOperating = false;
    boolean isEdited = false;
    boolean isFirstLoad = true;
    boolean isSysCalendar = false;
    ArrayList<TaskItem> taskList = new ArrayList<>();
    boolean isRecording = false;
    /**
     * Listener objects hold this activity and are created during field initialization, so they
     * already exist when initViews and the picker code attach them.
     */
    NoticeDialog.NoticeListener noticeListener = new NoticeSelectCallback(this);
    RecordPicturesHelper.RecordPicturesListener recordPicturesListener = new PicturesCallback(this);
    RecordPeoplesView.RecordPeoplesListener recordPeoplesListener = new PeoplesCallback(this);
    RecordVoicePlayView.OnVoicePlayListener voicePlayListener = new VoicePlayCallback(this);
    RecordListener recordPanelListener = new RecordPanelCallback(this);
    private CalendarPickerView.CalendarPickerCallback calendarCallback = new CalendarTimeCallback(this);
    private CalendarPickerView.CalendarPickerClickListener calendarClickListener = new CalendarClickCallback(this);
    RecordTypeView.RecordTypeListener recordTypeListener = new RecordTypeCallback(this);
    private ReminderCallback reminderCallback = new TaskCallback(this);
    int reminderType = 0;
    /**
     * Receives the msg* codes from onActivityResult and onEvent.
     */
    Handler handler = new RecordHandler(this);

    /**
     * Builds a Chinese "in advance" label from seconds. 90000 gives 1 day with 3600 left, so
     * "提前1天1小时"; 5400 gives "提前1小时30分钟"; 300 gives "提前5分钟"; 0 or less gives "不提醒". In the day
     * branch, minutes under an hour are not shown.
     */
    private String formatAdvance(long advance) {
        String fmtString = "";
        if (advance >= 60 * 60 * 24) {
            fmtString = "提前" + advance / (60 * 60 * 24) + "天" +
                    (advance % (60 * 60 * 24) != 0 ? advance % (60 * 60 * 24) / (60 * 60) + "小时" : "");
        } else if (advance >= 60 * 60 && advance < 60 * 60 * 24) {
            fmtString = "提前" + advance / (60 * 60) + "小时" +
                    (advance % (60 * 60) != 0 ? advance % (60 * 60) / 60 + "分钟" : "");
        } else if (advance > 0) {
            fmtString = "提前" + advance / 60 + "分钟";
        } else {
            fmtString = "不提醒";
        }
        return fmtString;
    }

    /**
     * Linear scan for the first item with an equal advance. When nothing matches, or the list is
     * empty, it returns 0, the same value as a match at index 0.
     */
    private int indexOfTask(ArrayList<TaskItem> taskItems, long advance) {
        int ret = 0;
        for (int i = 0; i < taskItems.size(); i++) {
            if (taskItems.get(i).advance == advance) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Only RESULT_OK results are handled; a cancelled child activity leaves every field as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == requestPictures) {
                // Picture paths and their orientations go to a background compression thread; an
                // empty or null list is ignored in startPictureCompress.
                ArrayList<String> picturesTemp = data.getStringArrayListExtra("pictures");
                ArrayList<Integer> orientation = data.getIntegerArrayListExtra("orientation");
                int actionType = data.getIntExtra("actionType", 0);
                startPictureCompress(picturesTemp, orientation, actionType);
            } else if (requestCode == requestContacts) {
                // A JSON parse failure keeps the previous contacts array, and the visibility below
                // then follows that array.
                String contactsStr = data.getStringExtra("contacts");
                try {
                    contacts = new JSONArray(contactsStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (contacts.length() <= 0) {
                    peopleShowLayout.setVisibility(View.GONE);
                } else {
                    peopleShowLayout.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(msgContacts);
                }
            } else if (requestCode == requestPlace) {
                // The place fields are overwritten together, and msgPlace tells the handler to
                // redraw the place views.
                address = data.getStringExtra("address");
                placeName = data.getStringExtra("name");
                cityKey = data.getStringExtra("cityKey");
                placeLat = data.getStringExtra("lat");
                placeLon = data.getStringExtra("lon");
                handler.sendEmptyMessage(msgPlace);
            } else if (requestCode == requestLabel) {
                // A missing catid falls back to -1, the default group.
                catId = data.getIntExtra("catid", -1);
                labelName = data.getStringExtra("labelName");
                handler.sendEmptyMessage(msgLabel);
            } else if (requestCode == requestDelete) {
                // Removes the returned positions from pictures; when at most one entry remains,
                // which is at most the trailing placeholder, msgEmpty is sent.
                ArrayList<Integer> positionArray = data.getIntegerArrayListExtra("positionArray");
                if (positionArray != null && positionArray.size() > 0) {
                    for (int i = 0, size = positionArray.size(); i < size; i++) {
                        pictures.remove((int) positionArray.get(i));
                    }
                    if (pictures.size() - 1 <= 0) {
                        handler.sendEmptyMessage(msgEmpty);
                    } else {
                        handler.sendEmptyMessage(10);
                    }
                }
            }
        }
    }

    /**
     * The hardware back key never reaches here through onKeyDown, which returns true for
     * KEYCODE_BACK in every branch.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        // The database and settings singletons are fetched before initViews so the view code and
        // later saves can use them.
        context = this;
        eventDbManager = EventDbManager.getInstance(this);
        settingsManager = SettingsManager.getInstance(this);
        event = new EcalendarEvent();
        recordBean = new DataRecordBean();
        // Label arrays are loaded first because index 0 of each becomes the initial notice and
        // repeat label below.
        noticeNames = getResources().getStringArray(R.array.notice_name_arr);
        cycleNames = getResources().getStringArray(R.array.noticeCycles2);
        //设置年月日的标签
        yearLabel = getString(R.string.str_year);
        monthLabel = getString(R.string.str_month);
        dayLabel = getString(R.string.str_day);

        noticeLabel = noticeNames[0];
        replyLabel = cycleNames[0];

        // Slide-in and slide-out animations, both forced to 300 ms.
        pushInAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        pushInAnim.setDuration(300);
        pushOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        pushOutAnim.setDuration(300);
        // type must be read before initViews, which picks title visibility, text size, color and
        // hint array from it.
        type = getIntent().getIntExtra("type", 0);
        isSysCalendar = getIntent().getBooleanExtra("isSysCalendar", false);
        eventId = getIntent().getLongExtra("eventId", -1);
        startMillis = getIntent().getLongExtra("startMillis", -1);
        // A single dialog instance that showErrorDialog reconfigures and shows again each time.
        confirmDialog = new ConfirmDialog(this);
        initViews();
        // Runs after initViews because rootLayout is assigned there.
        applyTheme(rootLayout);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Keep the two calls matched.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    //接收分组发生改变的事件
    public void onEvent(RecordChangeEvent recordChange) {
        // Only changes to the group this entry uses matter; change type 2 resets it to the default
        // group (-1), and either way the label is refreshed through msgLabel.
        if (recordChange != null && recordChange.catId == catId) {
            if (recordChange.type == 2) {
                catId = -1;
            }
            handler.sendEmptyMessage(msgLabel);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: an active recording asks to stop, an open picker
        // closes, unsaved content asks to confirm, otherwise the screen exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRecording) {
                showStopRecordingDialog();
                return true;
            }

            // Closing the picker also clears the three picker state flags so the next open starts
            // fresh.
            if (containsLayout.getVisibility() == View.VISIBLE) {
                calendarShown = false;
                isCalendarMode = false;
                isTimeShown = false;
                containsLayout.setVisibility(View.GONE);
                return true;
            }

            // Exit with content asks first; the positive button runs CancelExitListener and the
            // negative button only dismisses.
            if (hasUnsavedContent()) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitleText(getResources().getString(R.string.wenxintishi));
                dialog.setMessage(getResources().getString(R.string.is_exit_edit));
                dialog.setPositiveButton(getResources().getString(R.string.menu_exit),
                        new CancelExitListener(this));
                dialog.setNegativeButton(getResources().getString(R.string.manager_continue), null);
                dialog.show();
            } else {
                exitActivity();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //删除声音文件
    final void deleteVoiceFile() {
        // Removes the recorded file if it is on disk; voicePath and voiceName themselves are left
        // as they are.
        File file = new File(voicePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Converts the current pictures and voice clip into MediaItem entries for recordBean.medias,
     * each with action "A".
     */
    private ArrayList<MediaItem> buildMedias() {
        ArrayList<MediaItem> medias = new ArrayList<>();
        // The bound is size - 1 so the trailing placeholder is skipped; for ["a.jpg", "b.jpg", ""]
        // two items are built, and an empty list gives bound -1 and none.
        for (int i = 0, size = pictures.size() - 1; i < size; i++) {
            MediaItem media = new MediaItem();
            media.path = pictures.get(i);
            media.name = getFileName(pictures.get(i));
            // The size is the file length as text; File.length() gives 0 for a file that does not
            // exist.
            media.size = new File(pictures.get(i)).length() + "";
            // type 1 marks a picture; the voice item below uses type 2, and bindRecordData splits
            // medias by these same values.
            media.type = 1;
            media.action = "A";
            medias.add(media);
        }
        if (!TextUtils.isEmpty(voicePath)) {
            MediaItem media = new MediaItem();
            media.path = voicePath;
            media.name = voiceName;
            media.size = new File(voicePath).length() + "";
            media.type = 2;
            media.action = "A";
            medias.add(media);
        }

        return medias;
    }

    /**
     * Creates the scheduler used by updateRecord and scheduleReminder; both need this to have run
     * first.
     */
    private void initReminder() {
        reminderScheduler = new ReminderScheduler(this);
        reminderScheduler.setCallback(reminderCallback);
    }


    //显示包含的布局
    final void showContainsLayout() {
        containsLayout.setVisibility(View.VISIBLE);
        containsLayout.removeAllViews();
        noticeText.setText(noticeLabel);
        replyText.setText(replyLabel);
    }

    /**
     * Fills event, the end-time fields and the views from one of three sources, then starts lunar
     * conversion of the start date.
     */
    final void initData() {
        // System calendar entries only set up the reminder scheduler here, and only on API 14 or
        // later.
        if (isSysCalendar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //日历事件提醒
                initReminder();
            }
            return;
        }
        // Guide data path: string fields from preloadData are parsed into the event, and any
        // exception ends the block with the earlier assignments kept.
        if (preloadFlag && preloadData != null) {
            if (event == null) {
                event = new EcalendarEvent();
            }
            noticeLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
            peopleShowLayout.setVisibility(View.GONE);

            try {
                event.title = preloadData.title;
                event.note = preloadData.content;
                // The editor shows the note, or the title when the note is empty.
                if (TextUtils.isEmpty(event.note)) {
                    contentEdit.setText(event.title);
                    contentEdit.setSelection(event.title.length());
                } else {
                    contentEdit.setText(event.note);
                    contentEdit.setSelection(event.note.length());
                }
                Calendar calendar = Calendar.getInstance();
                // A start time of 0, empty or missing falls back to one hour from now, for example
                // 14:20 becomes 15:20.
                if (!TextUtils.isEmpty(preloadData.start_time) && Long.parseLong(preloadData.start_time) > 0) {
                    long startTime = Long.parseLong(preloadData.start_time);
                    calendar.setTimeInMillis(startTime);
                    event.syear = calendar.get(Calendar.YEAR);
                    event.smonth = calendar.get(Calendar.MONTH) + 1;
                    event.sdate = calendar.get(Calendar.DAY_OF_MONTH);
                    event.shour = calendar.get(Calendar.HOUR_OF_DAY);
                    event.sminute = calendar.get(Calendar.MINUTE);
                } else {
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60);
                    event.syear = calendar.get(Calendar.YEAR);
                    event.smonth = calendar.get(Calendar.MONTH) + 1;
                    event.sdate = calendar.get(Calendar.DAY_OF_MONTH);
                    event.shour = calendar.get(Calendar.HOUR_OF_DAY);
                    event.sminute = calendar.get(Calendar.MINUTE);
                }

                // Without an end time, calendar still holds the start, so the end becomes start
                // plus one hour: 10:00 gives 11:00.
                if (!TextUtils.isEmpty(preloadData.end_time) && Long.parseLong(preloadData.end_time) > 0) {
                    long endTime = Long.parseLong(preloadData.end_time);
                    calendar.setTimeInMillis(endTime);
                    endYear = calendar.get(Calendar.YEAR);
                    endMonth = calendar.get(Calendar.MONTH) + 1;
                    endDate = calendar.get(Calendar.DAY_OF_MONTH);
                    endHour = calendar.get(Calendar.HOUR_OF_DAY);
                    endMinute = calendar.get(Calendar.MINUTE);
                    // Only an explicit end time sets recordBean.end_date, and the check below uses
                    // that to choose between the start-end rows and the single time row.
                    recordBean.end_date = endTime;
                } else {
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60);
                    endYear = calendar.get(Calendar.YEAR);
                    endMonth = calendar.get(Calendar.MONTH) + 1;
                    endDate = calendar.get(Calendar.DAY_OF_MONTH);
                    endHour = calendar.get(Calendar.HOUR_OF_DAY);
                    endMinute = calendar.get(Calendar.MINUTE);
                }
                if (recordBean.end_date != 0) {
                    timeRecordsLayout.setVisibility(View.GONE);
                    startEndLayout.setVisibility(View.VISIBLE);
                    startTimeText2.setVisibility(View.VISIBLE);
                    endTimeText2.setVisibility(View.VISIBLE);
                    calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                    String startTimeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " " + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                    String startTimeString2 = CalendarUtils.formatTime(event.shour, event.sminute);
                    startTimeText1.setText(startTimeString);
                    startTimeText2.setText(startTimeString2);
                    calendar.setTimeInMillis(recordBean.end_date);
                    String endTimeString = formatDate(0, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1) + " " + formatWeekDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1);
                    String endTimeString2 = CalendarUtils.formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                    endTimeText1.setText(endTimeString);
                    endTimeText2.setText(endTimeString2);
                } else {
                    timeRecordsLayout.setVisibility(View.VISIBLE);
                    startEndLayout.setVisibility(View.GONE);
                    timeRecordsText2.setVisibility(View.VISIBLE);
                    calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                    String timeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " " + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                    String timeStringDetail = CalendarUtils.formatTime(event.shour, event.sminute);
                    timeRecordsText1.setText(timeString);
                    timeRecordsText2.setText(timeStringDetail);
                }
                // A positive advance fills either the all-day or the timed flags depending on
                // isAllDay. An offset not listed in toNoticeFlags, such as 600, sets no flag, and
                // getNoticeNames then falls back to noticeNames[1].
                if (!TextUtils.isEmpty(preloadData.advance) && Integer.parseInt(preloadData.advance) > 0) {
                    advanceSeconds = Integer.parseInt(preloadData.advance);
                    event.advance = advanceSeconds;
                    if (isAllDay) {
                        allDayNoticeFlags = toAllDayFlags(advanceSeconds);
                    } else {
                        noticeFlags = toNoticeFlags(new long[]{advanceSeconds});
                    }
                    noticeLabel = isAllDay ? getAdvanceLabel(advanceSeconds) : getNoticeNames(noticeFlags);
                    noticeText.setText(noticeLabel);
                } else {
                    noticeText.setText(noticeNames[0]);
                    noticeLabel = noticeNames[0];
                }
                if (!TextUtils.isEmpty(preloadData.cycle_type) && Integer.parseInt(preloadData.cycle_type) >= 0) {

                    try {
                        int cycleType = Integer.parseInt(preloadData.cycle_type);
                        int cycleTime = !TextUtils.isEmpty(preloadData.cycle_week) ? Integer.parseInt(preloadData.cycle_week) : 0;
                        event.cycle = cycleType;
                        event.cycleWeek = cycleTime;

                        // Stored cycle to UI option: 4 becomes 2, 3 becomes 5, 5 becomes 4, and
                        // any other value is used unchanged.
                        if (event.cycle == 4) {
                            cycleMode = 2;
                            cycleWeek = event.cycleWeek;
                        } else if (event.cycle == 3) {
                            cycleMode = 5;
                            cycleWeek = event.cycleWeek;
                        } else {
                            if (event.cycle == 5) {
                                cycleMode = 4;
                                cycleWeek = event.cycleWeek;
                            } else {
                                cycleMode = event.cycle;
                                cycleWeek = event.cycleWeek;
                            }
                        }

                        replyText.setText(CalendarUtils.getRepeatText(event));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    replyText.setText(CalendarUtils.getRepeatText(event));
                    replyLabel = CalendarUtils.getRepeatText(event);
                    stopTime = 0;
                }
                if (!TextUtils.isEmpty(preloadData.is_normal)) {
                    try {
                        event.isNormal = Integer.parseInt(preloadData.is_normal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The picture URL is followed by the "" placeholder that the pictures helper
                // expects at the end of the list.
                if (!TextUtils.isEmpty(preloadData.pic_url)) {
                    pictures.add(preloadData.pic_url);
                    if (pictures.size() > 0) {
                        pictures.add("");
                        pictureLayout.setVisibility(View.VISIBLE);
                        pictureLayout.removeAllViews();
                        picturesHelper = new RecordPicturesHelper(this);
                        picturesHelper.init(maxPictures, pictures, pictureSize, true);
                        picturesHelper.setRecordsPicturesListener(recordPicturesListener);
                        pictureLayout.addView(picturesHelper.getRecordsPicturesView());
                    } else {
                        pictureLayout.setVisibility(View.GONE);
                    }
                } else {
                    pictureLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(preloadData.place)) {
                    addressLayout.setVisibility(View.VISIBLE);
                    placeName = preloadData.place;
                    addressNameText.setText(placeName);
                } else {
                    addressLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // No preload: beanId -1 in the intent means a new entry, and any other value loads
            // that stored row.
            Calendar calendar = Calendar.getInstance();
            int beanId = getIntent().getIntExtra("beanId", -1);
            if (beanId == -1) {
                catId = getIntent().getIntExtra("catId", -1);
                if (catId == -1) {
                    groupText.setText(getResources().getString(R.string.defaultgroup));
                } else {
                    String catName = getGroupName(catId);
                    groupText.setText(catName);
                }
                int year = getIntent().getIntExtra("year", 0);
                int month = getIntent().getIntExtra("month", 0);
                int day = getIntent().getIntExtra("date", 0);
                // If any of year, month or date is missing, the current moment is used; type 0
                // starts now, and types 1 and 2 start one hour later.
                if (year == 0 || month == 0 || day == 0) {
                    if (type == 0) {
                        event.syear = calendar.get(Calendar.YEAR);
                        event.smonth = calendar.get(Calendar.MONTH) + 1;
                        event.sdate = calendar.get(Calendar.DAY_OF_MONTH);
                        event.shour = calendar.get(Calendar.HOUR_OF_DAY);
                        event.sminute = calendar.get(Calendar.MINUTE);
                    } else if (type == 1 || type == 2) {
                        calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60);
                        event.syear = calendar.get(Calendar.YEAR);
                        event.smonth = calendar.get(Calendar.MONTH) + 1;
                        event.sdate = calendar.get(Calendar.DAY_OF_MONTH);
                        event.shour = calendar.get(Calendar.HOUR_OF_DAY);
                        event.sminute = calendar.get(Calendar.MINUTE);
                    }
                } else {
                    // With a date supplied, the time of day comes from the current clock.
                    if (type == 0) {
                        event.syear = year;
                        event.smonth = month;
                        event.sdate = day;
                        event.shour = calendar.get(Calendar.HOUR_OF_DAY);
                        event.sminute = calendar.get(Calendar.MINUTE);
                    } else if (type == 1 || type == 2) {
                        // Adding the hour can roll into the next day: a given date at 23:30
                        // becomes 00:30 on the following day.
                        calendar.set(year, month - 1, day, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60);
                        event.syear = calendar.get(Calendar.YEAR);
                        event.smonth = calendar.get(Calendar.MONTH) + 1;
                        event.sdate = calendar.get(Calendar.DAY_OF_MONTH);
                        event.shour = calendar.get(Calendar.HOUR_OF_DAY);
                        event.sminute = calendar.get(Calendar.MINUTE);
                    }
                }

                // Shows the start and then sets the default end to one hour after it.
                calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                String timeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " " + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                String timeStringDetail = CalendarUtils.formatTime(event.shour, event.sminute);
                timeRecordsText1.setText(timeString);
                timeRecordsText2.setText(timeStringDetail);
                //结束时间默认为开始后一小时
                calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60);
                endYear = calendar.get(Calendar.YEAR);
                endMonth = calendar.get(Calendar.MONTH) + 1;
                endDate = calendar.get(Calendar.DAY_OF_MONTH);
                endHour = calendar.get(Calendar.HOUR_OF_DAY);
                endMinute = calendar.get(Calendar.MINUTE);
                // Type 0 starts with no reminder (slot 0) and hides reminder and repeat; types 1
                // and 2 start with the on-time slot and an advance of 0.
                if (type == 0) {
                    noticeLayout.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.GONE);
                    publishLayout.setVisibility(View.GONE);
                    noticeFlags = new boolean[]{true, false, false, false, false, false, false, false, false};
                } else if (type == 1 || type == 2) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    replyLayout.setVisibility(View.VISIBLE);
                    publishLayout.setVisibility(View.GONE);
                    noticeLabel = noticeNames[1];
                    advanceSeconds = 0;
                    noticeFlags = new boolean[]{false, true, false, false, false, false, false, false, false};
                    replyText.setText(replyLabel);
                    noticeText.setText(noticeLabel);
                }
            } else {
                // isNew false sends saveRecord down the edit path. loadRecord has to run before
                // bindRecordData, which reads the event it fills.
                isNew = false;
                loadRecord(beanId);
                bindRecordData();
            }
        }

        // Runs for both the preload and intent paths, on whatever start date they set.
        startLunarConvert(event.syear, event.smonth, event.sdate);
    }


    public void startBackgroundTask() {
        new StartBackgroundTask(this).start();
    }

    /**
     * Rebuilds peopleItems and peoplesList from the contacts JSON. A field missing from an entry
     * keeps its default, and an entry whose JSON cannot be read is left out of both lists.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    final void loadPeoples() {
        PeopleItem peopleItem;
        Peoples p;
        JSONObject peopleObject;
        int count = contacts.length();
        peopleItems.clear();
        peoplesList.clear();
        for (int i = 0; i < count; i++) {
            peopleItem = new PeopleItem();
            p = new Peoples();
            try {
                peopleObject = contacts.getJSONObject(i);
                // Both lists get the same fields, but the bitmap is only put on the Peoples copy.
                if (peopleObject.has("icon")) {
                    peopleItem.icon = peopleObject.getString("icon");
                    p.icon = peopleObject.getString("icon");
                }
                if (peopleObject.has("phone")) {
                    peopleItem.phone = peopleObject.getString("phone");
                    p.phone = peopleObject.getString("phone");
                }
                if (peopleObject.has("name")) {
                    peopleItem.name = peopleObject.getString("name");
                    p.name = peopleObject.getString("name");
                }
                peopleItems.add(peopleItem);
                Bitmap bitmap = null;
                // An icon that is not a number, or a contact with no photo, ends in the default
                // avatar, because any exception here is ignored.
                try {
                    //icon 中保存的是联系人的 id
                    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(p.icon));
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), contactUri);
                    bitmap = BitmapFactory.decodeStream(input);
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                }
                if (bitmap != null) {
                    p.bitmap = bitmap;
                } else {
                    p.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.person_default);
                }
                peoplesList.add(p);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A final Peoples of type 3 is always appended, so peoplesList has one entry more than the
        // people it parsed.
        p = new Peoples();
        p.type = 3;
        peoplesList.add(p);
    }

    /**
     * Each call builds a new listener, so every clickable view gets its own instance bound to this
     * activity.
     */
    public View.OnClickListener createClickListener() {
        return new RecordClickListener(this);
    }


    @Override
    protected void onExitPrepare() {
        // Hides the soft keyboard before the superclass exit steps run.
        CalendarUtils.hideInput(contentEdit);
        super.onExitPrepare();
    }

    /**
     * Binds every widget and attaches listeners; it depends on type and isSysCalendar, which
     * onCreate already set.
     */
    public void initViews() {
        rootLayout = (LifePublishRelativeLayout) findViewById(R.id.rl_root);
        rootLayout.setResizeableScrollViewListener(new ResizeScrollListener(this));
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(createClickListener());
        titleLayout = (RelativeLayout) findViewById(R.id.rl_editText_title);
        titleEdit = (EditText) findViewById(R.id.editText_title);
        contentEdit = (EditText) findViewById(R.id.editText_content);
        CalendarUtils.showInput(contentEdit);
        if (type == 0) {
            titleLayout.setVisibility(View.VISIBLE);
            contentEdit.setTextSize(16);
            contentEdit.setTextColor(getResources().getColor(R.color.black_70));
            hintArray = getResources().getStringArray(R.array.records_arr_1);
            // Math.random() * 2 truncates to 0 or 1, so the hint array needs at least two entries;
            // a type other than 0, 1 or 2 leaves the default hint.
            int num = (int) (Math.random() * 2);
            contentEdit.setHint(hintArray[num]);
        } else if (type == 1 || type == 2) {
            titleLayout.setVisibility(View.GONE);
            contentEdit.setTextSize(18);
            contentEdit.setTextColor(getResources().getColor(R.color.black));
            hintArray = getResources().getStringArray(R.array.records_arr_2);
            int num = (int) (Math.random() * 2);
            contentEdit.setHint(hintArray[num]);
        }

        recordsTimeLayout = (LinearLayout) findViewById(R.id.ll_records_time);
        timeSettingLayout = (LinearLayout) findViewById(R.id.ll_time_setting);
        timeSettingLayout.setOnClickListener(createClickListener());
        timeRecordsLayout = (LinearLayout) findViewById(R.id.ll_time_records);
        timeRecordsText1 = (TextView) findViewById(R.id.text_time_records_1);
        timeRecordsText2 = (TextView) findViewById(R.id.text_time_records_2);
        startEndLayout = (LinearLayout) findViewById(R.id.ll_start_end);
        startTimeText1 = (TextView) findViewById(R.id.text_start_time_1);
        startTimeText2 = (TextView) findViewById(R.id.text_start_time_2);
        endTimeText1 = (TextView) findViewById(R.id.text_end_time_1);
        endTimeText2 = (TextView) findViewById(R.id.text_end_time_2);

        containsLayout = (LinearLayout) findViewById(R.id.ll_contains);

        transLayout = (FrameLayout) findViewById(R.id.fl_trans);
        transLayout.setOnTouchListener(new FrameTouchListener(this));
        // The picker container starts hidden and only appears through showContainsLayout.
        containsLayout.setVisibility(View.GONE);
        arrowImage = (ImageView) findViewById(R.id.imageView_arrow_1);
        noticeLayout = (RelativeLayout) findViewById(R.id.ll_select_notice);
        noticeLayout.setOnClickListener(createClickListener());
        noticeText = (NoticeTextView) findViewById(R.id.text_notice_now);
        replyLayout = (RelativeLayout) findViewById(R.id.ll_select_reply);
        replyLayout.setOnClickListener(createClickListener());
        replyText = (TextView) findViewById(R.id.text_reply_now);
        okButton = (ImageView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(createClickListener());
        imageButton = (ImageView) findViewById(R.id.button_image);
        imageButton.setOnClickListener(createClickListener());
        peopleButton = (ImageView) findViewById(R.id.button_people);
        peopleButton.setOnClickListener(createClickListener());
        addressButton = (ImageView) findViewById(R.id.button_address);
        addressButton.setOnClickListener(createClickListener());
        myBook = (RelativeLayout) findViewById(R.id.btn_my_book);
        myBook.setOnClickListener(createClickListener());
        groupText = (TextView) findViewById(R.id.text_my_book);

        pictureLayout = (RelativeLayout) findViewById(R.id.ll_detials_picture);
        pictureLayout.setVisibility(View.GONE);

        peopleShowLayout = (LinearLayout) findViewById(R.id.ll_people_show);
        peopleListLayout = (LinearLayout) findViewById(R.id.ll_people_list);
        peopleLine = (ImageView) findViewById(R.id.iv_line_people);
        peopleShowLayout.setVisibility(View.GONE);
        peopleLine.setVisibility(View.GONE);

        addressLayout = (LinearLayout) findViewById(R.id.ll_address_show);
        addressNameText = (TextView) findViewById(R.id.text_address_name);
        addressDetailText = (TextView) findViewById(R.id.text_address_detials);
        addressLine = (ImageView) findViewById(R.id.iv_line_address);
        addressLayout.setVisibility(View.GONE);
        addressLine.setVisibility(View.GONE);
        deleteAddressButton = (Button) findViewById(R.id.button_delete_address);
        deleteAddressButton.setOnClickListener(createClickListener());

        publishLayout = (LinearLayout) findViewById(R.id.ll_publish);
        publishLayout.setOnClickListener(createClickListener());
        lockIcon = (ImageView) findViewById(R.id.imageView_lock);
        publicPrivateText = (TextView) findViewById(R.id.text_public_private);

        // System calendar entries cannot attach pictures or contacts, so those buttons are hidden.
        if (isSysCalendar) {
            imageButton.setVisibility(View.GONE);
            peopleButton.setVisibility(View.GONE);
        }

        voiceButton = (ImageView) findViewById(R.id.button_voice);
        voiceButton.setOnClickListener(createClickListener());

        voiceLayout = (RelativeLayout) findViewById(R.id.ll_details_voice);
    }

    /**
     * Opening builds a new picker from the current start, end, calendar kind and all-day flag;
     * closing only hides the container and keeps the picker object.
     */
    void toggleCalendarPicker(boolean show) {
        if (show) {
            selectTimeBean = new NewSelectTimeBean(event.syear, event.smonth, event.sdate,
                    event.shour, event.sminute, endYear, endMonth, endDate, endHour, endMinute,
                    event.isNormal, isAllDay);

            calendarPicker = new CalendarPickerView(this, selectTimeBean, false, true);
            calendarPicker.setClickEvent(calendarClickListener);
            calendarPicker.setCallback(calendarCallback);
            showContainsLayout();
            containsLayout.addView(calendarPicker);
            calendarShown = true;
        } else {
            containsLayout.setVisibility(View.GONE);
            calendarShown = false;
        }
    }


    // 日期格式化，year 为 0 时不显示年份
    public String formatDate(int year, int monthOfYear, int dayOfMonth, Boolean isNormal) {
        // A year of 0 leaves the year out, so (0, 3, 7) gives the month text, monthLabel, the day
        // text and dayLabel.
        if (isNormal) {
            if (year == 0) {
                return CalendarUtils.twoDigits(monthOfYear) + monthLabel
                        + CalendarUtils.twoDigits(dayOfMonth) + dayLabel;
            } else {
                return year + yearLabel + CalendarUtils.twoDigits(monthOfYear) + monthLabel
                        + CalendarUtils.twoDigits(dayOfMonth) + dayLabel;
            }
        } else {
            // A lunar month or day of 0 returns "" so the lookups below never read index -1.
            if (monthOfYear == 0 || dayOfMonth == 0) {
                return "";
            }
            if (year == 0) {
                return CnNongLiManager.lunarMonth[monthOfYear - 1] + CnNongLiManager.lunarDate[dayOfMonth - 1];
            } else {
                return year + yearLabel +
                        CnNongLiManager.lunarMonth[monthOfYear - 1] +
                        CnNongLiManager.lunarDate[dayOfMonth - 1];
            }
        }
    }

    /**
     * Reuses the shared confirmDialog; retry and cancel go to RetryListener and CancelListener.
     */
    void showErrorDialog(String desc) {
        confirmDialog.setTitleText(getResources().getString(R.string.wenxintishi));
        confirmDialog.setMessage(desc);
        confirmDialog.setPositiveButton(getResources().getString(R.string.msg_retry),
                new RetryListener(this));
        confirmDialog.setNegativeButton(getResources().getString(R.string.btn_cancel),
                new CancelListener(this));
        confirmDialog.show();
    }

    /**
     * Drops any query string, URL-decodes and keeps the part after the last slash:
     * "/a/b%20c.jpg?x=1" gives "b c.jpg". With no slash, lastIndexOf returns -1, so the whole
     * string is kept.
     */
    String getFileName(String path) {
        if (path.contains("?")) {
            path = path.substring(0, path.indexOf("?"));
        }
        try {
            path = URLDecoder.decode(path, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Reads one event row by id into event using fixed column positions, so a change to the
     * query's column order breaks this mapping; column 10 is not read.
     */
    private void loadRecord(int id) {
        eventDbManager = EventDbManager.getInstance(this);
        Cursor cursor = eventDbManager.queryById(id);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                event.id = cursor.getInt(0);
                event.sid = cursor.getString(1);
                event.flag = cursor.getInt(2);
                event.isSyn = cursor.getInt(3);
                event.tx = cursor.getLong(4);
                event.lineType = cursor.getInt(5);
                event.title = cursor.getString(6);
                event.note = cursor.getString(7);
                event.catId = cursor.getInt(8);
                event.isRing = cursor.getInt(9);
                event.isNormal = cursor.getInt(11);
                event.syear = cursor.getInt(12);
                event.smonth = cursor.getInt(13);
                event.sdate = cursor.getInt(14);
                event.shour = cursor.getInt(15);
                event.sminute = cursor.getInt(16);
                event.nyear = cursor.getInt(17);
                event.nmonth = cursor.getInt(18);
                event.ndate = cursor.getInt(19);
                event.nhour = cursor.getInt(20);
                event.nminute = cursor.getInt(21);
                event.advance = cursor.getInt(22);
                event.cycle = cursor.getInt(23);
                event.cycleWeek = cursor.getInt(24);
                event.data = cursor.getString(25);
                event.otherData = cursor.getString(26);
                event.time = cursor.getLong(27);
                event.sub_catid = cursor.getInt(28);
                event.format_versioncode = cursor.getInt(29);
                event.update_time = cursor.getLong(30);
                // Parses the stored data text; event.record is checked after this.
                event.convert2DataBean(event.data);

                // The snapshot is taken right after loading, before any UI change, so it is the
                // baseline that saves compare against.
                originalData = event.beanToString();//原始数据
                catId = event.catId;
                if (event.record != null) {
                    recordBean = event.record;
                    // Stored reminder offsets mean a timed entry, so isAllDay is cleared and the
                    // flags are rebuilt from the array.
                    if (event.record.advances != null) {
                        advances = event.record.advances;
                        noticeFlags = toNoticeFlags(advances);
                        isAllDay = false;
                    }
                }
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A missing row tells the user the note was deleted; with no main screen alive,
            // ECalendar is started on screen 1 before this one exits.
            Toast.makeText(this, getResources().getString(R.string.note_deleted), Toast.LENGTH_SHORT).show();
            if (ApplicationManager.getInstance().hasMainActivity()) {
                exitActivity();
            } else {
                Intent intent = new Intent(this, ECalendar.class);
                intent.putExtra("currentScreen", 1);
                startActivity(intent);
                exitActivity();
            }
        }
    }

    // 获取星期几
    public String formatWeekDay(int year, int monthOfYear, int dayOfMonth, Boolean isNormal) {
        int weekD;
        Calendar calendar = Calendar.getInstance();
        if (isNormal) {
            calendar.set(year, monthOfYear - 1, dayOfMonth);
            weekD = calendar.get(Calendar.DAY_OF_WEEK);
        } else {
            if (lunarManager == null) {
                lunarManager = new CnNongLiManager();
            }
            long[] days = lunarManager.nongliToGongli(year, monthOfYear, dayOfMonth, false);
            calendar.set((int) days[0], (int) days[1] - 1, (int) days[2]);
            weekD = calendar.get(Calendar.DAY_OF_WEEK);
        }
        String weekDay = "";
        String[] weekS = getResources().getStringArray(R.array.zhouX);
        switch (weekD) {
            case Calendar.SUNDAY:
                weekDay = weekS[0];
                break;
            case Calendar.MONDAY:
                weekDay = weekS[1];
                break;
            case Calendar.TUESDAY:
                weekDay = weekS[2];
                break;
            case Calendar.WEDNESDAY:
                weekDay = weekS[3];
                break;
            case Calendar.THURSDAY:
                weekDay = weekS[4];
                break;
            case Calendar.FRIDAY:
                weekDay = weekS[5];
                break;
            // Calendar.SATURDAY is the only value left at this point, so the array needs seven
            // entries.
            default:
                weekDay = weekS[6];
                break;
        }
        return weekDay;
    }

    /**
     * Only the six all-day presets match exactly; 172800 (two days) gives entry 3, and any other
     * value such as 3600 is formatted by formatAdvance as "提前1小时".
     */
    public String getAdvanceLabel(long advance) {
        String allDayNoticeNames[] = getResources().getStringArray(R.array.notice_name_ar_allday);
        String advanceLabel = "";
        if (advance == -1) {
            advanceLabel = allDayNoticeNames[0];
        } else if (advance == 0) {
            advanceLabel = allDayNoticeNames[1];
        } else if (advance == 60 * 60 * 24) {
            advanceLabel = allDayNoticeNames[2];
        } else if (advance == 60 * 60 * 24 * 2) {
            advanceLabel = allDayNoticeNames[3];
        } else if (advance == 60 * 60 * 24 * 3) {
            advanceLabel = allDayNoticeNames[4];
        } else if (advance == 60 * 60 * 24 * 7) {
            advanceLabel = allDayNoticeNames[5];
        } else {
            advanceLabel = formatAdvance(advance);
        }
        return advanceLabel;
    }

    /**
     * Writes a seven-character string with a single '1' at the weekDay position, for example 2
     * gives "0010000", then converts it with CalendarUtils.parseBinary; a value outside 0 to 6
     * gives all zeros.
     */
    private int getWeekMask(int weekDay) {
        int[] intervals = new int[7];
        switch (weekDay) {
            case 0:
                intervals[0] = 1;
                break;
            case 1:
                intervals[1] = 1;
                break;
            case 2:
                intervals[2] = 1;
                break;
            case 3:
                intervals[3] = 1;
                break;
            case 4:
                intervals[4] = 1;
                break;
            case 5:
                intervals[5] = 1;
                break;
            case 6:
                intervals[6] = 1;
                break;
            default:
                break;
        }
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < intervals.length; i++) {
            if (intervals[i] == 1) {
                week.append("1");
            } else {
                week.append("0");
            }
        }
        return CalendarUtils.parseBinary(week.toString());
    }

    void requestAudioPermissions(boolean fromPeople) {
        // Asks for microphone and external storage together; PermissionCallback gets fromPeople to
        // decide what to do next.
        PermissionHelper.request(this, new PermissionCallback(this, fromPeople), "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void startPictureCompress(ArrayList<String> picturesTemp, ArrayList<Integer> orientation, int actionType) {
        // Compression runs on its own thread so large images do not block the UI thread.
        if (picturesTemp != null && picturesTemp.size() > 0) {
            new PictureCompressThread(this, picturesTemp, orientation).start();
        }
    }

    /**
     * Returns the group name from column 4 of the first row, or "" when no row exists; the cursor
     * is closed in both cases.
     */
    public String getGroupName(int cat_id) {
        EventDbManager db = EventDbManager.getInstance(this);
        Cursor cursor = db.queryName(cat_id);
        String catName = "";
        if (cursor != null && cursor.moveToFirst()) {
            catName = cursor.getString(4);
        }
        if (cursor != null) {
            cursor.close();
        }
        return catName;
    }

    /**
     * 解析联系人
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private void fillPeoples(ArrayList<PeopleItem> location) {
        // Same result as loadPeoples but built from PeopleItem objects: icon is parsed as a
        // contact id for the photo, the default avatar is used on failure, and a trailing type 3
        // entry is added.
        peoplesList.clear();
        for (int i = 0, len = location.size(); i < len; i++) {
            Peoples p = new Peoples();
            p.icon = location.get(i).icon;
            p.name = location.get(i).name;
            p.phone = location.get(i).phone;
            Bitmap bitmap = null;
            try {
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(p.icon));
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), contactUri);
                bitmap = BitmapFactory.decodeStream(input);
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
            if (bitmap != null) {
                p.bitmap = bitmap;
            } else {
                p.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.person_default);
            }
            peoplesList.add(p);
        }
        Peoples p = new Peoples();
        p.type = 3;
        peoplesList.add(p);
    }

    private void startLunarConvert(final int year, final int month, final int day) {
        // Converts the start date on a background thread.
        new LunarConvertThread(this, year, month, day).start();
    }

    /**
     * Joins the names of the true slots with commas, for example slots 2 and 5 give "name2,name5";
     * when no slot is set it returns noticeNames[1]. flags must not be longer than
     * notice_name_arr.
     */
    public String getNoticeNames(boolean[] noticeFlags) {
        String saveNoticeNames = "";
        String noticeNames[] = getResources().getStringArray(R.array.notice_name_arr);
        for (int i = 0; i < noticeFlags.length; i++) {
            if (noticeFlags[i] == true) {
                saveNoticeNames = saveNoticeNames + noticeNames[i] + ",";
            }
        }
        if (TextUtils.isEmpty(saveNoticeNames)) {
            return noticeNames[1];
        }
        return saveNoticeNames.substring(0, saveNoticeNames.length() - 1);
    }


    @Override
    protected boolean useTransparentStatusBar() {
        return false;
    }

    /**
     * Needs reminderScheduler, which only initReminder creates, on the system-calendar path.
     */
    void scheduleReminder(long tx) {
        reminderScheduler.scheduleReminder(reminderCallback, tx, startMillis);
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    void showVoice(String voicePath) {

        if (voicePath.startsWith("file://")) {
            int index = voicePath.indexOf("/sdcard");
            if (index != -1) {
                voicePath = voicePath.substring(index);
            } else {
                String path = Environment.getExternalStorageDirectory().getPath();
                index = voicePath.indexOf(path);
                if (index != -1) {
                    voicePath = voicePath.substring(index);
                }
            }
        }

        // A new player is made on every call; the voice row is shown only when setVoiceSource
        // accepts the path.
        voicePlayView = new RecordVoicePlayView(context);
        voicePlayView.setDeletable(true);
        voicePlayView.setRecordVoicePlayListener(voicePlayListener);
        if (TextUtils.isEmpty(voicePath)) {
            voiceLayout.setVisibility(View.GONE);
            voiceLayout.removeAllViews();
        } else if (voicePlayView.setVoiceSource(voicePath, voiceName)) {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceLayout.removeAllViews();
            voiceLayout.addView(voicePlayView.getRoot());
        } else {
            voiceLayout.setVisibility(View.GONE);
            voiceLayout.removeAllViews();
        }

    }

    /**
     * Maps an exact all-day offset to a single flag in the same six-slot order as getAdvanceLabel;
     * an unmatched offset leaves all six false.
     */
    public boolean[] toAllDayFlags(long advance) {
        boolean[] allDayNoticeFlags = new boolean[]{false, false, false, false, false, false};
        if (advance == -1) {
            allDayNoticeFlags = new boolean[]{true, false, false, false, false, false};
        } else if (advance == 0) {
            allDayNoticeFlags = new boolean[]{false, true, false, false, false, false};
        } else if (advance == 60 * 60 * 24) {
            allDayNoticeFlags = new boolean[]{false, false, true, false, false, false};
        } else if (advance == 60 * 60 * 48) {
            allDayNoticeFlags = new boolean[]{false, false, false, true, false, false};
        } else if (advance == 60 * 60 * 72) {
            allDayNoticeFlags = new boolean[]{false, false, false, false, true, false};
        } else if (advance == 60 * 60 * 24 * 7) {
            allDayNoticeFlags = new boolean[]{false, false, false, false, false, true};
        }
        return allDayNoticeFlags;
    }

    /**
     * Turns offsets into the nine notice slots. When advances is empty, only the baseline slot is
     * set: 0 for type 0, 1 for other types. Type 1 with {300, 3600} sets slots 2 and 5, while -1
     * sets slot 0 and stops the scan, so {0, -1} leaves slots 0 and 1 both true.
     */
    public boolean[] toNoticeFlags(long[] advances) {
        boolean[] noticeFlags = new boolean[9];
        if (type == 0) {
            noticeFlags[0] = advances.length > 0 ? false : true;
            noticeFlags[1] = false;
            noticeFlags[2] = false;
            noticeFlags[3] = false;
            noticeFlags[4] = false;
            noticeFlags[5] = false;
            noticeFlags[6] = false;
            noticeFlags[7] = false;
            noticeFlags[8] = false;
        } else {
            noticeFlags[0] = false;
            noticeFlags[1] = advances.length > 0 ? false : true;
            noticeFlags[2] = false;
            noticeFlags[3] = false;
            noticeFlags[4] = false;
            noticeFlags[5] = false;
            noticeFlags[6] = false;
            noticeFlags[7] = false;
            noticeFlags[8] = false;
        }

        for (int i = 0; i < advances.length; i++) {
            if (advances[i] == -1) {
                noticeFlags[0] = true;
                break;
            } else if (advances[i] == 0) {
                noticeFlags[1] = true;
            } else if (advances[i] == 60 * 5) {
                noticeFlags[2] = true;
            } else if (advances[i] == 60 * 15) {
                noticeFlags[3] = true;
            } else if (advances[i] == 60 * 30) {
                noticeFlags[4] = true;
            } else if (advances[i] == 60 * 60) {
                noticeFlags[5] = true;
            } else if (advances[i] == 60 * 60 * 24) {
                noticeFlags[6] = true;
            } else if (advances[i] == 60 * 60 * 48) {
                noticeFlags[7] = true;
            } else if (advances[i] == 60 * 60 * 72) {
                noticeFlags[8] = true;
            }
        }
        return noticeFlags;
    }

    final void saveRecord() {
        // A new entry is saved only when hasUnsavedContent finds something, and a positive result
        // from saveRecordData counts as success.
        if (isNew) {
            if (hasUnsavedContent()) {
                if (saveRecordData() > 0) {
                    AlarmSyncManager syncManager = AlarmSyncManager.getInstance(getApplicationContext());
                    syncManager.onDataChanged(event.id, event.flag, event.lineType, event.sub_catid);
                    setResult(RESULT_OK);
                    // After a guided save, the pending guide data is cleared and the guide id is
                    // posted on the bus.
                    if (preloadFlag && preloadData != null) {
                        AppGlobals.pendingGuideData = null;
                        EventBus.getDefault().post(new EventMessage(guideId));
                    }
                    CalendarUtils.showToast(context, "添加成功");
                    exitActivity();
                } else {
                    CalendarUtils.showToast(context, "未保存成功，请重试");
                }
            } else {
                CalendarUtils.showToast(context, "请编辑内容后进行保存");
            }
        } else {

            // Edits use the saveRecordData results: positive means saved, -1 means unchanged (exit
            // with RESULT_CANCELED), and any other value keeps the screen open.
            long savedId = saveRecordData();
            if (savedId > 0) {
                AlarmSyncManager syncManager = AlarmSyncManager.getInstance(getApplicationContext());
                syncManager.onDataChanged(event.id, event.flag, event.lineType, event.sub_catid);
                CalendarUtils.showToast(context, "编辑成功");
                setResult(RESULT_OK);
                exitActivity();
            } else if (savedId == -1) {
                CalendarUtils.showToast(context, "内容未修改");
                setResult(RESULT_CANCELED);
                exitActivity();
            } else {
                CalendarUtils.showToast(context, "未修改成功，请重试");
            }
        }
    }

    //当前是否有未保存的内容
    final boolean hasUnsavedContent() {
        // Counts the trimmed body text, pictures, place name, address and voice clip; the title
        // field does not count.
        boolean hasUnsaved = !TextUtils.isEmpty(contentEdit.getText().toString().trim()) ||
                pictures.size() > 0 ||
                !TextUtils.isEmpty(placeName) ||
                !TextUtils.isEmpty(address) ||
                pictures.size() > 0 ||
                !TextUtils.isEmpty(voicePath);
        return hasUnsaved;
    }

    //更新系统日历中的事件及其提醒
    final void updateRecord() {

        // Saves a system calendar edit: it rebuilds the reminder, repeat, dates and place in
        // event, then hands a TaskRecord to ReminderScheduler.
        Calendar calendar = Calendar.getInstance();

        String note = contentEdit.getText().toString().trim();
        // Entries saved here use lineType 3 and store the body text as the title.
        event.lineType = 3;
        event.title = note;
        //设置提醒
        if (isAllDay) {
            // No reminder cancels the scheduled one and sets the notice time equal to the start.
            if (allDayNoticeFlags[0]) {
                //不提醒
                reminderScheduler.cancelReminder(eventId, reminderCallback);
                event.isRing = 0;
                event.advance = 0;
                event.nyear = event.syear;
                event.nmonth = event.smonth;
                event.ndate = event.sdate;
                event.nhour = event.shour;
                event.nminute = event.sminute;
            } else {
                // With a zero offset a repeat rule built by create(0, 1) is registered; the notice
                // time is still computed below.
                if (allDayAdvance == 0) {//提前时间为0时重新设置提醒
                    ArrayList<TaskRecord.TaskRepeatRule> rules = new ArrayList<TaskRecord.TaskRepeatRule>();
                    TaskRecord.TaskRepeatRule rule = TaskRecord.TaskRepeatRule.create(0, 1);
                    rules.add(rule);
                    reminderScheduler.setRepeatReminder(eventId, rules, reminderCallback);
                }
                event.isRing = 2;
                event.advance = allDayAdvance;
                // Notice time is start minus the offset: a start of 09:00 with 900 seconds gives
                // 08:45.
                calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                calendar.setTimeInMillis(calendar.getTimeInMillis() - allDayAdvance * 1000);
                event.nyear = calendar.get(Calendar.YEAR);
                event.nmonth = calendar.get(Calendar.MONTH) + 1;
                event.ndate = calendar.get(Calendar.DAY_OF_MONTH);
                event.nhour = calendar.get(Calendar.HOUR_OF_DAY);
                event.nminute = calendar.get(Calendar.MINUTE);
            }
        } else {
            // Same steps as the all-day branch, driven by noticeFlags and advanceSeconds.
            if (noticeFlags[0]) {
                //不提醒
                reminderScheduler.cancelReminder(eventId, reminderCallback);
                event.isRing = 0;
                event.advance = 0;
                event.nyear = event.syear;
                event.nmonth = event.smonth;
                event.ndate = event.sdate;
                event.nhour = event.shour;
                event.nminute = event.sminute;
            } else {
                if (advanceSeconds == 0) {
                    ArrayList<TaskRecord.TaskRepeatRule> rules = new ArrayList<TaskRecord.TaskRepeatRule>();
                    TaskRecord.TaskRepeatRule rule = TaskRecord.TaskRepeatRule.create(0, 1);
                    rules.add(rule);
                    reminderScheduler.setRepeatReminder(eventId, rules, reminderCallback);
                }
                event.isRing = 2;
                event.advance = advanceSeconds;
                calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                calendar.setTimeInMillis(calendar.getTimeInMillis() - advanceSeconds * 1000);
                event.nyear = calendar.get(Calendar.YEAR);
                event.nmonth = calendar.get(Calendar.MONTH) + 1;
                event.ndate = calendar.get(Calendar.DAY_OF_MONTH);
                event.nhour = calendar.get(Calendar.HOUR_OF_DAY);
                event.nminute = calendar.get(Calendar.MINUTE);
            }
        }
        //将界面的重复选项换算为保存用的重复类型
        int uniCycle = 0;
        int uniCycleWeek = 0;
        // UI option to stored cycle and week: 1 gives 1; 2 gives 4 with cycleWeek + 1 on a
        // Gregorian date with a nonzero cycleWeek, otherwise 2; 3 gives 3 with a one-bit week
        // mask; 4 gives 5 with cycleWeek + 1; 5 gives 3 with cycleWeek unchanged; any other value
        // gives 0.
        if (cycleMode != 0) {
            int cycle = 0;
            int week = 0;
            switch (cycleMode) {
                case 1:
                    cycle = 1;
                    break;
                case 2:
                    if (event.isNormal == 1) {
                        if (cycleWeek != 0) {
                            cycle = 4;
                            week = cycleWeek + 1;
                        } else {
                            cycle = 2;
                        }
                    } else {
                        cycle = 2;
                    }
                    break;
                case 3:
                    cycle = 3;
                    week = getWeekMask(cycleWeek);
                    break;
                case 4:
                    cycle = 5;
                    week = cycleWeek + 1;
                    break;
                case 5:
                    cycle = 3;
                    week = cycleWeek;
                    break;
            }
            uniCycle = cycle;
            uniCycleWeek = week;

        }
        event.cycle = uniCycle;
        event.cycleWeek = uniCycleWeek;

        // A stop date earlier than the start is dropped to 0; a lunar start is converted to
        // Gregorian before the comparison.
        if (stopTime != 0) {
            if (event.isNormal == 1) {
                calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                if (calendar.getTimeInMillis() > stopTime) {
                    recordBean.stop_date = 0;
                } else {
                    recordBean.stop_date = stopTime;
                }
            } else {
                if (lunarManager == null) {
                    lunarManager = new CnNongLiManager();
                }
                long days[] = lunarManager.nongliToGongli(
                        event.syear, event.smonth, event.sdate, false);
                calendar.set((int) days[0], (int) days[1] - 1, (int) days[2], event.shour, event.sminute);
                if (calendar.getTimeInMillis() > stopTime) {
                    recordBean.stop_date = 0;
                } else {
                    recordBean.stop_date = stopTime;
                }
            }
        }
        recordBean.is_allday = isAllDay ? 1 : 0;
        // The end is saved only once the picker has set one; lunar end fields are converted to
        // Gregorian millis first.
        if (hasEndDate) {
            if (event.isNormal == 1) {
                calendar.set(endYear, endMonth - 1, endDate, endHour, endMinute);
            } else {
                if (lunarManager == null) {
                    lunarManager = new CnNongLiManager();
                }
                long days[] = lunarManager.nongliToGongli(endYear, endMonth, endDate, false);

                calendar.set((int) days[0], (int) days[1] - 1, (int) days[2], endHour, endMinute);
            }
            recordBean.end_date = calendar.getTimeInMillis();
        }
        recordBean.medias = buildMedias();
        recordBean.peoples = peopleItems;
        PlaceItem placeItem = new PlaceItem();
        placeItem.x = placeLat;
        placeItem.y = placeLon;
        placeItem.name = placeName;
        // In this path the stored address is the place name followed by the address, or just the
        // name when there is no address.
        if (TextUtils.isEmpty(address)) {
            placeItem.address = placeName;
        } else {
            placeItem.address = placeName + address;
        }
        recordBean.place = placeItem;

        event.record = recordBean;
        // The last occurrence is only calculated for repeats that have a stop date.
        if (event.record.stop_date != 0) {
            event.record.last_happen_date = LastHappenCalculator.calculate(event);
        }
        event.data = event.toData();

        // Unchanged content exits with RESULT_CANCELED and touches no reminder.
        if (originalData.equals(event.beanToString())) {
            //未修改
            CalendarUtils.showToast(context, "内容未进行修改");
            setResult(RESULT_CANCELED);
            exitActivity();
        } else {
            event.update_time = System.currentTimeMillis();
            TaskRecord taskRecordNew = new TaskRecord(context);
            CalendarUtils.fillTaskRecord(context, taskRecordNew, event, reminderType);
            // The new TaskRecord keeps the source id and info of the existing one so saveReminder
            // can match them.
            if (taskRecord != null) {
                taskRecordNew.sourceId = taskRecord.sourceId;
                taskRecordNew.sourceInfo = taskRecord.sourceInfo;
            }

            reminderScheduler.saveReminder(taskRecordNew, taskRecord, reminderType);
            AlarmSyncManager syncManager = AlarmSyncManager.getInstance(getApplicationContext());
            syncManager.onDataChanged(event.id, event.flag, event.lineType, event.sub_catid);
            RecordSyncHelper.sync();
            CalendarUtils.showToast(context, "编辑成功");
            setResult(RESULT_OK);
            exitActivity();
        }

    }

    /**
     * Copies the UI state into event and inserts or updates the row. Returns the database result,
     * or -1 when an edited record serializes the same as originalData.
     */
    private long saveRecordData() {
        Calendar calendar = Calendar.getInstance();

        String note = contentEdit.getText().toString().trim();
        event.lineType = 8;
        event.note = note;
        event.catId = catId;
        // Type 0 keeps the title field; types 1 and 2 save an empty title and put everything in
        // the note.
        if (type == 0) {
            event.sub_catid = 8002;
            String title = titleEdit.getText().toString().trim();
            event.title = title;
        } else if (type == 1 || type == 2) {
            event.sub_catid = 8001;
            event.title = "";
        }

        // Reminder handling as in updateRecord but with no scheduler calls: isRing 0 with the
        // notice at the start, or isRing 2 with the notice at start minus the offset.
        if (isAllDay) {
            if (allDayNoticeFlags[0]) {
                //不提醒
                event.isRing = 0;
                event.advance = 0;
                event.nyear = event.syear;
                event.nmonth = event.smonth;
                event.ndate = event.sdate;
                event.nhour = event.shour;
                event.nminute = event.sminute;
            } else {
                event.isRing = 2;
                event.advance = allDayAdvance;
                calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                calendar.setTimeInMillis(calendar.getTimeInMillis() - allDayAdvance * 1000);
                event.nyear = calendar.get(Calendar.YEAR);
                event.nmonth = calendar.get(Calendar.MONTH) + 1;
                event.ndate = calendar.get(Calendar.DAY_OF_MONTH);
                event.nhour = calendar.get(Calendar.HOUR_OF_DAY);
                event.nminute = calendar.get(Calendar.MINUTE);
            }
        } else {
            if (noticeFlags[0]) {
                //不提醒
                event.isRing = 0;
                event.advance = 0;
                event.nyear = event.syear;
                event.nmonth = event.smonth;
                event.ndate = event.sdate;
                event.nhour = event.shour;
                event.nminute = event.sminute;
            } else {
                event.isRing = 2;
                event.advance = advanceSeconds;
                calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                calendar.setTimeInMillis(calendar.getTimeInMillis() - advanceSeconds * 1000);
                event.nyear = calendar.get(Calendar.YEAR);
                event.nmonth = calendar.get(Calendar.MONTH) + 1;
                event.ndate = calendar.get(Calendar.DAY_OF_MONTH);
                event.nhour = calendar.get(Calendar.HOUR_OF_DAY);
                event.nminute = calendar.get(Calendar.MINUTE);
            }
        }

        int uniCycle = 0;
        int uniCycleWeek = 0;
        if (cycleMode != 0) {
            int cycle = 0;
            int week = 0;
            // Same mapping as in updateRecord, plus option 7, which maps to cycle 7 with cycleWeek
            // + 1.
            switch (cycleMode) {
                case 1:
                    cycle = 1;
                    break;
                case 2:
                    if (event.isNormal == 1) {
                        if (cycleWeek != 0) {
                            cycle = 4;
                            week = cycleWeek + 1;
                        } else {
                            cycle = 2;
                        }
                    } else {
                        cycle = 2;
                    }
                    break;
                case 3:
                    cycle = 3;
                    week = getWeekMask(cycleWeek);
                    break;
                case 4:
                    cycle = 5;
                    week = cycleWeek + 1;
                    break;
                case 5:
                    cycle = 3;
                    week = cycleWeek;
                    break;
                case 7:
                    cycle = 7;
                    week = cycleWeek + 1;
                    break;
            }
            uniCycle = cycle;
            uniCycleWeek = week;
        }
        event.cycle = uniCycle;
        event.cycleWeek = uniCycleWeek;

        // Stop date rule as in updateRecord: kept only when it is not before the (Gregorian)
        // start.
        if (stopTime != 0) {
            if (event.isNormal == 1) {
                calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                if (calendar.getTimeInMillis() > stopTime) {
                    recordBean.stop_date = 0;
                } else {
                    recordBean.stop_date = stopTime;
                }
            } else {
                if (lunarManager == null) {
                    lunarManager = new CnNongLiManager();
                }
                long days[] = lunarManager.nongliToGongli(
                        event.syear, event.smonth, event.sdate, false);
                calendar.set((int) days[0], (int) days[1] - 1, (int) days[2], event.shour, event.sminute);
                if (calendar.getTimeInMillis() > stopTime) {
                    recordBean.stop_date = 0;
                } else {
                    recordBean.stop_date = stopTime;
                }
            }

        }

        recordBean.is_allday = isAllDay ? 1 : 0;
        if (hasEndDate) {
            if (event.isNormal == 1) {
                calendar.set(endYear, endMonth - 1, endDate, endHour, endMinute);
            } else {
                if (lunarManager == null) {
                    lunarManager = new CnNongLiManager();
                }
                long days[] = lunarManager.nongliToGongli(endYear, endMonth, endDate, false);

                calendar.set((int) days[0], (int) days[1] - 1, (int) days[2], endHour, endMinute);
            }
            recordBean.end_date = calendar.getTimeInMillis();
        }
        recordBean.medias = buildMedias();
        recordBean.peoples = peopleItems;
        PlaceItem placeItem = new PlaceItem();
        placeItem.x = placeLat;
        placeItem.y = placeLon;
        placeItem.name = placeName;
        // Unlike updateRecord, the address is stored on its own, separate from the place name.
        placeItem.address = address;
        recordBean.place = placeItem;

        event.record = recordBean;
        if (event.record.stop_date != 0) {
            event.record.last_happen_date = LastHappenCalculator.calculate(event);
        }
        // Writes back the offsets read by loadRecord, or null for a new entry.
        event.record.advances = advances;
        event.data = event.toData();
        // New entries skip the comparison so the first save always writes.
        if (!isNew && originalData.equals(event.beanToString())) {
            //未修改
            return -1;
        }
        event.update_time = System.currentTimeMillis();

        // Calendar.set leaves the seconds and milliseconds of the current clock, so event.time
        // carries them too.
        calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
        event.time = calendar.getTimeInMillis();
        // Both paths set isSyn to 0; inserts use flag 5 and updates flag 6.
        if (isNew) {
            event.isSyn = 0;
            event.flag = 5;
            return eventDbManager.insert(event);
        } else {
            event.isSyn = 0;
            event.flag = 6;
            return eventDbManager.update(event);
        }
    }

    final void showStopRecordingDialog() {
        String message;
        String buttonText;
        // The wording depends on whether recordPanel is still recording; recordPanel must already
        // exist when back is pressed during recording.
        if (recordPanel.recording) {
            message = getResources().getString(R.string.note_recording_stop);
            buttonText = getResources().getString(R.string.stop);
        } else {
            message = getResources().getString(R.string.note_recording);
            buttonText = getResources().getString(R.string.note_save);
        }
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(message);
        dialog.setPositiveButton(buttonText, new StopRecordingListener(this));
        dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new CancelRecordingListener(this));
        dialog.show();
    }

    //把已加载的记录显示到界面上
    final void bindRecordData() {
        // Type 0 shows reminder and repeat only when the stored record has them; type 1 always
        // shows both.
        if (type == 0) {
            publishLayout.setVisibility(View.GONE);
            if (event.isRing == 0) {
                noticeLayout.setVisibility(View.GONE);
            } else {
                noticeLayout.setVisibility(View.VISIBLE);
            }
            if (event.cycle == 0) {
                replyLayout.setVisibility(View.GONE);
            } else {
                replyLayout.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            publishLayout.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
        }
        if (isSysCalendar) {
            if (!TextUtils.isEmpty(event.calendarInfo.calendarAccount)) {
                groupText.setText(event.calendarInfo.calendarAccount);
            } else {
                groupText.setText(getResources().getString(R.string.defaultgroup));
            }
        } else {
            if (catId == -1) {
                groupText.setText(getResources().getString(R.string.defaultgroup));
            } else {
                groupText.setText(getGroupName(catId));
            }
        }
        //将保存的重复类型换算为界面的重复选项
        int cycle = event.cycle;
        // Stored cycle to UI option, the reverse of the save mapping: stored 4 with week 3 becomes
        // option 2 with cycleWeek 2, which saves back as 4 with week 3.
        if (cycle == 4) {
            cycleMode = 2;
            cycleWeek = event.cycleWeek - 1;
        } else if (cycle == 3) {
            cycleMode = 5;
            cycleWeek = event.cycleWeek;
        } else if (cycle == 5) {
            cycleMode = 4;
            cycleWeek = event.cycleWeek - 1;
        } else {
            cycleMode = cycle;
            cycleWeek = event.cycleWeek - 1;
        }
        // Week values of 0, such as plain repeats, would give -1 after the subtraction and are
        // clamped to 0.
        if (cycleWeek < 0) {
            cycleWeek = 0;
        }
        String repeatLabel = CalendarUtils.getRepeatText(event);
        if (event.record != null) {
            if (event.record.is_allday == 1) {
                isAllDay = true;
            } else {
                isAllDay = false;
            }
            Calendar calendar = Calendar.getInstance();
            long stopDate = event.record.stop_date;
            // A stop date puts "<date>前" in front of the repeat text; lunar entries show the stop
            // date converted to lunar.
            if (stopDate > 0) {
                hasStopDate = true;
                stopTime = stopDate;
                calendar.setTimeInMillis(stopDate);
                if (event.isNormal == 1) {
                    stopDateLabel = formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1) + "前";
                } else {
                    if (lunarManager == null) {
                        lunarManager = new CnNongLiManager();
                    }
                    long[] days = lunarManager.calGongliToNongli(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    stopDateLabel = formatDate((int) days[0], (int) days[1], (int) days[2], event.isNormal == 1) + "前";
                }
                replyText.setText(stopDateLabel + repeatLabel);
                replyLabel = stopDateLabel + repeatLabel;
            } else {
                hasStopDate = false;
                replyText.setText(repeatLabel);
                replyLabel = repeatLabel;
                stopTime = 0;
            }
            if (event.isRing == 0) {
                noticeText.setText(noticeNames[0]);
                noticeLabel = noticeNames[0];
            } else {
                // All-day entries use allDayAdvance; timed ones prefer the stored offsets array
                // and fall back to the single event.advance.
                if (isAllDay) {
                    allDayAdvance = event.advance;
                    allDayNoticeFlags = toAllDayFlags(allDayAdvance);
                } else {
                    advanceSeconds = event.advance;
                    noticeFlags = toNoticeFlags(event.record.advances != null
                            ? event.record.advances : new long[]{event.advance});
                }
                noticeText.setText(isAllDay ? getAdvanceLabel(event.advance) : getNoticeNames(noticeFlags));
                noticeLabel = isAllDay ? getAdvanceLabel(event.advance) : getNoticeNames(noticeFlags);
            }
            long endMillis = event.record.end_date;
            // A stored end date switches to the start-end rows, and the end fields take the end in
            // the event's own calendar.
            if (endMillis > 0) {
                hasEndDate = true;
                recordBean.end_date = endMillis;
                // All-day ranges hide both time-of-day texts.
                if (isAllDay) {
                    timeRecordsLayout.setVisibility(View.GONE);
                    startEndLayout.setVisibility(View.VISIBLE);
                    startTimeText2.setVisibility(View.GONE);
                    endTimeText2.setVisibility(View.GONE);
                    String startTimeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " "
                            + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                    startTimeText1.setText(startTimeString);
                    calendar.setTimeInMillis(event.record.end_date);
                    endHour = calendar.get(Calendar.HOUR_OF_DAY);
                    endMinute = calendar.get(Calendar.MINUTE);
                    String endTimeString;
                    if (event.isNormal == 1) {
                        endYear = calendar.get(Calendar.YEAR);
                        endMonth = calendar.get(Calendar.MONTH) + 1;
                        endDate = calendar.get(Calendar.DAY_OF_MONTH);
                        endTimeString = formatDate(0, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1) + " "
                                + formatWeekDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1);
                    } else {
                        if (lunarManager == null) {
                            lunarManager = new CnNongLiManager();
                        }
                        long[] days = lunarManager.calGongliToNongli(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                        endYear = (int) days[0];
                        endMonth = (int) days[1];
                        endDate = (int) days[2];
                        // For lunar entries the weekday comes from the Gregorian end date, so true
                        // is passed as isNormal.
                        endTimeString = formatDate(0, (int) days[1], (int) days[2], event.isNormal == 1) + " "
                                + formatWeekDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), true);
                    }
                    endTimeText1.setText(endTimeString);
                } else {
                    timeRecordsLayout.setVisibility(View.GONE);
                    startEndLayout.setVisibility(View.VISIBLE);
                    startTimeText2.setVisibility(View.VISIBLE);
                    endTimeText2.setVisibility(View.VISIBLE);
                    calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                    String startTimeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " "
                            + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                    String startTimeString2 = CalendarUtils.formatTime(event.shour, event.sminute);
                    startTimeText1.setText(startTimeString);
                    startTimeText2.setText(startTimeString2);
                    calendar.setTimeInMillis(event.record.end_date);
                    endHour = calendar.get(Calendar.HOUR_OF_DAY);
                    endMinute = calendar.get(Calendar.MINUTE);
                    String endTimeString;
                    if (event.isNormal == 1) {
                        endYear = calendar.get(Calendar.YEAR);
                        endMonth = calendar.get(Calendar.MONTH) + 1;
                        endDate = calendar.get(Calendar.DAY_OF_MONTH);
                        endTimeString = formatDate(0, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1) + " "
                                + formatWeekDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1);
                    } else {
                        if (lunarManager == null) {
                            lunarManager = new CnNongLiManager();
                        }
                        long[] days = lunarManager.calGongliToNongli(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                        endYear = (int) days[0];
                        endMonth = (int) days[1];
                        endDate = (int) days[2];
                        endTimeString = formatDate(0, (int) days[1], (int) days[2], event.isNormal == 1) + " "
                                + formatWeekDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), true);
                    }
                    String endTimeString2 = CalendarUtils.formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                    endTimeText1.setText(endTimeString);
                    endTimeText2.setText(endTimeString2);
                }
            } else {
                // No stored end: the end fields default to one hour after the start, and a lunar
                // start is converted to Gregorian, moved by the hour, then converted back.
                timeRecordsLayout.setVisibility(View.VISIBLE);
                startEndLayout.setVisibility(View.GONE);
                if (event.isNormal == 1) {
                    calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60);
                    endYear = calendar.get(Calendar.YEAR);
                    endMonth = calendar.get(Calendar.MONTH) + 1;
                    endDate = calendar.get(Calendar.DAY_OF_MONTH);
                    endHour = calendar.get(Calendar.HOUR_OF_DAY);
                    endMinute = calendar.get(Calendar.MINUTE);
                } else {
                    if (lunarManager == null) {
                        lunarManager = new CnNongLiManager();
                    }
                    long[] days = lunarManager.nongliToGongli(event.syear, event.smonth, event.sdate, false);
                    calendar.set((int) days[0], (int) days[1] - 1, (int) days[2], event.shour, event.sminute);
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60);
                    long[] lunarDays = lunarManager.calGongliToNongli(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    endYear = (int) lunarDays[0];
                    endMonth = (int) lunarDays[1];
                    endDate = (int) lunarDays[2];
                    endHour = calendar.get(Calendar.HOUR_OF_DAY);
                    endMinute = calendar.get(Calendar.MINUTE);
                }
                if (isAllDay) {
                    String timeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " "
                            + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                    timeRecordsText1.setText(timeString);
                    timeRecordsText2.setVisibility(View.GONE);
                } else {
                    String timeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " "
                            + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                    String timeStringDetail = CalendarUtils.formatTime(event.shour, event.sminute);
                    timeRecordsText1.setText(timeString);
                    timeRecordsText2.setVisibility(View.VISIBLE);
                    timeRecordsText2.setText(timeStringDetail);
                }
            }
            // type 1 medias become pictures and type 2 becomes the voice clip; with several voice
            // items the last one wins.
            ArrayList<MediaItem> medias = event.record.medias;
            if (medias != null && medias.size() > 0) {
                int size = event.record.medias.size();
                pictures.clear();
                voicePath = "";
                voiceName = "";
                for (int i = 0; i < size; i++) {
                    if (event.record.medias.get(i).type == 1) {
                        pictures.add(event.record.medias.get(i).path);
                    } else if (event.record.medias.get(i).type == 2) {
                        voiceName = event.record.medias.get(i).name;
                        voicePath = event.record.medias.get(i).path;
                    }
                }
                if (pictures.size() > 0) {
                    // Appends the placeholder that buildMedias later skips.
                    pictures.add("");
                    pictureLayout.setVisibility(View.VISIBLE);
                    pictureLayout.removeAllViews();
                    picturesHelper = new RecordPicturesHelper(this);
                    picturesHelper.init(maxPictures, pictures, pictureSize, true);
                    picturesHelper.setRecordsPicturesListener(recordPicturesListener);
                    pictureLayout.addView(picturesHelper.getRecordsPicturesView());
                } else {
                    pictureLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(voicePath)) {
                    showVoice(voicePath);
                } else {
                    voiceLayout.setVisibility(View.GONE);
                }
            }
            // peopleItems is replaced by the stored list, and fillPeoples builds the display list
            // with its trailing add entry.
            ArrayList<PeopleItem> peoples = event.record.peoples;
            if (peoples != null && peoples.size() > 0) {
                peopleItems.clear();
                peopleItems = event.record.peoples;
                fillPeoples(peopleItems);
                if (peoplesList.size() > 0) {
                    peopleListLayout.removeAllViews();
                    peopleShowLayout.setVisibility(View.VISIBLE);
                    peopleLine.setVisibility(View.VISIBLE);
                    RecordPeoplesView peoplesView = new RecordPeoplesView(this);
                    peoplesView.init(5, peoplesList, 10);
                    peoplesView.setRecordsPicturesListener(recordPeoplesListener);
                    peopleListLayout.addView(peoplesView.getRecordsPeoplesView());
                } else {
                    peopleShowLayout.setVisibility(View.GONE);
                    peopleLine.setVisibility(View.GONE);
                }
            }
            PlaceItem place = event.record.place;
            // The place rows are hidden only when both name and address are empty; with a name,
            // the address appears as the detail line.
            if (place != null) {
                address = place.address;
                placeName = place.name;
                if (TextUtils.isEmpty(address) && TextUtils.isEmpty(event.record.place.name)) {
                    addressLayout.setVisibility(View.GONE);
                    addressLine.setVisibility(View.GONE);
                } else {
                    addressLayout.setVisibility(View.VISIBLE);
                    addressLine.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(event.record.place.name)) {
                        addressNameText.setText(event.record.place.name);
                        if (!TextUtils.isEmpty(event.record.place.address)) {
                            addressDetailText.setVisibility(View.VISIBLE);
                            addressDetailText.setText(event.record.place.address);
                        } else {
                            addressDetailText.setVisibility(View.GONE);
                        }
                    } else {
                        addressNameText.setText(event.record.place.address);
                        addressDetailText.setVisibility(View.GONE);
                    }
                }
                try {
                    placeLat = event.record.place.x;
                    placeLon = event.record.place.y;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No record payload: only the time row is shown, the end defaults to one hour later,
            // and repeat has no stop date.
            timeRecordsLayout.setVisibility(View.VISIBLE);
            startEndLayout.setVisibility(View.GONE);
            Calendar calendar = Calendar.getInstance();
            if (event.isNormal == 1) {
                calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60);
                endYear = calendar.get(Calendar.YEAR);
                endMonth = calendar.get(Calendar.MONTH) + 1;
                endDate = calendar.get(Calendar.DAY_OF_MONTH);
                endHour = calendar.get(Calendar.HOUR_OF_DAY);
                endMinute = calendar.get(Calendar.MINUTE);
            } else {
                if (lunarManager == null) {
                    lunarManager = new CnNongLiManager();
                }
                long[] days = lunarManager.nongliToGongli(event.syear, event.smonth, event.sdate, false);
                calendar.set((int) days[0], (int) days[1] - 1, (int) days[2], event.shour, event.sminute);
                calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60);
                long[] lunarDays = lunarManager.calGongliToNongli(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                endYear = (int) lunarDays[0];
                endMonth = (int) lunarDays[1];
                endDate = (int) lunarDays[2];
                endHour = calendar.get(Calendar.HOUR_OF_DAY);
                endMinute = calendar.get(Calendar.MINUTE);
            }
            if (isAllDay) {
                String timeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " "
                        + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                timeRecordsText1.setText(timeString);
                timeRecordsText2.setVisibility(View.GONE);
            } else {
                String timeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " "
                        + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                String timeStringDetail = CalendarUtils.formatTime(event.shour, event.sminute);
                timeRecordsText1.setText(timeString);
                timeRecordsText2.setVisibility(View.VISIBLE);
                timeRecordsText2.setText(timeStringDetail);
            }
            if (event.isRing == 0) {
                noticeText.setText(noticeLabel);
                noticeLabel = noticeNames[0];
            } else {
                noticeText.setText(isAllDay ? getAdvanceLabel(event.advance) : getNoticeNames(noticeFlags));
                noticeLabel = isAllDay ? getAdvanceLabel(event.advance) : getNoticeNames(noticeFlags);
            }
            replyText.setText(repeatLabel);
            replyLabel = repeatLabel;
            stopDateLabel = "";
            stopTime = 0;
        }
        // lineType 8 with sub_catid 8002 fills title and body separately; otherwise the body shows
        // the note, or the title when the note is empty.
        if (event.lineType == 8) {
            if (event.sub_catid == 8002) {
                titleEdit.setText(event.title);
                contentEdit.setText(event.note);
                contentEdit.setSelection(event.note.length());
            } else if (!TextUtils.isEmpty(event.note)) {
                contentEdit.setText(event.note);
                contentEdit.setSelection(event.note.length());
            } else {
                contentEdit.setText(event.title);
                contentEdit.setSelection(event.title.length());
            }
        } else if (!TextUtils.isEmpty(event.title)) {
            contentEdit.setText(event.title);
            contentEdit.setSelection(event.title.length());
        } else {
            contentEdit.setText(event.note);
            contentEdit.setSelection(event.note.length());
        }
    }

    //根据时间选择控件的结果更新界面
    void applySelectTime(String timeBean, boolean endChanged) {
        selectTimeBean.stringToBean(timeBean);
        event.syear = selectTimeBean.s_year;
        event.smonth = selectTimeBean.s_month;
        event.sdate = selectTimeBean.s_date;
        event.shour = selectTimeBean.s_hour;
        event.sminute = selectTimeBean.s_minute;
        endYear = selectTimeBean.e_year;
        endMonth = selectTimeBean.e_month;
        endDate = selectTimeBean.e_date;
        endHour = selectTimeBean.e_hour;
        endMinute = selectTimeBean.e_minute;
        // Switching between Gregorian and lunar resets the repeat to its first option and clears
        // the stop date.
        if (event.isNormal != selectTimeBean.isNormal) {
            event.isNormal = selectTimeBean.isNormal;
            replyLabel = cycleNames[0];
            stopTime = 0;
            cycleMode = 0;
            cycleWeek = 0;
            hasStopDate = false;
        }
        // Toggling all-day resets the reminder to the default for the type: none for type 0, on
        // time (offset 0) for types 1 and 2.
        if (isAllDay != selectTimeBean.isAllDayTask) {
            isAllDay = selectTimeBean.isAllDayTask;
            if (isAllDay) {
                if (type == 0) {
                    allDayAdvance = -1;
                    allDayNoticeFlags = new boolean[]{true, false, false, false, false, false};
                } else if (type == 1 || type == 2) {
                    allDayAdvance = 0;
                    allDayNoticeFlags = new boolean[]{false, true, false, false, false, false};
                }
                noticeLabel = getAdvanceLabel(allDayAdvance);
            } else {
                if (type == 0) {
                    advanceSeconds = -1;
                    noticeFlags = new boolean[]{true, false, false, false, false, false, false, false, false};
                } else if (type == 1 || type == 2) {
                    advanceSeconds = 0;
                    noticeFlags = new boolean[]{false, true, false, false, false, false, false, false, false};
                }
                noticeLabel = getNoticeNames(noticeFlags);
            }
        }
        // Once an end is chosen, hasEndDate stays true; nothing in this method clears it.
        if (endChanged) {
            hasEndDate = true;
        }
        // All-day rows show the year in the date and hide the time; the arrow is hidden whenever
        // start and end are both shown.
        if (isAllDay) {
            if (hasEndDate) {
                Calendar calendar = Calendar.getInstance();
                timeRecordsLayout.setVisibility(View.GONE);
                startEndLayout.setVisibility(View.VISIBLE);
                startTimeText2.setVisibility(View.GONE);
                endTimeText2.setVisibility(View.GONE);
                calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                String startTimeString = formatDate(event.syear, event.smonth, event.sdate, event.isNormal == 1) + " "
                        + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                startTimeText1.setText(startTimeString);
                calendar.set(endYear, endMonth - 1, endDate, endHour, endMinute);
                String endTimeString = formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1) + " "
                        + formatWeekDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1);
                endTimeText1.setText(endTimeString);
                arrowImage.setVisibility(View.GONE);
            } else {
                timeRecordsLayout.setVisibility(View.VISIBLE);
                startEndLayout.setVisibility(View.GONE);
                Calendar calendar = Calendar.getInstance();
                calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
                String timeString = formatDate(event.syear, event.smonth, event.sdate, event.isNormal == 1) + " "
                        + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
                timeRecordsText1.setText(timeString);
                timeRecordsText2.setVisibility(View.GONE);
                arrowImage.setVisibility(View.VISIBLE);
            }
        } else if (hasEndDate) {
            Calendar calendar = Calendar.getInstance();
            timeRecordsLayout.setVisibility(View.GONE);
            startEndLayout.setVisibility(View.VISIBLE);
            startTimeText2.setVisibility(View.VISIBLE);
            endTimeText2.setVisibility(View.VISIBLE);
            calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
            String startTimeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " "
                    + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
            String startTimeString2 = CalendarUtils.formatTime(event.shour, event.sminute);
            startTimeText1.setText(startTimeString);
            startTimeText2.setText(startTimeString2);
            calendar.set(endYear, endMonth - 1, endDate, endHour, endMinute);
            String endTimeString = formatDate(0, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1) + " "
                    + formatWeekDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), event.isNormal == 1);
            String endTimeString2 = CalendarUtils.formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            endTimeText1.setText(endTimeString);
            endTimeText2.setText(endTimeString2);
            arrowImage.setVisibility(View.GONE);
        } else {
            // Single timed row: date, weekday and time, with the arrow visible.
            timeRecordsLayout.setVisibility(View.VISIBLE);
            timeRecordsText2.setVisibility(View.VISIBLE);
            startEndLayout.setVisibility(View.GONE);
            Calendar calendar = Calendar.getInstance();
            calendar.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute);
            String timeString = formatDate(0, event.smonth, event.sdate, event.isNormal == 1) + " "
                    + formatWeekDay(event.syear, event.smonth, event.sdate, event.isNormal == 1);
            String timeStringDetail = CalendarUtils.formatTime(event.shour, event.sminute);
            timeRecordsText1.setText(timeString);
            timeRecordsText2.setText(timeStringDetail);
            arrowImage.setVisibility(View.VISIBLE);
        }
        // Reminder and repeat rows are shown after any picker change, whatever the type.
        noticeLayout.setVisibility(View.VISIBLE);
        replyLayout.setVisibility(View.VISIBLE);
        noticeText.setText(noticeLabel);
        replyText.setText(replyLabel);
    }
}
