/*
 * Lets a user create or edit one of three dated entries: a birthday (sub-category 1003), a
 * memorial (1004) or a countdown (1005). Each type keeps its own date, reminder-offset and repeat
 * state in a parallel group of fields. onCreate binds the views, then initFromIntent fills every
 * group from one of three sources: guide preload data, the intent's date extras for a new entry,
 * or a database row read by loadEventData when a catid extra is given. Taps in onClick open the
 * date wheel through numbered handler messages, the reminder, repeat and contact pickers; their
 * answers come back in onActivityResult and are written into the group of the type active at that
 * moment. Save checks the active type's title, then saveEvent copies only that group into one
 * FestivalBean and inserts or updates it before the alarm is refreshed. The three flag arrays,
 * reminderValuesArray and the notice name array share one index order, so the helpers convert
 * between seconds, flags and labels by position.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.MainActivity;
import cn.ralvitor.ecalendar.bus.event.EventMessage;
import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.AppGlobals;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EGuideDataFragmentActivity;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.customviews.NoticeTextView;
import cn.ralvitor.ecalendar.data.alarm.FestivalBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataFestival4BirBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataFestivalBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.PeopleItem;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.life.LifePublishRelativeLayout;
import cn.ralvitor.ecalendar.tools.notebook.SettingNoticeAdvanceActivity;
import cn.ralvitor.ecalendar.tools.notebook.SettingNoticeRepeatActivity;
import cn.ralvitor.ecalendar.tools.task.SelectContactActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.widget.wheel.WheelPickerView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the guide-data base activity, whose inherited preloadFlag, preloadData and guideId
 * choose the preload path in initFromIntent and the event posted after a successful save. The
 * activity is also the click listener for every tappable view registered in bindViews.
 */
public class AddFestivalActivity extends EGuideDataFragmentActivity implements View.OnClickListener {
    /**
     * Active type, one of the three constants below. It selects which field group
     * onActivityResult, the save branch of onClick and saveEvent work on. It starts as birthday
     * and is replaced from the sub_catid extra in initFromIntent.
     */
    int eventType = 1;// 类型
    /**
     * toEventType maps sub-categories 1003, 1004 and 1005 onto these codes, and saveEvent writes
     * the matching sub-category back for each one.
     */
    private final int typeBirthday = 1;
    private final int typeMemorial = 2;
    private final int typeCountdown = 3;
    private Context appContext;
    /**
     * String form of the bean, taken in loadEventData right after its data column is parsed. It
     * stays empty for new and preloaded entries.
     */
    private String eventDataString = "";
    /**
     * Row id read from the catid extra. The value -1 marks a new entry; any other value is passed
     * to queryById so the row can be loaded for editing.
     */
    private int catIdValue = -1;// 修改时底层数据需要catid
    /**
     * Decides between flag 5 and flag 6, and between insertEvent and updateEvent, in saveEvent.
     */
    private boolean isNewEvent = true;// 新建还是修改
    SyncManager syncManager;
    private DatabaseManager databaseManager;
    /**
     * The single bean that saveEvent fills and hands to the database. It is created lazily in
     * initFromIntent or in saveEvent. In edit mode it is first filled from the row, so fields that
     * saveEvent does not set, such as sid and note, keep their loaded values.
     */
    private FestivalBean eventData;

    /**
     * One shared snapshot of date, time and text taken before the date wheel opens, filled from
     * whichever type's time row was tapped.
     */
    int savedYear, savedMonth, savedDay, savedIsNormal = 1, savedHour, savedMinute;
    /**
     * Copied from the birthday or memorial row. The countdown row does not write it, so after a
     * countdown tap it still holds whatever an earlier tap stored.
     */
    boolean savedYearUnset = false;
    String savedDateText, savedTimeText;
    /**
     * Read when a date row is tapped. If it is true, the tap only hides the keyboard and sets
     * hadCloseKeyboard; the wheel message is not posted from that tap.
     */
    boolean keyboardShowing = false;
    boolean hadCloseKeyboard = false;

    private LifePublishRelativeLayout rootLayout;
    private FrameLayout transparentLayer;
    private Button backButton;
    private Button saveButton;

    private RelativeLayout birthToggle;
    private RelativeLayout memorialToggle;
    private RelativeLayout countdownToggle;
    private TextView birthTitleText;
    private TextView memorialTitleText;
    private TextView countdownTitleText;
    private ImageView birthIcon;
    private ImageView memorialIcon;
    private ImageView countdownIcon;

    private LinearLayout birthdayLayout;
    private LinearLayout memorialLayout;
    private LinearLayout countdownLayout;
    EditText birthdayNameEdit;
    private FrameLayout birthdayContactButton;
    private LinearLayout birthdayTimeLayout;
    private LinearLayout birthdayNoticeLayout;
    private LinearLayout importBirthdayLayout;
    TextView birthdayTimeText;
    NoticeTextView birthdayNoticeText;
    EditText memorialTitleEdit;
    private LinearLayout memorialTimeLayout;
    private LinearLayout memorialNoticeLayout;
    private LinearLayout memorialReplyLayout;
    TextView memorialTimeText;
    NoticeTextView memorialNoticeText;
    TextView memorialReplyText;
    EditText countdownTitleEdit;
    private LinearLayout countdownTimeLayout;
    private LinearLayout countdownNoticeLayout;
    private LinearLayout countdownReplyLayout;
    TextView countdownTimeText2;
    NoticeTextView countdownNoticeText;
    TextView countdownReplyText;

    /**
     * Container of the date wheel. Back, save, type switching, the key handler and most row taps
     * set it to GONE, so it never stays open behind another screen.
     */
    LinearLayout wheelLayout;
    LinearLayout wheelLayout1;
    LinearLayout wheelLayout2;
    private ImageButton wheelBackButton;
    private ImageButton wheelSaveButton;
    TextView wheelContent1;
    TextView wheelContent2;
    private ListDialog listDialog;
    private ConfirmDialog confirmDialog = null;
    /**
     * Receives the numeric messages posted in this class: 1000 to 1002 on the wheel paths and 2000
     * to 2002 after picker results. These message codes are a separate channel from the
     * startActivityForResult request codes, even where the numbers match.
     */
    Handler handler = new FestivalHandler(this);

    // contact
    public JSONArray contacts = new JSONArray();
    /**
     * Filled by parseContacts from contacts, or holds the single person loaded with an edited
     * birthday. saveEvent stores only the first item. Its size decides whether the contact button
     * shows the edit/remove list or opens the picker.
     */
    ArrayList<PeopleItem> peopleItems = new ArrayList<PeopleItem>();

    WheelView birthdayWheelView;
    WheelPickerView memorialWheelView;

    /**
     * Month is 1-based throughout. An isNormal value of 1 selects the formatDate branch that uses
     * the year, month and day unit strings; any other value selects the CnNongLiManager tables.
     */
    int birthYear, birthMonth, birthDay, birthIsNormal = 1, birthHour, birthMinute;
    // false：具体年份；true：未设置年份
    boolean isUnSetYear_birthday = false;
    /**
     * One day in seconds, matching flag index 6, which is preset in birthAdvanceFlags. It is sent
     * to the reminder picker as ringTime and changes only when preload data carries an advance.
     */
    private int birthAdvanceSeconds = 86400;
    /**
     * Reminder offsets in seconds. The array is null until it is loaded, preloaded or returned by
     * the picker, and it is saved into the birthday bean exactly as it stands, null included.
     */
    private int[] birthAdvances;
    /**
     * Label shown in the notice row. onCreate sets it to noticeNames[6], and it is rebuilt from
     * the flags after a picker result or a load.
     */
    String birthAdvanceText = "";
    private String yearUnit, monthUnit, dayUnit;

    int memorialYear, memorialMonth, memorialDay, memorialIsNormal = 1, memorialHour, memorialMinute;
    // false：具体年份；true：未设置年份
    boolean isUnSetYear_memorial = false;
    private int memorialAdvanceSeconds = 86400;
    private int[] memorialAdvances;
    String memorialAdvanceText = "";
    /**
     * Memorial repeat code, defaulting to 1. A code of 3 is sent to the repeat picker as 4, and a
     * 4 is stored as 3 by saveEvent.
     */
    int memorialCycle = 1;
    int memorialCycleWeek = 0;
    String memorialCycleText = "";

    int countdownYear, countdownMonth, countdownDay, countdownHour, countdownMinute, countdownIsNormal = 1;
    private int countdownAdvanceSeconds = 86400;
    private int[] countdownAdvances;
    String countdownDateText, countdownTimeText, countdownAdvanceText = "";
    /**
     * The countdown repeat code starts at 0. When nothing sets it, the reply row shows
     * repeatNames[0] instead of a cycleText label.
     */
    int countdownCycle = 0, countdownCycleWeek = 0;
    String countdownCycleText = "";

    /**
     * Read from the sub_catid extra in initFromIntent, defaulting to 1003.
     */
    public int subCatId = 1003;
    String birthDateText;
    String birthTimeText;
    String memorialDateText;
    String memorialTimeString;
    private String[] noticeNames;
    String[] repeatNames;

    /**
     * Both animations are loaded at the end of initFromIntent with a 300 ms duration.
     * slideOutAnimation is applied when the wheel is closed by its own back or save button.
     */
    Animation slideInAnimation;
    Animation slideOutAnimation;

    private String[] contactOptions;

    // 提醒选项标记，对应秒数：-1，0，300,900,1800,3600,86400,172800,259200
    boolean[] birthAdvanceFlags = new boolean[] { false, false, false, false, false, false, true, false, false };
    boolean[] memorialAdvanceFlags = new boolean[] { false, false, false, false, false, false, true, false, false };
    boolean[] countdownAdvanceFlags = new boolean[] { false, false, false, false, false, false, true, false, false };
    /**
     * Seconds for each flag index, read by flagsToAdvances. toSelectionFlags and advanceLabel
     * hard-code the same order, so all three must change together.
     */
    private int[] reminderValuesArray = new int[] { -1, 0, 300, 900, 1800, 3600, 86400, 172800, 259200 };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                if (eventType == typeBirthday) {
                    // Example: returned flags with indexes 2 and 5 set give the text
                    // noticeNames[2],noticeNames[5] and the advances {300, 3600}.
                    birthAdvanceFlags = data.getExtras().getBooleanArray("Selected");
                    birthAdvanceText = selectedAdvanceText(birthAdvanceFlags);
                    birthAdvances = flagsToAdvances(birthAdvanceFlags);
                    handler.sendEmptyMessage(2000);
                } else if (eventType == typeMemorial) {
                    memorialAdvanceFlags = data.getExtras().getBooleanArray("Selected");
                    memorialAdvanceText = selectedAdvanceText(memorialAdvanceFlags);
                    memorialAdvances = flagsToAdvances(memorialAdvanceFlags);
                    handler.sendEmptyMessage(2000);
                } else if (eventType == typeCountdown) {
                    countdownAdvanceFlags = data.getExtras().getBooleanArray("Selected");
                    countdownAdvanceText = selectedAdvanceText(countdownAdvanceFlags);
                    countdownAdvances = flagsToAdvances(countdownAdvanceFlags);
                    handler.sendEmptyMessage(2000);
                }

            } else if (requestCode == 1010) { // 跳转
                // finish is called first so this screen leaves the back stack; then the main
                // screen is opened with showImportedBirth set to true.
                finish();
                Intent intent = new Intent(AddFestivalActivity.this, MainActivity.class);
                intent.putExtra("showImportedBirth", true);
                startActivity(intent);
            } else if (requestCode == 2000) {
                if (eventType == 2) {
                    memorialCycle = data.getIntExtra("cycle", 1);
                    memorialCycleWeek = data.getIntExtra("cycleWeek", 0);
                    memorialCycleText = data.getStringExtra("cycleStr");
                } else if (eventType == 3) {
                    countdownCycle = data.getIntExtra("cycle", 0);
                    countdownCycleWeek = data.getIntExtra("cycleWeek", 0);
                    countdownCycleText = data.getStringExtra("cycleStr");
                }
                handler.sendEmptyMessage(2001);
            } else if (requestCode == 2001) {
                // The contact picker returns its selection as a JSON array string. If parsing
                // fails, contacts keeps its previous array, and message 2002 is posted only when
                // the array has entries.
                String contactsStr = data.getStringExtra("contacts");
                try {
                    contacts = new JSONArray(contactsStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (contacts.length() > 0) {
                    handler.sendEmptyMessage(2002);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            wheelLayout.setVisibility(View.GONE);
            exitActivity();
        } else if (v == saveButton) {

            wheelLayout.setVisibility(View.GONE);
            // A non-blank title is required for the active type only; a title of only spaces
            // counts as empty after trim. The dialog is created and titled once. Its buttons and
            // message are set on every show because each type uses its own listeners and text.
            if (this.eventType == this.typeBirthday) {
                if (TextUtils.isEmpty(birthdayNameEdit.getText().toString().trim())) {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(this);
                        confirmDialog.setTitle(R.string.birth_dialog_title);
                    }
                    confirmDialog.setPositiveButton(getString(R.string.birth_input), new BirthdayInputListener(this));
                    confirmDialog.setNegativeButton(getString(R.string.birth_cancle), new BirthdayCancelListener(this));
                    confirmDialog.setMessage(getString(R.string.birth_tip));
                    confirmDialog.show();
                    return;
                }

            } else if (eventType == typeMemorial) {
                if (TextUtils.isEmpty(memorialTitleEdit.getText().toString().trim())) {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(this);
                        confirmDialog.setTitle(R.string.birth_dialog_title);
                    }
                    confirmDialog.setPositiveButton(getString(R.string.birth_input), new MemorialInputListener(this));
                    confirmDialog.setNegativeButton(getString(R.string.birth_cancle), new MemorialCancelListener(this));
                    confirmDialog.setMessage(getString(R.string.birth_mem));
                    confirmDialog.show();
                    return;
                }

            } else if (eventType == typeCountdown) {
                if (TextUtils.isEmpty(countdownTitleEdit.getText().toString().trim())) {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(this);
                        confirmDialog.setTitle(R.string.birth_dialog_title);
                    }
                    confirmDialog.setPositiveButton(getString(R.string.birth_input), new CountdownInputListener(this));
                    confirmDialog.setNegativeButton(getString(R.string.birth_cancle), new CountdownCancelListener(this));
                    confirmDialog.setMessage(getString(R.string.birth_cnt));
                    confirmDialog.show();
                    return;
                }
            }

            // A positive id means the insert or update succeeded. Only then is the pending guide
            // data cleared, the guide event posted for preloaded entries, and the alarm refreshed
            // from the saved bean's id, flag, lineType and sub_catid. setResult and exit below run
            // whatever the id is.
            long id = this.saveEvent();
            if (id > 0) {
                if (preloadFlag && preloadData != null) {
                    AppGlobals.pendingGuideData = null;
                    EventBus.getDefault().post(new EventMessage(guideId));
                }
                AlarmSyncManager.getInstance(appContext).updateAlarm(eventData.id, eventData.flag, eventData.lineType,
                        eventData.sub_catid);
            }
            setResult(RESULT_OK);
            exitActivity();
        } else if (v == birthToggle) {
            switchType(this.typeBirthday);
        } else if (v == memorialToggle) {
            switchType(this.typeMemorial);
        } else if (v == countdownToggle) {
            switchType(this.typeCountdown);
        } else if (v == birthdayContactButton) {
            CalendarUtils.hideInput(this.birthdayNameEdit);
            wheelLayout.setVisibility(View.GONE);
            int version = Integer.parseInt(Build.VERSION.SDK);
            if (version >= 5) {
                if (peopleItems.size() > 0) {
                    new ListDialog(AddFestivalActivity.this, contactOptions,
                            new ContactsSelectListener(AddFestivalActivity.this)).show();
                } else {
                    Intent intent = new Intent(AddFestivalActivity.this, SelectContactActivity.class);
                    intent.putExtra("catid", String.valueOf(1003));
                    intent.putExtra("contacts", "");
                    AddFestivalActivity.this.startActivityForResult(intent, 2001);
                }
            } else {
                Toast.makeText(AddFestivalActivity.this, R.string.import_error, Toast.LENGTH_SHORT).show();
            }
        } else if (v == birthdayTimeLayout) {
            // Copies the birthday values into the shared saved* slots before the wheel is shown,
            // so the wheel handling starts from them. If the keyboard is up, the tap only hides it
            // and records the tap in hadCloseKeyboard; otherwise message 1000 is posted at once.
            savedYear = birthYear;
            savedMonth = birthMonth;
            savedDay = birthDay;
            savedIsNormal = birthIsNormal;
            savedYearUnset = isUnSetYear_birthday;
            savedDateText = birthDateText;
            savedHour = birthHour;
            savedMinute = birthMinute;
            savedTimeText = birthTimeText;
            if (keyboardShowing) {
                CalendarUtils.hideInput(this.birthdayNameEdit);
                hadCloseKeyboard = true;
            } else {
                handler.sendEmptyMessage(1000);
            }
        } else if (v == birthdayNoticeLayout) {
            CalendarUtils.hideInput(this.birthdayNameEdit);
            wheelLayout.setVisibility(View.GONE);
            // The reminder picker receives the current flags and the default seconds. Its answer
            // returns as request 1000 and lands in whichever type is active at that time.
            Intent intent = new Intent(AddFestivalActivity.this, SettingNoticeAdvanceActivity.class);
            Bundle bl = new Bundle();
            bl.putBooleanArray("Selected", birthAdvanceFlags);
            intent.putExtras(bl);
            intent.putExtra("ringTime", birthAdvanceSeconds);
            AddFestivalActivity.this.startActivityForResult(intent, 1000);
        } else if (v == importBirthdayLayout) {
            CalendarUtils.hideInput(this.birthdayNameEdit);
            wheelLayout.setVisibility(View.GONE);
            // Builds a one-option list for importing birthdays; the choice is handled by
            // RenrenImportListener.
            String[] options = new String[1];
            options[0] = getString(R.string.import_from_renren);
            listDialog = new ListDialog(AddFestivalActivity.this, options, new RenrenImportListener(
                    AddFestivalActivity.this));
            listDialog.show();
        } else if (v == memorialTimeLayout) {
            // Same snapshot as the birthday row, taken from the memorial fields into the shared
            // saved* slots.
            savedYear = memorialYear;
            savedMonth = memorialMonth;
            savedDay = memorialDay;
            savedIsNormal = memorialIsNormal;
            savedYearUnset = isUnSetYear_memorial;
            savedDateText = memorialDateText;
            savedHour = memorialHour;
            savedMinute = memorialMinute;
            savedTimeText = memorialTimeString;
            if (keyboardShowing) {
                CalendarUtils.hideInput(this.memorialTitleEdit);
                hadCloseKeyboard = true;
            } else {
                handler.sendEmptyMessage(1000);
            }
        } else if (v == memorialNoticeLayout) {
            CalendarUtils.hideInput(this.memorialTitleEdit);
            wheelLayout.setVisibility(View.GONE);
            Intent intent = new Intent(AddFestivalActivity.this, SettingNoticeAdvanceActivity.class);
            Bundle bl = new Bundle();
            bl.putBooleanArray("Selected", memorialAdvanceFlags);
            intent.putExtras(bl);
            intent.putExtra("ringTime", memorialAdvanceSeconds);
            AddFestivalActivity.this.startActivityForResult(intent, 1000);
        } else if (v == memorialReplyLayout) {// 设置提醒周期
            CalendarUtils.hideInput(this.memorialTitleEdit);
            wheelLayout.setVisibility(View.GONE);
            Intent intent = new Intent(AddFestivalActivity.this, SettingNoticeRepeatActivity.class);
            // The repeat picker receives 4 where the stored code is 3; for example memorialCycle 3
            // is sent as cycle 4, while other codes pass unchanged. saveEvent turns a returned 4
            // back into 3. The calendar flag memorialIsNormal is sent with the cycle.
            int noticeRepeatCycle = memorialCycle;
            if (memorialCycle == 3) {
                noticeRepeatCycle = 4;
            }
            intent.putExtra("cycle", noticeRepeatCycle);
            intent.putExtra("cycleWeek", memorialCycleWeek);
            intent.putExtra("isNormal", memorialIsNormal);
            AddFestivalActivity.this.startActivityForResult(intent, 2000);
        } else if (v == countdownTimeLayout) {
            // Countdown has no unset-year state, so savedYearUnset is not written from this
            // row.
            savedYear = countdownYear;
            savedMonth = countdownMonth;
            savedDay = countdownDay;
            savedIsNormal = countdownIsNormal;
            savedDateText = countdownDateText;
            savedHour = countdownHour;
            savedMinute = countdownMinute;
            savedTimeText = countdownTimeText;

            // Same keyboard rule as the birthday row: hide the keyboard and record the tap, or
            // post 1000 when no keyboard is showing.
            if (keyboardShowing) {
                CalendarUtils.hideInput(this.countdownTitleEdit);
                hadCloseKeyboard = true;
            } else {
                handler.sendEmptyMessage(1000);
            }
        } else if (v == countdownNoticeLayout) {
            CalendarUtils.hideInput(this.countdownTitleEdit);
            wheelLayout.setVisibility(View.GONE);
            Intent intent = new Intent(AddFestivalActivity.this, SettingNoticeAdvanceActivity.class);
            Bundle bl = new Bundle();
            bl.putBooleanArray("Selected", countdownAdvanceFlags);
            intent.putExtras(bl);
            intent.putExtra("ringTime", countdownAdvanceSeconds);
            AddFestivalActivity.this.startActivityForResult(intent, 1000);
        } else if (v == countdownReplyLayout) {// 设置提醒周期
            CalendarUtils.hideInput(this.countdownTitleEdit);
            wheelLayout.setVisibility(View.GONE);
            Intent intent = new Intent(AddFestivalActivity.this, SettingNoticeRepeatActivity.class);
            // Uses the same 3-to-4 mapping as the memorial branch, applied to the countdown cycle
            // and its calendar flag.
            int noticeCycle = countdownCycle;
            if (countdownCycle == 3) {
                noticeCycle = 4;
            }
            intent.putExtra("cycle", noticeCycle);
            intent.putExtra("cycleWeek", countdownCycleWeek);
            intent.putExtra("isNormal", countdownIsNormal);
            AddFestivalActivity.this.startActivityForResult(intent, 2000);
        }

        else if (v == wheelLayout1) {
            // The first wheel panel posts 1000, the same message a date row posts; the second
            // panel posts 1001.
            handler.sendEmptyMessage(1000);
        } else if (v == wheelLayout2) {
            handler.sendEmptyMessage(1001);
        } else if (v == wheelBackButton) {
            // Closing with the wheel's back button keeps the field values. Only the wheel's save
            // button goes on to post 1002.
            wheelLayout.setAnimation(slideOutAnimation);
            wheelLayout.setVisibility(View.GONE);
        } else if (v == wheelSaveButton) {
            wheelLayout.setAnimation(slideOutAnimation);
            wheelLayout.setVisibility(View.GONE);
            handler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: noticeNames must be loaded before the default reminder texts are
        // set, bindViews must run before initFromIntent writes into the views, and applyTheme
        // receives the root that bindViews found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_festival);

        appContext = this.getApplicationContext();
        this.syncManager = SyncManager.getInstance(appContext);
        this.databaseManager = DatabaseManager.getInstance(appContext);
        noticeNames = this.getResources().getStringArray(R.array.notice_name_arr);
        repeatNames = this.getResources().getStringArray(R.array.noticeRepeat);

        // noticeNames[6] is the label for index 6, the one-day flag that each flag array starts
        // with.
        birthAdvanceText = noticeNames[6];
        memorialAdvanceText = noticeNames[6];
        countdownAdvanceText = noticeNames[6];

        bindViews();
        initFromIntent();
        this.applyTheme(rootLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the wheel if it is open and otherwise exits the screen. The key is
        // consumed in both cases; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wheelLayout.getVisibility() == View.VISIBLE) {
                wheelLayout.setVisibility(View.GONE);
                return true;
            } else {
                exitActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onExitPrepare() {
        // Hides the keyboard for all three edit fields, because any of them may hold focus when
        // the screen closes.
        CalendarUtils.hideInput(this.birthdayNameEdit);
        CalendarUtils.hideInput(this.countdownTitleEdit);
        CalendarUtils.hideInput(this.memorialTitleEdit);
        super.onExitPrepare();
    }

    private void loadEventData() {

        // Reads the row for catIdValue into eventData by column position 0 to 30, so the select
        // order of queryById must match these indexes. A null or empty cursor leaves the bean
        // untouched. The cursor is closed in finally even if a getter throws.
        Cursor cursor = DatabaseManager.getInstance(appContext).queryById(catIdValue);

        try {
        if (cursor != null && cursor.moveToFirst()) {
            this.eventData.id = cursor.getInt(0);
            this.eventData.sid = cursor.getString(1);
            this.eventData.flag = cursor.getInt(2);
            this.eventData.isSyn = cursor.getInt(3);
            this.eventData.tx = cursor.getLong(4);
            this.eventData.lineType = cursor.getInt(5);
            // The non-greedy pattern removes each <...> run on its own, so "<b>Trip</b>" becomes
            // "Trip".
            this.eventData.title = cursor.getString(6).replaceAll("<.*?>", "");
            this.eventData.note = cursor.getString(7);
            this.eventData.catId = cursor.getInt(8);
            this.eventData.isRing = cursor.getInt(9);
            this.eventData.ring = cursor.getString(10);
            this.eventData.isNormal = cursor.getInt(11);
            this.eventData.syear = cursor.getInt(12);
            this.eventData.smonth = cursor.getInt(13);
            this.eventData.sdate = cursor.getInt(14);
            this.eventData.shour = cursor.getInt(15);
            this.eventData.sminute = cursor.getInt(16);
            this.eventData.nyear = cursor.getInt(17);
            this.eventData.nmonth = cursor.getInt(18);
            this.eventData.ndate = cursor.getInt(19);
            this.eventData.nhour = cursor.getInt(20);
            this.eventData.nminute = cursor.getInt(21);
            this.eventData.advance = cursor.getLong(22);
            this.eventData.cycle = cursor.getInt(23);
            this.eventData.cycleWeek = cursor.getInt(24);
            this.eventData.data = cursor.getString(25);
            this.eventData.otherData = cursor.getString(26);
            this.eventData.time = cursor.getLong(27);
            this.eventData.sub_catid = cursor.getInt(28);
            this.eventData.format_versioncode = cursor.getInt(29);
            this.eventData.update_time = cursor.getLong(30);

            // For entries with isNormal 0, a stored day above 30 is lowered to 30; for example day
            // 31 becomes 30.
            if (eventData.isNormal == 0 && eventData.sdate > 30) {
                eventData.sdate = 30;
            }
            // convert2DataBean fills birthdayData or festivalData from the data column, and the
            // string snapshot is taken after that parse.
            eventData.convert2DataBean(eventData.data);
            eventDataString = eventData.beanToString();
            // A memorial saved with cycle 0 and no year (syear 0) is given cycle 1.
            if (eventData.sub_catid == 1004 && eventData.cycle == 0 && eventData.syear == 0) {
                eventData.cycle = 1;
            }
            // Advances come from birthdayData for sub-category 1003 and from festivalData
            // otherwise. festivalData advances are routed to the memorial array for 1004 and the
            // countdown array for 1005; any other sub-category fills no array.
            if (eventData.sub_catid == 1003) {
                if (eventData.birthdayData != null) {
                    if (eventData.birthdayData.advances != null)
                        birthAdvances = eventData.birthdayData.advances;
                }
            } else {
                if (eventData.festivalData != null) {
                    if (eventData.festivalData.advances != null) {
                        if (eventData.sub_catid == 1004) {
                            memorialAdvances = eventData.festivalData.advances;
                        } else if (eventData.sub_catid == 1005) {
                            countdownAdvances = eventData.festivalData.advances;
                        }
                    }
                }
            }
            // Only a type whose advances were found gets new flags; the other types keep their
            // one-day default.
            if (birthAdvances != null)
                birthAdvanceFlags = toSelectionFlags(birthAdvances);
            if (memorialAdvances != null)
                memorialAdvanceFlags = toSelectionFlags(memorialAdvances);
            if (countdownAdvances != null)
                countdownAdvanceFlags = toSelectionFlags(countdownAdvances);
        }
        } finally {
        if (cursor != null) {
            cursor.close();
        }
        }
    }

    private void bindViews() {
        // The root layout gets ResizeListener and the transparent layer gets
        // TransparentTouchListener before the rest of the views are looked up.
        rootLayout = (LifePublishRelativeLayout) findViewById(R.id.rl_root);
        rootLayout.setResizeableScrollViewListener(new ResizeListener(AddFestivalActivity.this));
        transparentLayer = (FrameLayout) findViewById(R.id.fl_trans);
        transparentLayer.setOnTouchListener(new TransparentTouchListener(AddFestivalActivity.this));

        backButton = (Button) findViewById(R.id.btn_back);
        saveButton = (Button) findViewById(R.id.btn_save);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        birthToggle = (RelativeLayout) findViewById(R.id.ll_togglebutton_1);
        memorialToggle = (RelativeLayout) findViewById(R.id.ll_togglebutton_2);
        countdownToggle = (RelativeLayout) findViewById(R.id.ll_togglebutton_3);
        birthToggle.setOnClickListener(this);
        memorialToggle.setOnClickListener(this);
        countdownToggle.setOnClickListener(this);

        birthTitleText = (TextView) findViewById(R.id.text_title_bir);
        birthIcon = (ImageView) findViewById(R.id.imageView_bir);
        countdownTitleText = (TextView) findViewById(R.id.text_title_countdown);
        countdownIcon = (ImageView) findViewById(R.id.imageView_countdown);
        memorialTitleText = (TextView) findViewById(R.id.text_title_memorial);
        memorialIcon = (ImageView) findViewById(R.id.imageView_memorial);
        // Runs with the initial birthday type, before the intent has been read. initFromIntent
        // then calls switchType, which redraws the tabs for the real type.
        updateTypeTabs(eventType);
        // 生日
        birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
        birthdayNameEdit = (EditText) findViewById(R.id.et_birthday_name);
        birthdayContactButton = (FrameLayout) findViewById(R.id.iv_birthday);
        birthdayContactButton.setOnClickListener(this);
        birthdayTimeLayout = (LinearLayout) findViewById(R.id.ll_select_time_birthday);
        birthdayTimeLayout.setOnClickListener(this);
        birthdayNoticeLayout = (LinearLayout) findViewById(R.id.ll_select_notice_birthday);
        birthdayNoticeLayout.setOnClickListener(this);
        birthdayTimeText = (TextView) findViewById(R.id.text_time_birthday);
        birthdayNoticeText = (NoticeTextView) findViewById(R.id.text_notice_birthday);
        importBirthdayLayout = (LinearLayout) findViewById(R.id.ll_import_birthday);
        importBirthdayLayout.setOnClickListener(this);
        // 纪念日
        memorialLayout = (LinearLayout) findViewById(R.id.ll_memorial);
        memorialTitleEdit = (EditText) findViewById(R.id.et_memorial_title);
        memorialTimeLayout = (LinearLayout) findViewById(R.id.ll_select_time_memorial);
        memorialTimeLayout.setOnClickListener(this);
        memorialNoticeLayout = (LinearLayout) findViewById(R.id.ll_select_notice_memorial);
        memorialNoticeLayout.setOnClickListener(this);
        memorialReplyLayout = (LinearLayout) findViewById(R.id.ll_select_reply_memorial);
        memorialReplyLayout.setOnClickListener(this);
        memorialTimeText = (TextView) findViewById(R.id.text_time_memorial);
        memorialNoticeText = (NoticeTextView) findViewById(R.id.text_notice_memorial);
        memorialReplyText = (TextView) findViewById(R.id.text_reply_memorial);
        // 倒数日
        countdownLayout = (LinearLayout) findViewById(R.id.ll_countdown);
        countdownTitleEdit = (EditText) findViewById(R.id.et_countdown_title);
        countdownTimeLayout = (LinearLayout) findViewById(R.id.ll_select_time_countdown);
        countdownTimeLayout.setOnClickListener(this);
        countdownNoticeLayout = (LinearLayout) findViewById(R.id.ll_select_notice_countdown);
        countdownNoticeLayout.setOnClickListener(this);
        countdownReplyLayout = (LinearLayout) findViewById(R.id.ll_select_reply_countdown);
        countdownReplyLayout.setOnClickListener(this);
        countdownTimeText2 = (TextView) findViewById(R.id.text_time_countdown);
        countdownNoticeText = (NoticeTextView) findViewById(R.id.text_notice_countdown);
        countdownReplyText = (TextView) findViewById(R.id.text_reply_countdown);

        wheelLayout = (LinearLayout) findViewById(R.id.layout_wheel);
        wheelLayout1 = (LinearLayout) findViewById(R.id.layout_wheel_1);
        wheelLayout1.setOnClickListener(this);
        wheelLayout2 = (LinearLayout) findViewById(R.id.layout_wheel_2);
        wheelLayout2.setOnClickListener(this);
        wheelBackButton = (ImageButton) findViewById(R.id.btn_wheel_back);
        wheelBackButton.setOnClickListener(this);
        wheelSaveButton = (ImageButton) findViewById(R.id.btn_wheel_save);
        // The wheel save button is tinted from the SettingsManager theme colour, whereas the tabs
        // use AppConstants.themeColor.
        wheelSaveButton.setBackgroundColor(SettingsManager.getInstance(this).getThemeColor());
        wheelSaveButton.setOnClickListener(this);
        wheelContent1 = (TextView) findViewById(R.id.tv_wheel_1_content);
        wheelContent2 = (TextView) findViewById(R.id.tv_wheel_2_content);
    }

    /**
     * Chooses the type from the sub_catid extra, then fills all three field groups from one
     * source: guide preload data, a new entry with optional year, month and date extras, or the
     * stored row when catid is set. In the preload and edit paths only the active type's tab stays
     * visible, and it is made unclickable so the type cannot change. The unit strings are read
     * before any formatDate call, and the animations are loaded at the end on every path.
     */
    private void initFromIntent() {
        subCatId = this.getIntent().getIntExtra("sub_catid", 1003);
        // A sub_catid other than 1003, 1004 or 1005 falls back to birthday in toEventType.
        eventType = this.toEventType(subCatId);
        switchType(eventType);
        yearUnit = getString(R.string.str_year);
        monthUnit = getString(R.string.str_month);
        dayUnit = getString(R.string.str_day);
        contactOptions = this.getResources().getStringArray(R.array.contactEditAndRemove);
        // Preload values arrive as strings. Each one is parsed in its own try block, so a bad
        // value leaves only its own fields unchanged while the rest still apply.
        if (this.preloadFlag && this.preloadData != null) {
            isNewEvent = true;
            Calendar c = Calendar.getInstance();

            if (eventType == typeBirthday) {
                birthToggle.setVisibility(View.VISIBLE);
                birthToggle.setClickable(false);
                birthIcon.setVisibility(View.GONE);
                memorialToggle.setVisibility(View.GONE);
                countdownToggle.setVisibility(View.GONE);
                birthdayNameEdit.setText(preloadData.title);
                birthdayNameEdit.setSelection(preloadData.title.length());
                if (!TextUtils.isEmpty(preloadData.start_time)) {
                    try {
                        // start_time is parsed as epoch milliseconds. The +1 turns Calendar's
                        // 0-based month into the 1-based month these fields use.
                        c.setTimeInMillis(Long.parseLong(preloadData.start_time));
                        birthYear = c.get(Calendar.YEAR);
                        birthMonth = c.get(Calendar.MONTH) + 1;
                        birthDay = c.get(Calendar.DAY_OF_MONTH);
                        birthHour = c.get(Calendar.HOUR_OF_DAY);
                        birthMinute = c.get(Calendar.MINUTE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    birthYear = c.get(Calendar.YEAR);
                    birthMonth = c.get(Calendar.MONTH) + 1;
                    birthDay = c.get(Calendar.DAY_OF_MONTH);
                    birthHour = c.get(Calendar.HOUR_OF_DAY);
                    birthMinute = c.get(Calendar.MINUTE);
                }
                if (!TextUtils.isEmpty(preloadData.is_normal)) {
                    try {
                        birthIsNormal = Integer.parseInt(preloadData.is_normal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A preloaded advance becomes a one-element array, so at most one flag is set; for
                // example "3600" sets flag index 5 and the label noticeNames[5]. A value outside
                // the nine known offsets sets no flag and yields an empty label.
                if (!TextUtils.isEmpty(preloadData.advance)) {
                    try {
                        birthAdvanceSeconds = Integer.parseInt(preloadData.advance);
                        birthAdvances = new int[] { birthAdvanceSeconds };
                        birthAdvanceFlags = toSelectionFlags(birthAdvances);
                        birthAdvanceText = advanceLabel(birthAdvanceSeconds);
                        birthdayNoticeText.setText(birthAdvanceText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    birthdayNoticeText.setText(birthAdvanceText);
                }
            } else {
                // Types other than the preloaded one still get the current date and time and their
                // default texts.
                birthYear = c.get(Calendar.YEAR);
                birthMonth = c.get(Calendar.MONTH) + 1;
                birthDay = c.get(Calendar.DAY_OF_MONTH);
                birthHour = c.get(Calendar.HOUR_OF_DAY);
                birthMinute = c.get(Calendar.MINUTE);
                birthdayNoticeText.setText(birthAdvanceText);
            }

            if (eventType == typeMemorial) {
                birthToggle.setVisibility(View.GONE);
                memorialToggle.setVisibility(View.VISIBLE);
                memorialToggle.setClickable(false);
                memorialIcon.setVisibility(View.GONE);
                countdownToggle.setVisibility(View.GONE);
                memorialTitleEdit.setText(preloadData.title);
                memorialTitleEdit.setSelection(preloadData.title.length());
                if (!TextUtils.isEmpty(preloadData.start_time)) {
                    try {
                        c.setTimeInMillis(Long.parseLong(preloadData.start_time));
                        memorialYear = c.get(Calendar.YEAR);
                        memorialMonth = c.get(Calendar.MONTH) + 1;
                        memorialDay = c.get(Calendar.DAY_OF_MONTH);
                        memorialHour = c.get(Calendar.HOUR_OF_DAY);
                        memorialMinute = c.get(Calendar.MINUTE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    memorialYear = c.get(Calendar.YEAR);
                    memorialMonth = c.get(Calendar.MONTH) + 1;
                    memorialDay = c.get(Calendar.DAY_OF_MONTH);
                    memorialHour = c.get(Calendar.HOUR_OF_DAY);
                    memorialMinute = c.get(Calendar.MINUTE);
                }
                if (!TextUtils.isEmpty(preloadData.is_normal)) {
                    try {
                        memorialIsNormal = Integer.parseInt(preloadData.is_normal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(preloadData.advance)) {
                    try {
                        memorialAdvanceSeconds = Integer.parseInt(preloadData.advance);
                        memorialAdvances = new int[] { memorialAdvanceSeconds };
                        memorialAdvanceFlags = toSelectionFlags(memorialAdvances);
                        memorialAdvanceText = advanceLabel(memorialAdvanceSeconds);
                        memorialNoticeText.setText(memorialAdvanceText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    memorialNoticeText.setText(memorialAdvanceText);
                }
                // cycle_type with an optional cycle_week sets the repeat, and a missing cycle_week
                // counts as 0. Without a cycle_type, memorial falls back to cycle 1.
                if (!TextUtils.isEmpty(preloadData.cycle_type)) {
                    try {
                        int cycle = Integer.parseInt(preloadData.cycle_type);
                        int cycleweek = 0;
                        if(!TextUtils.isEmpty(preloadData.cycle_week)) {
                            cycleweek = Integer.parseInt(preloadData.cycle_week);
                        }
                        memorialCycle = cycle;
                        memorialCycleWeek = cycleweek;
                        memorialCycleText = cycleText(memorialCycle,
                                memorialCycleWeek);
                        memorialReplyText.setText(memorialCycleText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    memorialCycle = 1;
                    memorialCycleWeek = 0;
                    memorialCycleText = cycleText(memorialCycle,
                            memorialCycleWeek);
                    memorialReplyText.setText(memorialCycleText);
                }
            } else {
                memorialYear = c.get(Calendar.YEAR);
                memorialMonth = c.get(Calendar.MONTH) + 1;
                memorialDay = c.get(Calendar.DAY_OF_MONTH);
                memorialHour = c.get(Calendar.HOUR_OF_DAY);
                memorialMinute = c.get(Calendar.MINUTE);
                memorialNoticeText.setText(memorialAdvanceText);
                memorialCycle = 1;
                memorialCycleWeek = 0;
                memorialCycleText = cycleText(memorialCycle, memorialCycleWeek);
                memorialReplyText.setText(memorialCycleText);
            }
            if (eventType == typeCountdown) {
                birthToggle.setVisibility(View.GONE);
                memorialToggle.setVisibility(View.GONE);
                countdownToggle.setVisibility(View.VISIBLE);
                countdownToggle.setClickable(false);
                countdownIcon.setVisibility(View.GONE);
                countdownTitleEdit.setText(preloadData.title);
                countdownTitleEdit.setSelection(preloadData.title.length());
                if (!TextUtils.isEmpty(preloadData.start_time)) {
                    try {
                        c.setTimeInMillis(Long.parseLong(preloadData.start_time));
                        countdownYear = c.get(Calendar.YEAR);
                        countdownMonth = c.get(Calendar.MONTH) + 1;
                        countdownDay = c.get(Calendar.DAY_OF_MONTH);
                        countdownHour = c.get(Calendar.HOUR_OF_DAY);
                        countdownMinute = c.get(Calendar.MINUTE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    countdownYear = c.get(Calendar.YEAR);
                    countdownMonth = c.get(Calendar.MONTH) + 1;
                    countdownDay = c.get(Calendar.DAY_OF_MONTH);
                    countdownHour = c.get(Calendar.HOUR_OF_DAY);
                    countdownMinute = c.get(Calendar.MINUTE);
                }
                if (!TextUtils.isEmpty(preloadData.is_normal)) {
                    try {
                        countdownIsNormal = Integer.parseInt(preloadData.is_normal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(preloadData.advance)) {
                    try {
                        countdownAdvanceSeconds = Integer.parseInt(preloadData.advance);
                        countdownAdvances = new int[] { countdownAdvanceSeconds };
                        countdownAdvanceFlags = toSelectionFlags(countdownAdvances);
                        countdownAdvanceText = advanceLabel(countdownAdvanceSeconds);
                        countdownNoticeText.setText(countdownAdvanceText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    countdownNoticeText.setText(countdownAdvanceText);
                }
                if (!TextUtils.isEmpty(preloadData.cycle_type)) {
                    try {
                        int cycle = Integer.parseInt(preloadData.cycle_type);
                        int cycleweek = 0;
                        if(!TextUtils.isEmpty(preloadData.cycle_week)) {
                            cycleweek = Integer.parseInt(preloadData.cycle_week);
                        }
                        countdownCycle = cycle;
                        countdownCycleWeek = cycleweek;
                        countdownCycleText = cycleText(countdownCycle, countdownCycleWeek);
                        countdownReplyText.setText(countdownCycleText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no cycle_type, countdownCycle keeps its current value (0 unless
                    // something set it earlier), and the row shows repeatNames[0].
                    countdownReplyText.setText(repeatNames[0]);
                }
            } else {
                countdownYear = c.get(Calendar.YEAR);
                countdownMonth = c.get(Calendar.MONTH) + 1;
                countdownDay = c.get(Calendar.DAY_OF_MONTH);
                countdownHour = c.get(Calendar.HOUR_OF_DAY);
                countdownMinute = c.get(Calendar.MINUTE);
                countdownNoticeText.setText(countdownAdvanceText);
                countdownReplyText.setText(repeatNames[0]);
            }

            // The branches above only set numbers, so the date and time strings of all three
            // groups are rebuilt here and written to the rows.
            birthDateText = formatDate(birthYear, birthMonth, birthDay, birthIsNormal == 1);
            birthTimeText = CalendarUtils.formatTime(birthHour, birthMinute);

            memorialDateText = formatDate(memorialYear, memorialMonth, memorialDay, memorialIsNormal == 1);
            memorialTimeString = CalendarUtils.formatTime(memorialHour, memorialMinute);

            countdownDateText = formatDate(countdownYear, countdownMonth, countdownDay, countdownIsNormal == 1);
            countdownTimeText = CalendarUtils.formatTime(countdownHour, countdownMinute);

            birthdayTimeText.setText(birthDateText + " " + birthTimeText);
            memorialTimeText.setText(memorialDateText + " " + memorialTimeString);
            countdownTimeText2.setText(countdownDateText + " " + countdownTimeText);

        } else {
            if (eventData == null) {
                eventData = new FestivalBean();
            }
            // A catid of -1 selects the new-entry branch; any other value loads that row for
            // editing.
            catIdValue = this.getIntent().getIntExtra("catid", -1);
            if (catIdValue == -1) {
                isNewEvent = true;
                Calendar c = Calendar.getInstance();
                // The year, month and date extras preset one date for all three types. If any of
                // them is missing or 0, all three use today's date instead; for example a year set
                // with month 0 falls back to today. Hour and minute always come from the current
                // time.
                int firstYear = this.getIntent().getIntExtra("year", 0);
                int firstMonth = this.getIntent().getIntExtra("month", 0);
                int firstDay = this.getIntent().getIntExtra("date", 0);
                if (firstYear == 0 || firstMonth == 0 || firstDay == 0) {
                    birthYear = c.get(Calendar.YEAR);
                    birthMonth = c.get(Calendar.MONTH) + 1;
                    birthDay = c.get(Calendar.DAY_OF_MONTH);
                    memorialYear = c.get(Calendar.YEAR);
                    memorialMonth = c.get(Calendar.MONTH) + 1;
                    memorialDay = c.get(Calendar.DAY_OF_MONTH);
                    countdownYear = c.get(Calendar.YEAR);
                    countdownMonth = c.get(Calendar.MONTH) + 1;
                    countdownDay = c.get(Calendar.DAY_OF_MONTH);
                } else {
                    birthYear = firstYear;
                    birthMonth = firstMonth;
                    birthDay = firstDay;
                    memorialYear = firstYear;
                    memorialMonth = firstMonth;
                    memorialDay = firstDay;
                    countdownYear = firstYear;
                    countdownMonth = firstMonth;
                    countdownDay = firstDay;
                }
                birthHour = c.get(Calendar.HOUR_OF_DAY);
                birthMinute = c.get(Calendar.MINUTE);
                birthDateText = formatDate(birthYear, birthMonth, birthDay, birthIsNormal == 1);
                birthTimeText = CalendarUtils.formatTime(birthHour, birthMinute);

                memorialHour = c.get(Calendar.HOUR_OF_DAY);
                memorialMinute = c.get(Calendar.MINUTE);
                memorialDateText = formatDate(memorialYear, memorialMonth, memorialDay, memorialIsNormal == 1);
                memorialTimeString = CalendarUtils.formatTime(memorialHour, memorialMinute);

                countdownHour = c.get(Calendar.HOUR_OF_DAY);
                countdownMinute = c.get(Calendar.MINUTE);
                countdownDateText = formatDate(countdownYear, countdownMonth, countdownDay, countdownIsNormal == 1);
                countdownTimeText = CalendarUtils.formatTime(countdownHour, countdownMinute);

                birthdayTimeText.setText(birthDateText + " " + birthTimeText);
                memorialTimeText.setText(memorialDateText + " " + memorialTimeString);
                countdownTimeText2.setText(countdownDateText + " " + countdownTimeText);

                birthdayNoticeText.setText(birthAdvanceText);
                memorialNoticeText.setText(memorialAdvanceText);
                countdownNoticeText.setText(countdownAdvanceText);
                // A new memorial repeats with cycle 1 and week 0; a new countdown keeps cycle 0
                // and shows repeatNames[0].
                memorialCycle = 1;
                memorialCycleWeek = 0;
                memorialCycleText = cycleText(memorialCycle, memorialCycleWeek);
                memorialReplyText.setText(memorialCycleText);
                countdownReplyText.setText(repeatNames[0]);
            } else {
                isNewEvent = false;
                try {
                    // A load failure is logged and the screen carries on with whatever the bean
                    // holds.
                    this.loadEventData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Calendar c = Calendar.getInstance();
                if (eventType == typeBirthday) {
                    birthToggle.setVisibility(View.VISIBLE);
                    birthToggle.setClickable(false);
                    birthIcon.setVisibility(View.GONE);
                    memorialToggle.setVisibility(View.GONE);
                    countdownToggle.setVisibility(View.GONE);
                    birthdayNameEdit.setText(eventData.title);
                    birthdayNameEdit.setSelection(eventData.title.length());
                    // A stored year of 0 means no year. The unset flag is raised and birthYear is
                    // given the current year so the wheel has a concrete year, while formatDate
                    // receives 0 and leaves the year out. saveEvent writes 0 back as long as the
                    // flag stays set.
                    birthYear = eventData.syear;
                    if (birthYear == 0) {
                        isUnSetYear_birthday = true;
                        birthYear = c.get(Calendar.YEAR);
                    } else {
                        isUnSetYear_birthday = false;
                    }
                    birthMonth = eventData.smonth;
                    birthDay = eventData.sdate;
                    birthHour = eventData.shour;
                    birthMinute = eventData.sminute;
                    birthIsNormal = eventData.isNormal;
                    // length >= 0 holds for any non-null array, so the label is rebuilt from the
                    // flags whenever loadEventData found advances.
                    if (birthAdvances != null && birthAdvances.length >= 0) {
                        birthAdvanceText = selectedAdvanceText(birthAdvanceFlags);
                    }
                    birthdayNoticeText.setText(birthAdvanceText);

                    // birthdayData holds a single person, so peopleItems has at most one entry
                    // after an edit load.
                    if (eventData.birthdayData != null && eventData.birthdayData.peoples != null) {
                        peopleItems.add(eventData.birthdayData.peoples);
                    }
                    birthDateText = formatDate(isUnSetYear_birthday ? 0 : birthYear, birthMonth, birthDay,
                            birthIsNormal == 1);
                    birthTimeText = CalendarUtils.formatTime(birthHour, birthMinute);
                    birthdayTimeText.setText(birthDateText + " " + birthTimeText);
                }
                if (eventType == typeMemorial) {
                    birthToggle.setVisibility(View.GONE);
                    memorialToggle.setVisibility(View.VISIBLE);
                    memorialToggle.setClickable(false);
                    memorialIcon.setVisibility(View.GONE);
                    countdownToggle.setVisibility(View.GONE);
                    memorialTitleEdit.setText(eventData.title);
                    memorialTitleEdit.setSelection(eventData.title.length());
                    memorialYear = eventData.syear;
                    // Same unset-year rule as the birthday branch: year 0 raises the flag and the
                    // current year is used for editing.
                    if (memorialYear == 0) {
                        isUnSetYear_memorial = true;
                        memorialYear = c.get(Calendar.YEAR);
                    } else {
                        isUnSetYear_memorial = false;
                    }
                    memorialMonth = eventData.smonth;
                    memorialDay = eventData.sdate;
                    memorialHour = eventData.shour;
                    memorialMinute = eventData.sminute;
                    memorialIsNormal = eventData.isNormal;

                    if (memorialAdvances != null && memorialAdvances.length >= 0) {
                        memorialAdvanceText = selectedAdvanceText(memorialAdvanceFlags);
                    }
                    memorialNoticeText.setText(memorialAdvanceText);
                    memorialCycle = eventData.cycle;
                    memorialCycleWeek = eventData.cycleWeek;
                    memorialCycleText = cycleText(memorialCycle, memorialCycleWeek);
                    memorialReplyText.setText(memorialCycleText);

                    memorialDateText = formatDate(isUnSetYear_memorial ? 0 : memorialYear, memorialMonth,
                            memorialDay, memorialIsNormal == 1);
                    // The memorial time is joined from formatTwo of hour and minute with a colon,
                    // while the birthday row uses CalendarUtils.formatTime.
                    memorialTimeString = CalendarUtils.formatTwo(memorialHour) + ":"
                            + CalendarUtils.formatTwo(memorialMinute);
                    memorialTimeText.setText(memorialDateText + " " + memorialTimeString);
                }
                if (eventType == typeCountdown) {
                    birthToggle.setVisibility(View.GONE);
                    memorialToggle.setVisibility(View.GONE);
                    countdownToggle.setVisibility(View.VISIBLE);
                    countdownToggle.setClickable(false);
                    countdownIcon.setVisibility(View.GONE);
                    countdownTitleEdit.setText(eventData.title);
                    countdownTitleEdit.setSelection(eventData.title.length());
                    // Countdown has no unset-year state, so a stored year is used as it is, 0
                    // included.
                    countdownYear = eventData.syear;
                    countdownMonth = eventData.smonth;
                    countdownDay = eventData.sdate;
                    countdownHour = eventData.shour;
                    countdownMinute = eventData.sminute;
                    countdownIsNormal = eventData.isNormal;

                    if (countdownAdvances != null && countdownAdvances.length >= 0) {
                        countdownAdvanceText = selectedAdvanceText(countdownAdvanceFlags);
                    }
                    countdownNoticeText.setText(countdownAdvanceText);
                    countdownCycle = eventData.cycle;
                    countdownCycleWeek = eventData.cycleWeek;
                    countdownCycleText = cycleText(countdownCycle, countdownCycleWeek);
                    countdownReplyText.setText(countdownCycleText);
                    countdownDateText = formatDate(countdownYear, countdownMonth, countdownDay,
                            countdownIsNormal == 1);
                    countdownTimeText = CalendarUtils.formatTwo(countdownHour) + ":"
                            + CalendarUtils.formatTwo(countdownMinute);
                    countdownTimeText2.setText(countdownDateText + " " + countdownTimeText);
                }
            }
        }

        // Both wheel animations run for 300 ms; they are loaded after every path so the wheel
        // buttons can use them.
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        slideInAnimation.setDuration(300);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        slideOutAnimation.setDuration(300);
    }

    @TargetApi(5)
    final void parseContacts() {
        int Len = contacts.length();
        peopleItems.clear();

        for (int i = 0; i < Len; i++) {
            PeopleItem people = new PeopleItem();
            try {
                JSONObject contactJSON = contacts.getJSONObject(i);

                if (contactJSON.has("icon")) {
                    people.icon = contactJSON.getString("icon");
                }
                if (contactJSON.has("phone")) {
                    people.phone = contactJSON.getString("phone");
                }
                if (contactJSON.has("name")) {
                    people.name = contactJSON.getString("name");
                }
                peopleItems.add(people);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 执行保存操作
    private long saveEvent() {
        // Copies only the active type's group into eventData, so values entered under other tabs
        // are not saved. Every branch sets flag 5 for a new entry or 6 for an edit, isSyn 0 and
        // lineType 2. The return value is the insert id or whatever updateEvent returns, and
        // onClick treats a positive value as success.
        long id;
        if (eventData == null) {
            eventData = new FestivalBean();
        }

        if (eventType == typeBirthday) {

            Calendar c = Calendar.getInstance();
            eventData.update_time = System.currentTimeMillis();
            eventData.isSyn = 0;
            eventData.lineType = 2;
            if (isNewEvent) {
                eventData.flag = 5;
            } else {
                eventData.flag = 6;
            }
            eventData.title = birthdayNameEdit.getText().toString().trim();

            // Index 0 is the -1 (no reminder) option: when it is selected isRing is 0, otherwise
            // isRing is 2. advance is 0 in both cases, so the chosen offsets are kept only in the
            // advances array inside data.
            if (birthAdvanceFlags[0] == true) {
                eventData.isRing = 0;
                eventData.advance = 0;
            } else {
                eventData.isRing = 2;
                eventData.advance = 0;
            }

            eventData.isNormal = birthIsNormal;
            if (isUnSetYear_birthday) {
                eventData.syear = 0;
            } else {
                eventData.syear = birthYear;
            }
            eventData.smonth = birthMonth;
            eventData.sdate = birthDay;
            eventData.shour = birthHour;
            eventData.sminute = birthMinute;
            // Calendar.set leaves the seconds and milliseconds taken from getInstance in place, so
            // time carries the current second. The month is passed 0-based, and with an unset year
            // syear is 0 here as well.
            c.set(eventData.syear, eventData.smonth - 1, eventData.sdate, eventData.shour, eventData.sminute);
            eventData.time = c.getTimeInMillis();
            // 计算需提醒的日期
            c.setTimeInMillis(c.getTimeInMillis() - eventData.advance * 1000);

            // Because advance is 0, the n* reminder fields equal the start fields; a start of 9:30
            // gives nhour 9 and nminute 30.
            eventData.nyear = c.get(Calendar.YEAR);
            eventData.nmonth = c.get(Calendar.MONTH) + 1;
            eventData.ndate = c.get(Calendar.DAY_OF_MONTH);
            eventData.nhour = c.get(Calendar.HOUR_OF_DAY);
            eventData.nminute = c.get(Calendar.MINUTE);

            // Birthdays are saved with cycle 1 and week 0 whatever the repeat fields hold.
            eventData.cycle = 1;
            eventData.cycleWeek = 0;
            eventData.sub_catid = 1003;
            DataFestival4BirBean birthdayBean = new DataFestival4BirBean();
            // Only the first chosen person is stored; with none, peoples stays unset.
            if (peopleItems.size() > 0) {
                birthdayBean.peoples = peopleItems.get(0);
            }
            birthdayBean.advances = birthAdvances;
            eventData.birthdayData = birthdayBean;
            // buildData is called after birthdayData is assigned so that data includes the people
            // and advances set just above.
            eventData.data = eventData.buildData();
        } else if (eventType == typeMemorial) {

            // Memorial follows the birthday steps; it differs in its unset-year handling, in using
            // the picker's repeat codes and in storing festivalData.
            Calendar c = Calendar.getInstance();
            eventData.update_time = System.currentTimeMillis();
            eventData.isSyn = 0;
            eventData.lineType = 2;
            if (isNewEvent) {
                eventData.flag = 5;
            } else {
                eventData.flag = 6;
            }
            eventData.title = memorialTitleEdit.getText().toString().trim();
            if (memorialAdvanceFlags[0] == true) {
                eventData.isRing = 0;
                eventData.advance = 0;
            } else {
                eventData.isRing = 2;
                eventData.advance = 0;
            }
            eventData.isNormal = memorialIsNormal;
            if (isUnSetYear_memorial) {
                eventData.syear = 0;
            } else {
                eventData.syear = memorialYear;
            }
            eventData.smonth = memorialMonth;
            eventData.sdate = memorialDay;
            eventData.shour = memorialHour;
            eventData.sminute = memorialMinute;
            c.set(eventData.syear, eventData.smonth - 1, eventData.sdate, eventData.shour, eventData.sminute);
            eventData.time = c.getTimeInMillis();
            // 计算需提醒的日期
            c.setTimeInMillis(c.getTimeInMillis() - eventData.advance * 1000);

            eventData.nyear = c.get(Calendar.YEAR);
            eventData.nmonth = c.get(Calendar.MONTH) + 1;
            eventData.ndate = c.get(Calendar.DAY_OF_MONTH);
            eventData.nhour = c.get(Calendar.HOUR_OF_DAY);
            eventData.nminute = c.get(Calendar.MINUTE);

            // Picker code 4 is stored as 3; for example memorialCycle 4 saves cycle 3, and other
            // codes are saved unchanged.
            eventData.cycle = memorialCycle == 4 ? 3 : memorialCycle;
            eventData.cycleWeek = memorialCycleWeek;

            eventData.sub_catid = 1004;

            DataFestivalBean festivalBean = new DataFestivalBean();
            festivalBean.advances = memorialAdvances;
            eventData.festivalData = festivalBean;
            eventData.data = eventData.buildData();
        } else if (eventType == typeCountdown) {

            // Countdown differs from memorial in having no unset-year case; the year is stored
            // exactly as held.
            Calendar c = Calendar.getInstance();
            eventData.update_time = System.currentTimeMillis();
            eventData.isSyn = 0;
            eventData.lineType = 2;
            if (isNewEvent) {
                eventData.flag = 5;
            } else {
                eventData.flag = 6;
            }
            eventData.title = countdownTitleEdit.getText().toString().trim();

            if (countdownAdvanceFlags[0] == true) {
                eventData.isRing = 0;
                eventData.advance = 0;
            } else {
                eventData.isRing = 2;
                eventData.advance = 0;
            }
            eventData.isNormal = countdownIsNormal;
            eventData.syear = countdownYear;
            eventData.smonth = countdownMonth;
            eventData.sdate = countdownDay;
            eventData.shour = countdownHour;
            eventData.sminute = countdownMinute;
            c.set(eventData.syear, eventData.smonth - 1, eventData.sdate, eventData.shour, eventData.sminute);
            eventData.time = c.getTimeInMillis();

            // 计算需提醒的日期
            c.setTimeInMillis(c.getTimeInMillis() - eventData.advance * 1000);

            eventData.nyear = c.get(Calendar.YEAR);
            eventData.nmonth = c.get(Calendar.MONTH) + 1;
            eventData.ndate = c.get(Calendar.DAY_OF_MONTH);
            eventData.nhour = c.get(Calendar.HOUR_OF_DAY);
            eventData.nminute = c.get(Calendar.MINUTE);
            // Same 4-to-3 mapping as the memorial branch, applied to the countdown cycle.
            eventData.cycle = countdownCycle == 4 ? 3 : countdownCycle;

            eventData.cycleWeek = countdownCycleWeek;

            eventData.sub_catid = 1005;

            DataFestivalBean festivalBean = new DataFestivalBean();
            festivalBean.advances = countdownAdvances;
            eventData.festivalData = festivalBean;
            eventData.data = eventData.buildData();
        }

        if (isNewEvent) {
            // The insert result is cast to int and kept as eventData.id, which the alarm update in
            // onClick reads.
            id = eventData.id = (int) databaseManager.insertEvent(eventData);
        } else {
            id = databaseManager.updateEvent(eventData);
        }
        return id;
    }

    /**
     * Highlights the chosen tab with AppConstants.themeColor text and a visible tinted indicator,
     * and greys out the other two tabs with their indicators hidden. An unknown type changes
     * nothing.
     */
    private void updateTypeTabs(int eventType) {
        if (eventType == typeBirthday) {
            birthTitleText.setTextColor(AppConstants.themeColor);
            birthIcon.setBackgroundColor(AppConstants.themeColor);
            birthIcon.setVisibility(View.VISIBLE);
            memorialTitleText.setTextColor(this.getResources().getColor(R.color.black_50));
            memorialIcon.setVisibility(View.GONE);
            countdownTitleText.setTextColor(this.getResources().getColor(R.color.black_50));
            countdownIcon.setVisibility(View.GONE);
        } else if (eventType == typeMemorial) {
            birthTitleText.setTextColor(this.getResources().getColor(R.color.black_50));
            birthIcon.setVisibility(View.GONE);
            memorialTitleText.setTextColor(AppConstants.themeColor);
            memorialIcon.setVisibility(View.VISIBLE);
            memorialIcon.setBackgroundColor(AppConstants.themeColor);
            countdownTitleText.setTextColor(this.getResources().getColor(R.color.black_50));
            countdownIcon.setVisibility(View.GONE);
        } else if (eventType == typeCountdown) {
            birthTitleText.setTextColor(this.getResources().getColor(R.color.black_50));
            birthIcon.setVisibility(View.GONE);
            memorialTitleText.setTextColor(this.getResources().getColor(R.color.black_50));
            memorialIcon.setVisibility(View.GONE);
            countdownIcon.setVisibility(View.VISIBLE);
            countdownTitleText.setTextColor(AppConstants.themeColor);
            countdownIcon.setBackgroundColor(AppConstants.themeColor);

        }
    }

    /**
     * Closes the wheel, records the type, shows only that type's form and raises the keyboard on
     * its title field. An unknown value only closes the wheel.
     */
    public void switchType(int type) {
        wheelLayout.setVisibility(View.GONE);
        if (type == typeBirthday) {
            eventType = typeBirthday;
            this.updateTypeTabs(eventType);
            birthdayLayout.setVisibility(View.VISIBLE);
            memorialLayout.setVisibility(View.GONE);
            countdownLayout.setVisibility(View.GONE);
            CalendarUtils.showInput(birthdayNameEdit);
        } else if (type == typeMemorial) {
            eventType = typeMemorial;
            this.updateTypeTabs(eventType);
            birthdayLayout.setVisibility(View.GONE);
            memorialLayout.setVisibility(View.VISIBLE);
            countdownLayout.setVisibility(View.GONE);
            CalendarUtils.showInput(memorialTitleEdit);
        } else if (type == typeCountdown) {
            eventType = typeCountdown;
            this.updateTypeTabs(eventType);
            birthdayLayout.setVisibility(View.GONE);
            memorialLayout.setVisibility(View.GONE);
            countdownLayout.setVisibility(View.VISIBLE);
            CalendarUtils.showInput(countdownTitleEdit);
        }
    }

    /**
     * Starts a new BackgroundTaskThread on each call, passing it the type and the two strings.
     */
    final void startBackgroundTask(int type, String first, String second) {
        new BackgroundTaskThread(this, type, first, second).start();
    }

    /**
     * Maps offsets in seconds onto the nine flag slots. Index 6 starts true only for an empty
     * array, so {} gives the one-day default. A -1 sets index 0 and stops the loop: {-1, 300}
     * gives index 0 only, but {300, -1} gives indexes 2 and 0. Unknown values set nothing.
     */
    public boolean[] toSelectionFlags(int[] advances) {
        boolean[] newAdvances = new boolean[] { false, false, false, false, false, false, advances.length <= 0,
                false, false, };

        for (int i = 0; i < advances.length; i++) {
            if (advances[i] == -1) {
                newAdvances[0] = true;
                break;
            } else if (advances[i] == 0)
                newAdvances[1] = true;
            else if (advances[i] == 300)
                newAdvances[2] = true;
            else if (advances[i] == 900)
                newAdvances[3] = true;
            else if (advances[i] == 1800)
                newAdvances[4] = true;
            else if (advances[i] == 3600)
                newAdvances[5] = true;
            else if (advances[i] == 86400)
                newAdvances[6] = true;
            else if (advances[i] == 86400 * 2)
                newAdvances[7] = true;
            else if (advances[i] == 86400 * 3)
                newAdvances[8] = true;
        }
        return newAdvances;
    }

    /**
     * With isnormal true, the result joins year, month and day with the unit strings and drops the
     * year when it is 0; for example (0, 3, 5, true) gives
     * formatTwo(3)+monthUnit+formatTwo(5)+dayUnit. isnormal is a Boolean that gets unboxed, so
     * callers must not pass null.
     */
    public String formatDate(int year, int month, int day, Boolean isnormal) {
        String date = "";
        if (isnormal) {
            if (year == 0) {
                date = CalendarUtils.formatTwo(month) + monthUnit + CalendarUtils.formatTwo(day) + dayUnit;
            } else {
                date = year + yearUnit + CalendarUtils.formatTwo(month) + monthUnit + CalendarUtils.formatTwo(day)
                        + dayUnit;
            }
        } else {
            // Otherwise month and day index CnNongLiManager.lunarMonth and lunarDate at month-1
            // and day-1. A month or day of 0 returns an empty string instead of reading index -1.
            if (month == 0 || day == 0) {
                date = "";
            } else {
                if (year == 0) {
                    date = CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[day - 1];
                } else {
                    date = year + yearUnit + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[day - 1];
                }
            }
        }
        return date;
    }

    /**
     * Counts the set flags to size the array, then copies reminderValuesArray at each set index in
     * order; flags 0 and 6 give {-1, 86400}, and no set flag gives an empty array. fList must not
     * be longer than reminderValuesArray.
     */
    private int[] flagsToAdvances(boolean[] fList) {
        int len = 0;
        for (int i = 0; i < fList.length; i++) {
            if (fList[i]) {
                len++;
            }
        }
        int[] result = new int[len];
        int count = 0;
        for (int i = 0; i < fList.length; i++) {
            if (fList[i]) {
                result[count] = reminderValuesArray[i];
                count++;
            }
        }
        return result;
    }

    /**
     * Returns the label for a single offset. 3600*48 equals 86400*2, which matches index 7. Any
     * other value returns an empty string.
     */
    public String advanceLabel(int value) {
        String result = "";
        switch (value) {
        case -1:
            result = noticeNames[0];
            break;
        case 0:
            result = noticeNames[1];
            break;
        case 300:
            result = noticeNames[2];
            break;
        case 900:
            result = noticeNames[3];
            break;
        case 1800:
            result = noticeNames[4];
            break;
        case 3600:
            result = noticeNames[5];
            break;
        case 3600 * 24:
            result = noticeNames[6];
            break;
        case 3600 * 48:
            result = noticeNames[7];
            break;
        case 3600 * 24 * 3:
            result = noticeNames[8];
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Static, and reads resources through ApplicationManager.appContext, so that context must be
     * set first. Code 4 joins interval_every, cycleWeek and interval_somemonth, and code 5 uses
     * the day string in place of the last part; for example (4, 2) gives interval_every + " 2 " +
     * interval_somemonth. Code 3 uses CalendarUtils.weekText, and any other code indexes
     * noticeCycles2 directly, so it must be within that array.
     */
    public static String cycleText(int cycle, int cycleWeek) {
        StringBuffer buffer = new StringBuffer();
        String eveny = ApplicationManager.appContext.getString(R.string.interval_every)
                + " ";
        if (cycle == 4) {
            buffer.append(eveny + cycleWeek + " "
                    + ApplicationManager.appContext.getString(R.string.interval_somemonth));
        } else if (cycle == 5) {
            buffer.append(eveny + cycleWeek + " "
                    + ApplicationManager.appContext.getString(R.string.day));
        } else if (cycle == 3) {
            buffer.append(CalendarUtils.weekText(cycleWeek));
        } else {
            String[] noticeCycle = ApplicationManager.appContext.getResources()
                    .getStringArray(R.array.noticeCycles2);
            buffer.append(noticeCycle[cycle]);
        }
        return buffer.toString();
    }

    /**
     * Joins the names of the set flags with commas and trims the last comma; indexes 1 and 6 give
     * noticeNames[1]+","+noticeNames[6]. No set flag gives an empty string.
     */
    public String selectedAdvanceText(boolean[] flagList) {
        String tmp = "";
        for (int i = 0; i < flagList.length; i++) {
            if (flagList[i]) {
                tmp += noticeNames[i] + ",";
            }
        }
        if (TextUtils.isEmpty(tmp)) {
            return "";
        } else {
            return tmp.substring(0, tmp.length() - 1);
        }
    }

    /**
     * 1003, 1004 and 1005 map to birthday, memorial and countdown; any other value falls back to
     * birthday.
     */
    private int toEventType(int subcatId) {
        if (1003 == subcatId) {
            return typeBirthday;
        } else if (1005 == subcatId) {
            return typeCountdown;
        } else if (1004 == subcatId) {
            return typeMemorial;
        }
        return typeBirthday;
    }

    @Override
    protected boolean useTransparentStatusBar() {
        return false;
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

}
