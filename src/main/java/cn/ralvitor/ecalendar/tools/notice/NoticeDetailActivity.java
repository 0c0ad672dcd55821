/*
 * Shows the detail screen for one reminder, with a live countdown to its next occurrence, a ring
 * on/off switch, a more-menu for share, delete, pin and unbind, and an edit button that opens the
 * matching edit screen. onCreate reads the intent extras and fills noticeBean from the event
 * database or from the built-in notices, then builds the views. onResume calls refreshView, which
 * calls refreshTimeText; that method works out the next occurrence, stores it in the shared
 * calendar field and starts the uiHandler loop that repeatedly calls updateCountdown. Changes made
 * here are written to the database or to settings, then reported through finishWithResult, which
 * sets the activity result and records the change for alarm sync.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ActionMenu;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.BeanFactory;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.data.alarm.AlarmBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.AlarmDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DataBeanLoader;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSettingActivity;
import cn.ralvitor.ecalendar.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.tools.life.LifeUrlTextView;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;
import cn.fenvilix.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends EFragmentActivity implements OnClickListener {
    private ViewGroup layoutRoot;
    private FrameLayout adLayout;
    private ETNetworkImageView ivDetailImage;
    private Button btnBack;
    private Button btnEdit;
    private Button btnMore;
    private LinearLayout llMessage;
    private TextView tvTime;
    private TextView tvDetailIsNotice;
    private LifeUrlTextView tvDetails;
    private Button cbNoticeSwitch;
    private TextView tvMessage;
    private FrameLayout llContentNoChange;
    private TextView tvLeftContent;
    private TextView tvLeftTitle;
    private TextView tvRightContent;
    private TextView tvRightTitle;
    private TextView tvHaiyou;
    /**
     * The last pair of strings written to the big countdown views; updateCountdown compares
     * against them so the views are rewritten only when the larger or smaller number actually
     * changes.
     */
    private String lastDayText = "";
    private String lastHourText = "";
    CnNongLiManager lunarManager;
    /**
     * Text for the two countdown number slots and their units. The slots shift scale with the
     * remaining time: days and hours, then hours and minutes, then minutes and seconds.
     */
    String countdownPrefix = "";
    String countdownDays = "00";
    String countdownDayUnit = "";
    String countdownHours = "00";
    String countdownHourUnit = "";
    /**
     * Taken from the intent. It chooses the ad-notice query in loadNoticeBean and the ad-specific
     * update calls when the time or ring state is changed.
     */
    private boolean isAdC7 = false;
    /**
     * Labels currently shown in the more menu. menuListener decides the action by comparing the
     * clicked label's text with deleteText, shareText and pendingText, so these labels must differ
     * from each other and from the pin labels.
     */
    String[] shareItems;
    boolean canUnbind = false;
    /**
     * Read from the "app_emailkey" entry of the bean's JSON data in onCreate, only when a user id
     * is present. It is passed to unbindCard from the menu.
     */
    String emailKey = "";
    // 分享功能
    ShareDialog shareDialog;
    private SyncManager accountManager;
    private SettingsManager settingManager;
    private ConfirmDialog confirmDialog;
    private ActionMenu actionMenu;
    AlarmHelper reminderHelper;
    // 编辑删除文字
    String deleteText;
    String shareText;
    String topText;
    String cancelTopText;
    private String dayUnit;
    private String hourUnit;
    private String minUnit;
    private String secUnit;
    private String alreadyPassText;
    private String andHaveText;
    String pendingText;
    // 联系人
    private JSONArray peopleArray = null;
    /**
     * Holds the name and phone from the birthday record for sub category 1003. Tapping the message
     * area reads its phone, so it must be filled for that category.
     */
    private ContactInfo selectedContact = null;
    PopupWindow contactPopup;
    CustomLinearLayout contactsLayout;
    // 传输值
    private int position = -1;
    private int year;
    private int month;
    private int date;
    /**
     * A positive value is a database row id loaded by loadNoticeBean. Zero or a negative value,
     * including the default of -10, goes to DataBeanLoader.loadBuiltInNotice instead.
     */
    private int dataId;
    /**
     * Target moment of the next occurrence. refreshTimeText sets it and updateCountdown measures
     * against it; a local variable of the same name in updateCountdown holds the current time.
     */
    private Calendar calendar = Calendar.getInstance();
    private int subCatId;
    /**
     * Starts from the intent extra and is overwritten by loadNoticeBean for database rows.
     * initViews reads it once to pick the switch's first drawable.
     */
    private int isRing = 0; // 用于判别是否提醒
    private ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
    EcalendarNoticeLightBean noticeBean;// 提醒的bean
    private boolean isPinned;
    private JSONArray peoples;
    /**
     * Remaining time split into whole days, hours, minutes and seconds. updateCountdown writes
     * these from the clock, and the codeDefault handler decrements them to decide whether to keep
     * ticking.
     */
    private int daysLeft;
    private int hoursLeft;
    private int minutesLeft;
    private int secondsLeft;
    PeacockManager peacockManager;
    AdManager imageLoader;

    /**
     * Message codes for uiHandler. codeDefault drives the countdown tick and codeSecond redraws
     * the time text. codeHundred and codeHundredOne turn ringing off and on for dataId. codeSecond
     * is also the request code for the edit screens, and onActivityResult accepts codeHundred too.
     */
    private final int codeDefault = 0;
    private final int codeSecond = 1;
    private final int codeHundred = 100;
    private final int codeHundredOne = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetail);

        // 传递的intent
        Intent tempIntent = getIntent();
        // The -1 defaults mean the extra was absent. A missing year falls back to the current year
        // when built-in notices are loaded.
        subCatId = tempIntent.getIntExtra("sub_catid", -1);
        dataId = tempIntent.getIntExtra("dataId", -10);
        year = tempIntent.getIntExtra("year", -1);
        month = tempIntent.getIntExtra("month", -1);
        date = tempIntent.getIntExtra("date", -1);
        isAdC7 = getIntent().getBooleanExtra("isAdC7", false);
        lunarManager = new CnNongLiManager();
        isRing = tempIntent.getIntExtra("isRing", 0);
        position = tempIntent.getIntExtra("position", -1);
        // 载入bean
        noticeBean = new EcalendarNoticeLightBean();
        noticeBean.getInitTime(0, 6);
        settingManager = SettingsManager.getInstance(this);
        noticeBean.sub_catid = subCatId;
        reminderHelper = AlarmHelper.getInstance(this);
        accountManager = SyncManager.getInstance(this);
        CalendarUtils.logInfo("uid:" + accountManager.getUid());
        // 从数据库取值
        if (dataId > 0) {
            loadNoticeBean();
        } else {
            Calendar today = Calendar.getInstance();
            Context context = getApplicationContext();
            noticeBean = DataBeanLoader.loadBuiltInNotice(context, dataId, year >= 1900 ? year : today.get(Calendar.YEAR));
        }

        try {
            // The email key is parsed only when an account uid and non-empty data both exist.
            // Malformed JSON is logged and leaves emailKey as "". runInBackground(0) posts a
            // codeDefault message back to uiHandler from a worker thread.
            if (!TextUtils.isEmpty(accountManager.getUid()) && !TextUtils.isEmpty(noticeBean.data)) { // 若登录了
                JSONObject opsData = new JSONObject(noticeBean.data);
                emailKey = opsData.optString("app_emailkey", "");
                runInBackground(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.PEACOCK_KEY);
        // Runs after the bean is loaded because initViews reads isRing, which loadNoticeBean may
        // have overwritten.
        initViews();

        // For sub categories 5017 and 5018, swiping moves the reminder time one interval later
        // (up) or earlier (down), saves it, and redraws the screen. Other categories ignore the
        // gesture apart from the base behaviour.
        setGestureListener(new SimpleGesture(this) {
            @Override
            public void swipeUp() {
                super.swipeUp();
                if ((noticeBean.sub_catid == 5017 || noticeBean.sub_catid == 5018)) {
                    int jiange;
                    int lastCal;
                    try {
                        JSONObject jsonObject = new JSONObject(noticeBean.data);
                        // The interval comes from the "jiange" key, in minutes. A missing key,
                        // unparsable data or a non-integer value all fall back to 60.
                        if (!jsonObject.has("jiange")) {
                            // 没有提醒间隔,每隔60分钟提醒一次
                            jiange = 60;
                        } else {
                            jiange = jsonObject.getInt("jiange");
                        }
                    } catch (JSONException e) {
                        jiange = 60;
                        e.printStackTrace();
                    }

                    // Works in minutes since midnight. 10:15 with an interval of 60 gives 675,
                    // shown as 11:15. 22:30 with 90 gives 1440, which is not below 1440, so the
                    // time resets to 00:00 instead of carrying over.
                    lastCal = noticeBean.shour * 60 + noticeBean.sminute;
                    if ((lastCal + jiange) < 24 * 60) {
                        lastCal += jiange;
                        noticeBean.shour = (lastCal / 60);
                        noticeBean.sminute = (lastCal % 60);
                    } else {
                        noticeBean.shour = 0;
                        noticeBean.sminute = 0;
                    }

                    // Ids below -1 are reminders kept in settings. -2, -3 and -4 map to the first,
                    // second and third remind-time slots. The ring is switched on and the alarm
                    // rescheduled, both keyed by sid.
                    if (noticeBean.id < -1) {
                        reminderHelper.setRingEnabled(noticeBean.sid, true);

                        if (noticeBean.id == -2) {
                            settingManager.setFirstRemindHour(noticeBean.shour);
                            settingManager.setFirstRemindMinute(noticeBean.sminute);
                        } else if (noticeBean.id == -3) {
                            settingManager.setSecondRemindHour(noticeBean.shour);
                            settingManager.setSecondRemindMinute(noticeBean.sminute);
                        } else if (noticeBean.id == -4) {
                            settingManager.setThirdRemindHour(noticeBean.shour);
                            settingManager.setThirdRemindMinute(noticeBean.sminute);
                        }

                        reminderHelper.rescheduleAlarm(noticeBean.sid, true);
                    } else {
                        // Any other id is a database row. Ad rows are updated through
                        // updateAdTime. Regular rows are first marked flag 6 and isSyn 0, the same
                        // pair the ring toggle writes for categories other than 998 and 999.
                        EventDbManager dbManager = EventDbManager.getInstance(NoticeDetailActivity.this);
                        if (noticeBean.isAdC7) {
                            dbManager.updateAdTime(noticeBean.id, noticeBean.shour, noticeBean.sminute);
                        } else {
                            noticeBean.flag = 6;
                            noticeBean.isSyn = 0;
                            dbManager.updateTime(noticeBean.id, noticeBean.shour, noticeBean.sminute, 0, noticeBean.flag, noticeBean.isSyn);
                        }
                    }
                    // Redraws the title and recomputes the next occurrence and countdown from the
                    // new hour and minute.
                    refreshView();
                }
            }

            @Override
            public void swipeDown() {
                super.swipeDown();
                if ((noticeBean.sub_catid == 5017 || noticeBean.sub_catid == 5018)) {
                    int jiange;
                    try {
                        JSONObject jsonObject = new JSONObject(noticeBean.data);
                        if (!jsonObject.has("jiange")) {
                            // 没有提醒间隔,每隔60分钟提醒一次
                            jiange = 60;
                        } else {
                            jiange = jsonObject.getInt("jiange");
                        }
                    } catch (JSONException e) {
                        jiange = 60;
                        e.printStackTrace();
                    }

                    // Mirrors swipeUp going backwards. 09:00 minus 45 gives 495, shown as 08:15.
                    // 00:30 minus 60 gives -30, which is below zero, so the time becomes 23:59
                    // rather than wrapping by the exact interval.
                    int lastCal = noticeBean.shour * 60 + noticeBean.sminute;
                    if ((lastCal - jiange) >= 0) {
                        lastCal -= jiange;
                        noticeBean.shour = (lastCal / 60);
                        noticeBean.sminute = (lastCal % 60);
                    } else {
                        noticeBean.shour = 23;
                        noticeBean.sminute = 59;
                    }

                    if (noticeBean.id < -1) {
                        reminderHelper.setRingEnabled(noticeBean.sid, true);

                        if (noticeBean.id == -2) {
                            settingManager.setFirstRemindHour(noticeBean.shour);
                            settingManager.setFirstRemindMinute(noticeBean.sminute);
                        } else if (noticeBean.id == -3) {
                            settingManager.setSecondRemindHour(noticeBean.shour);
                            settingManager.setSecondRemindMinute(noticeBean.sminute);
                        } else if (noticeBean.id == -4) {
                            settingManager.setThirdRemindHour(noticeBean.shour);
                            settingManager.setThirdRemindMinute(noticeBean.sminute);
                        }

                        reminderHelper.rescheduleAlarm(noticeBean.sid, true);
                    } else {
                        EventDbManager dbManager = EventDbManager.getInstance(NoticeDetailActivity.this);
                        if (noticeBean.isAdC7) {
                            dbManager.updateAdTime(noticeBean.id, noticeBean.shour, noticeBean.sminute);
                        } else {
                            noticeBean.flag = 6;
                            noticeBean.isSyn = 0;
                            dbManager.updateTime(noticeBean.id, noticeBean.shour, noticeBean.sminute, 0, noticeBean.flag, noticeBean.isSyn);
                        }
                    }
                    refreshView();
                }
            }
        });
    }

    /**
     * Appends one fixed private-use character to the label and returns the result as a one-element
     * list, the form refreshView passes to tvDetails.setText.
     */
    private ArrayList<CharSequence> buildLinkText(String str) {
        ArrayList<CharSequence> arrayList = new ArrayList<CharSequence>();
        SpannableString sp1 = new SpannableString(str + "\ue9cb");
        arrayList.add(sp1);
        return arrayList;
    }

    /**
     * Fills noticeBean from the single row for dataId, using the ad table query when isAdC7 is
     * set. Columns are read by position 0 to 28, so the bean depends on the query's column order.
     * With no row, the bean is left as it was; the cursor is closed either way.
     */
    private void loadNoticeBean() {
        EventDbManager dbManager = EventDbManager.getInstance(getApplicationContext());
        Cursor cursor;
        if (isAdC7) {
            cursor = dbManager.queryAdNotice(dataId);
        } else {
            cursor = dbManager.queryNotice(dataId);
        }
        if (cursor != null && cursor.moveToFirst()) {
            noticeBean.id = cursor.getInt(0);
            noticeBean.sid = cursor.getString(1);
            noticeBean.flag = cursor.getInt(2);
            noticeBean.isSyn = cursor.getInt(3);
            noticeBean.tx = cursor.getLong(4);
            noticeBean.lineType = cursor.getInt(5);
            noticeBean.title = cursor.getString(6);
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
            noticeBean.sub_catid = cursor.getInt(28);
            noticeBean.isAdC7 = isAdC7;
            // For lunar dates (isNormal 0), the start day is clamped to 30, the longest a lunar
            // month runs. For example, a stored 31 becomes 30.
            if (noticeBean.isNormal == 0) {
                if (noticeBean.sdate > 30) {
                    noticeBean.sdate = 30;
                }
            }
            // Contacts are parsed from data for every category except 1003, whose data holds a
            // birthday record that is read below instead.
            if (!noticeBean.data.equals("") && noticeBean.sub_catid != 1003) {
                parseContacts(noticeBean.data);
            }
            // Global switches override the ring state in memory only; nothing is written back. 998
            // and 999 follow the info-notice switch, and sub categories above 1000 other than 5001
            // follow the festival switch.
            if (!settingManager.isInfoNoticeOn() && (noticeBean.sub_catid == 998 || noticeBean.sub_catid == 999)) {
                noticeBean.isRing = 0;
            }
            if (!settingManager.isFestivalNoticeOn() && noticeBean.sub_catid > 1000 && noticeBean.sub_catid != 5001) {
                noticeBean.isRing = 0;
            }
            // Copies the row's values into the activity fields, so later branching on subCatId and
            // the initial switch drawable use the stored row rather than the intent extras.
            subCatId = noticeBean.sub_catid;
            isRing = noticeBean.isRing;
            CalendarUtils.logDebug("bean.syer----->" + noticeBean.syear);
            if (noticeBean.sub_catid == 1003) {
                EcalendarTableBirthday birthdayBean = new EcalendarTableBirthday();
                birthdayBean.stirngToBirthdayBean(noticeBean.data);
                if (selectedContact == null) {
                    selectedContact = new ContactInfo();
                }
                selectedContact.name = birthdayBean.name;
                selectedContact.phone = birthdayBean.phone;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        layoutRoot = (ViewGroup) findViewById(R.id.layout_root);
        llContentNoChange = (FrameLayout) findViewById(R.id.ll_content_nochange);
        // With a transparent status bar on KitKat or later, the bottom block gets a top margin of
        // 340dp minus the status bar height. For example, with a 72px bar and 340dp equal to
        // 1020px, top is -948 and the margin becomes 948px.
        if (useTransparentStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int top = CalendarUtils.getStatusBarHeight(ApplicationManager.appContext) - CalendarUtils.dipToPx(ApplicationManager.appContext, 340f);
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_content_nochange_bottom);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, -top, 0, 0);
            rl.setLayoutParams(lp);
        }
        applyFitsSystemWindows(llContentNoChange);
        setBackground(layoutRoot);

        // Menu labels and countdown units are cached here. The menu listener matches clicks by
        // these strings, and updateCountdown uses the units.
        deleteText = getString(R.string.btn_delete);
        shareText = getString(R.string.btn_share);
        cancelTopText = getString(R.string.festival_zhiding_cancle);
        topText = getString(R.string.festival_zhiding);
        dayUnit = getResources().getString(R.string.day);
        hourUnit = getResources().getString(R.string.hour);
        minUnit = getResources().getString(R.string.min);
        secUnit = getResources().getString(R.string.sec);
        alreadyPassText = getResources().getString(R.string.alreadypass);
        andHaveText = getResources().getString(R.string.andhave);
        pendingText = getString(R.string.unbind_card);

        // 记事内容
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvDetails = (LifeUrlTextView) findViewById(R.id.tv_details);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
        llMessage.setOnClickListener(this);
        // 日期
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDetailIsNotice = (TextView) findViewById(R.id.tv_detail_isnotice);

        // 大天数
        Typeface etouchUltraCondensed = Typeface.createFromAsset(this.getAssets(), "etouch_cg.ttf");
        tvLeftContent = (TextView) findViewById(R.id.tv_leftContent);
        tvLeftContent.setTypeface(etouchUltraCondensed);
        tvLeftTitle = (TextView) findViewById(R.id.tv_leftTitle);
        tvRightContent = (TextView) findViewById(R.id.tv_rightContent);
        tvRightContent.setTypeface(etouchUltraCondensed);
        tvRightTitle = (TextView) findViewById(R.id.tv_rightTitle);
        tvHaiyou = (TextView) findViewById(R.id.tv_haiyou);

        ivDetailImage = (ETNetworkImageView) findViewById(R.id.iv_detail_image);
        ivDetailImage.setOnClickListener(this);
        // 获得打开按钮
        btnBack = (Button) findViewById(R.id.btn_back);
        btnEdit = (Button) findViewById(R.id.btn_edit);
        btnMore = (Button) findViewById(R.id.btn_more);
        btnBack.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        contactsLayout = (CustomLinearLayout) findViewById(R.id.customLinearLayout_contacts);
        cbNoticeSwitch = (Button) findViewById(R.id.cb_noticeswitch);
        // Initial switch drawable: zero means off and any other value means on. refreshView
        // repeats this check against noticeBean.isRing.
        if (isRing == 0) {
            cbNoticeSwitch.setBackgroundResource(R.drawable.btn_ic_remind_off);
        } else {
            cbNoticeSwitch.setBackgroundResource(R.drawable.btn_ic_remind_on);
        }
        cbNoticeSwitch.setOnClickListener(this);
        adLayout = (FrameLayout) findViewById(R.id.frameLayout_ad);
    }

    @Override
    public void onClick(View arg0) {
        // Handles clicks by comparing the identity of the clicked view with each stored view
        // field, so each listener set in initViews must have a matching branch here.
        if (arg0 == ivDetailImage) {
            AdManager.getInstance(this).onAdClick(peacockManager, 2);
        } else if (arg0 == btnBack) {
            this.finish();
        } else if (arg0 == btnMore) {
            // The pin entry reads as "cancel pin" when this bean's id equals the pinned id stored
            // in settings; togglePinned uses the same comparison.
            String topStr = topText;
            if (noticeBean.id == SettingsManager.getInstance(this).getTopNoticeId()) {
                topStr = cancelTopText;
            }
            // Menu entries by category: 998 gets share only; 999 gets share and pin; 5001 gets
            // share and delete; 5002 with canUnbind gets share, delete, pin and unbind; every
            // other category gets share, delete and pin.
            if (noticeBean.sub_catid == 998) {
                shareItems = new String[]{shareText};
            } else if (noticeBean.sub_catid == 999) {
                shareItems = new String[]{shareText, topStr};
            } else if (noticeBean.sub_catid == 5001) { // 提醒闹钟
                shareItems = new String[]{shareText, deleteText};
            } else if (noticeBean.sub_catid == 5002 && canUnbind) { // 绑定电子名片
                shareItems = new String[]{shareText, deleteText, topStr, pendingText};
            } else {
                shareItems = new String[]{shareText, deleteText, topStr};
            }
            actionMenu = new ActionMenu(this, shareItems, menuListener);
            actionMenu.show(btnMore);
        } else if (arg0 == btnEdit) {
            // Only 1003 to 1005 (festival edit screen) and 5001 (alarm setting screen) open an
            // editor. For other categories refreshView hides btnEdit. The result comes back under
            // codeSecond.
            switch (subCatId) {
                case 1003:
                case 1004:
                case 1005:
                    Intent newIntent = new Intent(NoticeDetailActivity.this, AddFestivalActivity.class);
                    newIntent.putExtra("catid", noticeBean.id);
                    newIntent.putExtra("sub_catid", noticeBean.sub_catid);
                    startActivityForResult(newIntent, codeSecond);
                    break;
                case 5001:
                    Intent loadBeanIntent = new Intent(NoticeDetailActivity.this, AlarmSettingActivity.class);
                    loadBeanIntent.putExtra("alarmId", noticeBean.id);
                    startActivityForResult(loadBeanIntent, codeSecond);
                    break;
            }
        } else if (arg0 == llMessage) {
            // For birthdays, a non-empty phone opens the call and SMS popup. For other categories,
            // the data's "t" value chooses a web page or a post screen, both taken from "u". A
            // missing key makes getString throw, and the exception is caught and logged.
            if (noticeBean.sub_catid == 1003) {
                if (!"".equals(selectedContact.phone)) {
                    showContactPopup(arg0, selectedContact);
                }
            } else if (!TextUtils.isEmpty(noticeBean.data)) {
                try {
                    JSONObject jsonObject = new JSONObject(noticeBean.data);
                    Context context = getApplicationContext();
                    if (jsonObject.getString("t").equals("webview")) {
                        if (!TextUtils.isEmpty(jsonObject.getString("u"))) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("webUrl", jsonObject.getString("u"));
                            intent.putExtra("webTitle", "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else if (jsonObject.getString("t").equals("post")) {
                        Intent intent = new Intent(context, LifeDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("tid", jsonObject.getString("u"));
                        intent.putExtra("title", "");
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (arg0 == cbNoticeSwitch) {
            boolean isWeatherOpen = settingManager.isInfoNoticeOn();
            boolean isRiOpen = settingManager.isFestivalNoticeOn();
            // When the global switch for this category is off, a tip is shown and nothing changes.
            // This matches the overrides applied in loadNoticeBean.
            if ((!isWeatherOpen && (noticeBean.sub_catid == 998 || noticeBean.sub_catid == 999))
                    || (!isRiOpen && noticeBean.sub_catid > 1000 && noticeBean.sub_catid != 5001)) {
                CalendarUtils.showNoticeDisabledTip(this, noticeBean.sub_catid);
                return;
            }
            String festivalname;// 拼接的title
            String temp = "";
            // The toast names the reminder by its title, or the default title when empty. The
            // reminder suffix is appended for every category except 5001.
            if (noticeBean.title == null || "".equals(noticeBean.title)) {
                temp = CalendarUtils.getDefaultTitle(this, subCatId);
            } else {
                temp = noticeBean.title;
            }
            if (noticeBean.sub_catid == 5001) {
                festivalname = temp;
            } else {
                festivalname = temp + ApplicationManager.appContext.getResources().getString(R.string.festival_tixing);
            }

            // 修改颜色
            if (noticeBean.isRing == 0) {
                cbNoticeSwitch.setBackgroundResource(R.drawable.btn_ic_remind_on);
                noticeBean.isRing = 2;
                CalendarUtils.showToastText(this, ApplicationManager.appContext.getResources().getString(R.string.weather_notification_on) + festivalname);
            } else {
                cbNoticeSwitch.setBackgroundResource(R.drawable.btn_ic_remind_off);
                noticeBean.isRing = 0;
                CalendarUtils.showToastText(this, ApplicationManager.appContext.getResources().getString(R.string.weather_notification_off) + festivalname);
            }
            // Built-in ids -100 to -106 keep their ring state in reminderHelper, keyed by the id
            // as a string. All other ids are updated in the database.
            if (dataId == -100 || dataId == -101 || dataId == -102 || dataId == -103
                    || dataId == -104 || dataId == -105 || dataId == -106) {
                reminderHelper.setRingEnabled(dataId + "", noticeBean.isRing == 0 ? false : true);
            } else {
                EventDbManager dbManager = EventDbManager.getInstance(NoticeDetailActivity.this);
                // Ad rows keep their current flag and isSyn values and return early, so the flag
                // change below does not apply to them.
                if (noticeBean.isAdC7) {
                    dbManager.updateAdRing(noticeBean.id, noticeBean.flag, noticeBean.isSyn, noticeBean.isRing);
                    finishWithResult(false, false);
                    return;
                }
                // 998 and 999 rows are stored with flag 5 and isSyn 1; all others with flag 6 and
                // isSyn 0.
                if (noticeBean.sub_catid == 999 || noticeBean.sub_catid == 998) {
                    noticeBean.flag = 5;
                    noticeBean.isSyn = 1;
                } else {
                    noticeBean.flag = 6;
                    noticeBean.isSyn = 0;
                }
                dbManager.updateRing(noticeBean.id, noticeBean.flag, noticeBean.isSyn, noticeBean.isRing);
            }
            finishWithResult(false, false);
        }

    }

    /**
     * Returns the share title in index 0 and the date-and-time line in index 1. For sub categories
     * 5017 and 5018 it also writes the time list into tvTime, which refreshTimeText does not set
     * for those categories.
     */
    final String[] buildShareText() {
        String[] arr = new String[2];
        StringBuilder builder = new StringBuilder();
        String title = "";
        String yearAge = "";
        // Birthday age is nextYear minus syear, so 30 for a difference of 30 years. The astro sign
        // uses the solar month and day, so a lunar birth date is converted to solar first.
        if (noticeBean.sub_catid == 1003 && (noticeBean.syear > 0)) {
            int age = noticeBean.nextYear - noticeBean.syear;
            title += CalendarUtils.formatAge(age, noticeBean.sub_catid);
            String[] sts = getResources().getStringArray(R.array.astro_name);
            if (noticeBean.isNormal == 1) {
                yearAge = title + "  (" + CalendarUtils.formatDate(noticeBean.syear, noticeBean.smonth, noticeBean.sdate, 1);
                yearAge += ")  " + sts[CalendarUtils.getAstroIndex(noticeBean.smonth, noticeBean.sdate)];
            } else {
                long nongliToGongli[] = lunarManager.nongliToGongli(noticeBean.syear, noticeBean.smonth, noticeBean.sdate, false);
                yearAge = title + "  " + CalendarUtils.formatDate((int) nongliToGongli[0], (int) nongliToGongli[1], (int) nongliToGongli[2], 1);
                yearAge += "  " + sts[CalendarUtils.getAstroIndex((int) nongliToGongli[1], (int) nongliToGongli[2])];
            }
        } else if (noticeBean.sub_catid == 1004 && (noticeBean.syear > 0) && noticeBean.cycle == 1) {
            int age = noticeBean.nextYear - noticeBean.syear;
            yearAge = CalendarUtils.formatAge(age, noticeBean.sub_catid);
        }

        String titleStr;// 标题。
        if (!TextUtils.isEmpty(noticeBean.title)) {
            titleStr = noticeBean.title + " " + yearAge;
        } else {
            titleStr = CalendarUtils.getDefaultTitle(NoticeDetailActivity.this, noticeBean.sub_catid) + " " + yearAge;
        }
        // Titles longer than 20 characters are cut to their first 19. A 25-character title
        // therefore becomes 19 characters; one of exactly 20 is kept whole.
        if (titleStr.length() > 20) {
            arr[0] = titleStr.substring(0, 19);
        } else {
            arr[0] = titleStr;
        }
        // "times" is a comma-separated list of minutes since midnight. "480,720" is formatted as
        // hour 8 minute 0 and hour 12 minute 0, each followed by a comma. The last comma is
        // dropped only from the tvTime text.
        if (subCatId == 5017 || subCatId == 5018) {
            try {
                JSONObject jsonObject = new JSONObject(noticeBean.data);
                String timeStr = jsonObject.getString("times");
                String[] times = timeStr.split(",");
                builder.append(getString(R.string.every_day)).append(" ");
                int jiange;
                for (String t : times) {
                    jiange = Integer.parseInt(t);
                    builder.append(CalendarUtils.formatTime(jiange / 60, jiange % 60));
                    builder.append(",");
                }
                tvTime.setText(builder.substring(0, builder.length() - 1)); // 删除最后一个逗号
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Solar dates show year, month, day and weekday. Lunar dates use the month and day
            // name tables indexed from zero, so nextMonth and nextDate must be 1-based and within
            // the tables.
            if (noticeBean.isNormal == 1) {
                builder.append(noticeBean.nextYear + getString(R.string.str_year));
                builder.append(noticeBean.nextMonth + getString(R.string.str_month));
                builder.append(noticeBean.nextDate + getString(R.string.str_day));
                builder.append(" " + noticeBean.getWeek(noticeBean.nextYear, noticeBean.nextMonth, noticeBean.nextDate));
            } else {
                builder.append(noticeBean.nextYear + getString(R.string.str_year));
                builder.append(CnNongLiManager.lunarMonth[noticeBean.nextMonth - 1]);
                builder.append(CnNongLiManager.lunarDate[noticeBean.nextDate - 1]);
            }
            builder.append(" ");
            builder.append(CalendarUtils.formatTime(noticeBean.shour, noticeBean.sminute));
        }
        arr[1] = builder.toString();
        return arr;
    }

    /**
     * Works out the next occurrence from today, moves to tomorrow when today's time has passed for
     * a repeating event, sets the target calendar, starts the countdown, and rewrites the time
     * line and message text.
     */
    private void refreshTimeText() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        int nowHour = today.get(Calendar.HOUR_OF_DAY);
        int nowMin = today.get(Calendar.MINUTE);
        // Converts today to its lunar date. Element 6 equal to 1 is passed as the leap-month flag,
        // and lunar beans compute from these values.
        long nongliToGongli[] = lunarManager.calGongliToNongli(year, month, day);
        computeNextOccurrence(year, month, day, (int) nongliToGongli[0], (int) nongliToGongli[1], (int) nongliToGongli[2], (nongliToGongli[6] == 1));
        boolean needRefresh = false;
        // 重复事件今天的时间已过，则从下一天开始计算
        if (noticeBean.cycle != 0 && noticeBean.cycle != 6 && noticeBean.jiangeDays == 0
                && (noticeBean.shour < nowHour || (noticeBean.shour == nowHour && noticeBean.sminute <= nowMin))) {
            needRefresh = true;
        }
        if (needRefresh) {
            int[] gongli = CalendarUtils.getTomorrow();
            nongliToGongli = lunarManager.calGongliToNongli(gongli[0], gongli[1], gongli[2]);
            computeNextOccurrence(gongli[0], gongli[1], gongli[2], (int) nongliToGongli[0], (int) nongliToGongli[1], (int) nongliToGongli[2], (nongliToGongli[6] == 1));
        }
        // Calendar months are 0-based, so one is subtracted from the month. Lunar occurrences are
        // first converted to a solar date. Seconds are set to zero.
        if (noticeBean.isNormal == 1) {
            calendar.set(noticeBean.nextYear, noticeBean.nextMonth - 1, noticeBean.nextDate, noticeBean.nextHour, noticeBean.nextMinute,
                    0);
        } else {
            nongliToGongli = lunarManager.nongliToGongli(noticeBean.nextYear, noticeBean.nextMonth, noticeBean.nextDate, false);
            calendar.set((int) nongliToGongli[0], (int) nongliToGongli[1] - 1, (int) nongliToGongli[2], noticeBean.nextHour,
                    noticeBean.nextMinute, 0);
        }
        // The countdown is drawn at once, and the codeDefault message starts the ticking loop in
        // uiHandler.
        updateCountdown();
        uiHandler.sendEmptyMessage(0);

        StringBuilder dateRef = new StringBuilder();
        if (noticeBean.isNormal == 1) {
            dateRef.append(noticeBean.nextYear + getString(R.string.str_year));
            dateRef.append(noticeBean.nextMonth + getString(R.string.str_month));
            dateRef.append(noticeBean.nextDate + getString(R.string.str_day));
            dateRef.append(" " + noticeBean.getWeek(noticeBean.nextYear, noticeBean.nextMonth, noticeBean.nextDate));
        } else {
            dateRef.append(noticeBean.nextYear + getString(R.string.str_year));
            dateRef.append(CnNongLiManager.lunarMonth[noticeBean.nextMonth - 1]);
            dateRef.append(CnNongLiManager.lunarDate[noticeBean.nextDate - 1]);
        }
        dateRef.append(" ");
        dateRef.append(CalendarUtils.formatTime(noticeBean.shour, noticeBean.sminute));
        // For 5017 and 5018 the time line is not overwritten here; buildShareText writes their
        // list of daily times.
        if (subCatId != 5017 && subCatId != 5018) {
            tvTime.setText(dateRef.toString());
        }

        dateRef = new StringBuilder();
        if (noticeBean.title == null || "".equals(noticeBean.title)) {
            dateRef.append(CalendarUtils.getDefaultTitle(this, subCatId));
        } else {
            dateRef.append(noticeBean.title);
        }
        // Birthdays with a known year add age, birth date and astro sign, then return early.
        // Yearly anniversaries (1004 with cycle 1) add only the age before the shared setText
        // below.
        if (subCatId == 1003 && (noticeBean.syear > 0)) {
            int age = noticeBean.nextYear - noticeBean.syear;
            dateRef.append(CalendarUtils.formatAge(age, noticeBean.sub_catid));
            String[] sts = getResources().getStringArray(R.array.astro_name);
            if (noticeBean.isNormal == 1) {
                dateRef.append("  (" + CalendarUtils.formatDate(noticeBean.syear, noticeBean.smonth, noticeBean.sdate, 1));
                dateRef.append(")  " + sts[CalendarUtils.getAstroIndex(noticeBean.smonth, noticeBean.sdate)]);
                tvMessage.setText(dateRef.toString());
                return;
            } else {
                long nongliToGongli2[] = lunarManager.nongliToGongli(noticeBean.syear, noticeBean.smonth, noticeBean.sdate, false);
                dateRef.append("  " + CalendarUtils.formatDate((int) nongliToGongli2[0], (int) nongliToGongli2[1], (int) nongliToGongli2[2], 1));
                dateRef.append("  " + sts[CalendarUtils.getAstroIndex((int) nongliToGongli2[1], (int) nongliToGongli2[2])]);
                tvMessage.setText(dateRef.toString());
                return;
            }
        } else if (subCatId == 1004 && (noticeBean.syear > 0) && noticeBean.cycle == 1) {
            int age = noticeBean.nextYear - noticeBean.syear;
            dateRef.append(CalendarUtils.formatAge(age, noticeBean.sub_catid));
        }
        tvMessage.setText(dateRef.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The share dialog is released and pending countdown ticks are removed, so the loop stops
        // while the screen is hidden. onResume restarts it through refreshView.
        if (shareDialog != null) {
            shareDialog.release();
        }
        uiHandler.removeMessages(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改的情况下直接是从数据库取值
        if (resultCode == RESULT_OK)
            if (requestCode == codeSecond || requestCode == codeHundred) {
                if (dataId != -1 && dataId != -2 && dataId != -3 && dataId != -4) {
                    loadNoticeBean();
                }
                uiHandler.sendEmptyMessage(1);
                finishWithResult(false, true);
            }
    }

    /**
     * 联系人信息
     */
    class ContactInfo {
        /**
         * Fields default to "" so the phone check in onClick works without a null test when no
         * data was parsed.
         */
        private ContactInfo() {
        }

        public String name = "";
        public String phone = "";
    }

    /**
     * 菜单的事件
     */
    OnItemClickListener menuListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            actionMenu.dismiss();
            String clickStr = shareItems[position];
            if (clickStr.equals(deleteText)) {
                showDeleteDialog();
            } else if (clickStr.equals(shareText)) {
                share();
            }else if(clickStr.equals(pendingText)){
                accountManager.unbindCard(emailKey);
            } else {
                togglePinned();
            }
        }
    };

    /**
     * The dialog is built once and reused; only its message is reset on each call. Confirming
     * deletes an alarm (5001) through reminderHelper or any other row through the database, then
     * records the change as a delete. The dialog shows only while isActive holds and it is not
     * already showing.
     */
    final void showDeleteDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle(R.string.notice);
            confirmDialog.setPositiveButton(R.string.btn_ok, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    if (subCatId == 5001) {
                        reminderHelper.deleteAlarm(noticeBean);
                    } else {
                        EventDbManager dbManager = EventDbManager.getInstance(NoticeDetailActivity.this);
                        dbManager.deleteNotice(noticeBean);
                    }
                    finishWithResult(true, false);
                }
            });
            confirmDialog.setNegativeButton(R.string.btn_cancel, null);
        }
        if (subCatId == 5001) {
            confirmDialog.setMessage(R.string.alarm_delete);
        } else {
            confirmDialog.setMessage(R.string.festival_delete);
        }
        if (!confirmDialog.isShowing() && isActive)
            confirmDialog.show();
    }

    /**
     * The pinned reminder is one id kept in settings, and storing 0 clears it. The choice to pin
     * or unpin comes from comparing with that id, not from the isPinned field, which is only
     * flipped. A sync is started afterwards.
     */
    final void togglePinned() {
        isPinned = !isPinned;
        if (noticeBean.id == SettingsManager.getInstance(this).getTopNoticeId()) {
            SettingsManager.getInstance(this).setTopNoticeId(0);
            CalendarUtils.showToast(this, R.string.settop_cancel);
        } else {
            SettingsManager.getInstance(this).setTopNoticeId(noticeBean.id);
            CalendarUtils.showToast(this, R.string.settop_success);
        }
        SynService.startSync(this);
        refreshView();
        finishWithResult(false, false);
    }

    /**
     * Fills the dialog from buildShareText plus a screenshot path and the bean's sid. The screen
     * capture is posted to run 100 ms after show() returns, on the main thread through uiHandler.
     */
    final void share() {
        shareDialog = new ShareDialog(this);
        String arr[] = buildShareText();
        shareDialog.setShareContent(arr[0], arr[1], AppConstants.IMAGE_DIR + "shot.jpg", "");
        shareDialog.setShareId(noticeBean.sid);
        shareDialog.show();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareDialog.captureScreen();
            }
        }, 100);
    }

    /**
     * Redraws the title, switch state and ad image, then recomputes the time text. Categories
     * other than 5001 and 1003 to 1005 hide the edit button and show a details link when data is
     * present. Ad rows hide edit regardless of category.
     */
    final void refreshView() {
        if (noticeBean.title == null || "".equals(noticeBean.title)) {
            tvMessage.setText(CalendarUtils.getDefaultTitle(this, subCatId));
        } else {
            tvMessage.setText(noticeBean.title);
        }

        if (noticeBean.isRing == 0) {
            cbNoticeSwitch.setBackgroundResource(R.drawable.btn_ic_remind_off);
        } else {
            cbNoticeSwitch.setBackgroundResource(R.drawable.btn_ic_remind_on);
        }
        if (imageLoader == null) {
            imageLoader = AdManager.getInstance(this);
        }
        imageLoader.bindAdImage(ivDetailImage, 2);
        switch (subCatId) {
            case 5001:
                refreshTimeText();
                break;
            case 1003:
            case 1004:
            case 1005:
                refreshTimeText();
                break;
            default:
                btnEdit.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(noticeBean.data)) {
                    tvDetails.setVisibility(View.VISIBLE);
                    tvDetails.setText(buildLinkText("查看详情"));
                    tvDetails.setTextColor(Color.rgb(92, 184, 230));
                }
                refreshTimeText();
                break;
        }
        if (noticeBean.isAdC7) {
            btnEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Computes and shows the countdown to the calendar field.
     */
    public void updateCountdown() {
        Calendar calendar = Calendar.getInstance();
        countdownPrefix = andHaveText;
        long nowTime = calendar.getTimeInMillis();
        long nDays = this.calendar.getTimeInMillis() - nowTime;
        if (nDays < 0) {
            nDays = -nDays;
            countdownPrefix = alreadyPassText;
        }
        daysLeft = (int) (nDays / 1000 / 60 / 60 / 24);
        nDays = nDays % (1000 * 60 * 60 * 24);
        hoursLeft = (int) (nDays / 1000 / 60 / 60);
        nDays = nDays % (1000 * 60 * 60);
        minutesLeft = (int) (nDays / 1000 / 60);
        nDays = nDays % (1000 * 60);
        secondsLeft = (int) (nDays / 1000);

        if (daysLeft > 0) {
            countdownDays = CalendarUtils.padTwoDigits(daysLeft);
            countdownDayUnit = dayUnit;
            countdownHours = CalendarUtils.padTwoDigits(hoursLeft);
            countdownHourUnit = hourUnit;

            if (daysLeft > 1000) {
                tvRightContent.setVisibility(View.GONE);
                tvRightTitle.setVisibility(View.GONE);
            } else {
                tvRightContent.setVisibility(View.VISIBLE);
                tvRightTitle.setVisibility(View.VISIBLE);
            }
        } else if (hoursLeft > 0) {// 还有几小时
            countdownDays = CalendarUtils.padTwoDigits(hoursLeft);
            countdownDayUnit = hourUnit;
            countdownHours = CalendarUtils.padTwoDigits(minutesLeft);
            countdownHourUnit = minUnit;
        } else {
            countdownDays = CalendarUtils.padTwoDigits(minutesLeft);
            countdownDayUnit = minUnit;
            countdownHours = CalendarUtils.padTwoDigits(secondsLeft);
            countdownHourUnit = secUnit;
        }
        // Views are rewritten only when either number changed, so repeated ticks within the same
        // shown minute or hour cost nothing.
        if (!lastDayText.equals(countdownDays) || !lastHourText.equals(countdownHours)) {
            tvHaiyou.setText(countdownPrefix);
            tvLeftContent.setText(countdownDays);
            tvLeftTitle.setText(countdownDayUnit);
            tvRightContent.setText(countdownHours);
            tvRightTitle.setText(countdownHourUnit);
            lastDayText = countdownDays;
            lastHourText = countdownHours;
        }
    }

    /**
     * Fills jiangeDays and the next year, month and day from BeanFactory.calcNextDate, whose
     * result holds the gap in days followed by year, month and day. Solar beans start from today's
     * solar date and lunar beans from today's lunar date with its leap flag. The next hour and
     * minute always copy the stored start time.
     */
    private void computeNextOccurrence(int toYear, int toMonth, int toDate, int nongliYear, int nongliMonth,
                                       int nongliDate, boolean isRun) {
        int[] result;
        if (noticeBean.isNormal == 1) {
            if (noticeBean.sub_catid == 5001) {
                AlarmBean alarmBean = new AlarmBean();
                alarmBean.convert2DataBean(noticeBean.data);
                // Alarms that skip holidays first find a working day. If the start moment has
                // passed, the search begins at the given date; otherwise it begins at the start
                // date. That working day then becomes the base date for the repeat rule.
                if (alarmBean.dataAlarm != null && alarmBean.dataAlarm.skip_holiday == 1) {
                    Calendar c = Calendar.getInstance();
                    long nowCal = c.getTimeInMillis();
                    c.set(noticeBean.syear, noticeBean.smonth - 1, noticeBean.sdate, noticeBean.shour, noticeBean.sminute);
                    String s;
                    if (nowCal >= c.getTimeInMillis()) {
                        AlarmDataManager alarmDataManager = AlarmDataManager.getInstance(this);
                        s = alarmDataManager.getWorkdayDate(toYear, toMonth, toDate, noticeBean.shour,
                                noticeBean.sminute);
                    } else {
                        AlarmDataManager alarmDataManager = AlarmDataManager.getInstance(this);
                        s = alarmDataManager.getWorkdayDate(noticeBean.syear, noticeBean.smonth, noticeBean.sdate, noticeBean.shour,
                                noticeBean.sminute);
                    }
                    long firstDataHuangliTime = AlarmDataManager.toMillis(1, s, noticeBean.shour + ":" + noticeBean.sminute, false);
                    // Date's year is counted from 1900 and its month from 0, hence the +1900 and
                    // +1 when passing the parts on.
                    Date temp = new Date(firstDataHuangliTime);
                    result = BeanFactory.calcNextDate(true, toYear, toMonth, toDate, false,
                            1900 + temp.getYear(), temp.getMonth() + 1, temp.getDate(), noticeBean.cycle,
                            noticeBean.cycleWeek);
                } else {
                    result = BeanFactory.calcNextDate(true, toYear, toMonth, toDate, false, noticeBean.syear, noticeBean.smonth, noticeBean.sdate,
                            noticeBean.cycle, noticeBean.cycleWeek);
                }
            } else {
                result = BeanFactory.calcNextDate(true, toYear, toMonth, toDate, false, noticeBean.syear, noticeBean.smonth, noticeBean.sdate,
                        noticeBean.cycle, noticeBean.cycleWeek);
            }
            noticeBean.jiangeDays = result[0];
            noticeBean.nextYear = result[1];
            noticeBean.nextMonth = result[2];
            noticeBean.nextDate = result[3];
            noticeBean.nextHour = noticeBean.shour;
            noticeBean.nextMinute = noticeBean.sminute;
        } else {
            result = BeanFactory.calcNextDate(false, nongliYear, nongliMonth, nongliDate, isRun, noticeBean.syear,
                    noticeBean.smonth, noticeBean.sdate, noticeBean.cycle, noticeBean.cycleWeek);
            noticeBean.jiangeDays = result[0];
            noticeBean.nextYear = result[1];
            noticeBean.nextMonth = result[2];
            noticeBean.nextDate = result[3];
            noticeBean.nextHour = noticeBean.shour;
            noticeBean.nextMinute = noticeBean.sminute;
            // A lunar result with year 0 falls back to the current lunar year passed in.
            if (noticeBean.nextYear == 0) {
                noticeBean.nextYear = nongliYear;
            }
        }
    }

    /**
     * Clears contacts first so reparsing does not add duplicates. A missing "peoples" array leaves
     * the list empty. An entry without name or phone throws; the exception is caught, and entries
     * read before it stay in the list.
     */
    public void parseContacts(String ops) {
        try {
            JSONObject jsonObject = null;
            contacts.clear();
            jsonObject = new JSONObject(ops);
            if (jsonObject.has("peoples")) {
                peoples = jsonObject.getJSONArray("peoples");
            } else {
                peoples = null;
            }
            if (peoples != null && peoples.length() > 0) {
                // 加载联系人
                for (int i = 0; i < peoples.length(); i++) {
                    JSONObject obj = peoples.getJSONObject(i);
                    ContactInfo item = new ContactInfo();
                    item.name = obj.getString("name");
                    item.phone = obj.getString("phone");
                    contacts.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a fixed 300 by 110 pixel popup with call and SMS buttons under the tapped view.
     * Setting a background drawable together with outside-touchable lets a touch outside close it.
     * The call button uses ACTION_CALL, which on Android needs the call-phone permission.
     */
    private void showContactPopup(View v, final ContactInfo contact) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupView = layoutInflater.inflate(R.layout.preview_contact_popup, null);
        contactPopup = new PopupWindow(findViewById(R.id.layout_message_time), 300, 110);
        contactPopup.setContentView(popupView);
        contactPopup.setBackgroundDrawable(new BitmapDrawable());
        contactPopup.setOutsideTouchable(true);
        Button callPhoneBtn = (Button) popupView.findViewById(R.id.button_popup_phoneCall);
        callPhoneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact.phone));
                startActivity(intent);
            }
        });
        Button smsButton = (Button) popupView.findViewById(R.id.button_popup_phoneSms);
        smsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("smsto:" + contact.phone));
                startActivity(intent);
            }
        });
        contactPopup.setFocusable(true);

        contactPopup.showAsDropDown(v);
    }

    /**
     * Sets RESULT_OK with the bean id and delete flag, and adds the list position only for
     * deletes. It does not close the activity. Unless isUpdate is set, the change is recorded for
     * alarm sync as type 7 for a delete or 6 otherwise.
     */
    private void finishWithResult(boolean isDel, boolean isUpdate) {
        Intent intent = new Intent();
        intent.putExtra("alarmId", noticeBean.id);
        intent.putExtra("isDelete", isDel); // 是否是删除
        setResult(RESULT_OK, intent);
        if (isDel) {
            intent.putExtra("position", position);
        }
        if (!isUpdate) {
            AlarmSyncManager.getInstance(this).recordChange(noticeBean.id, isDel ? 7 : 6, noticeBean.lineType, noticeBean.sub_catid);
        }
    }

    /**
     * Sends a message with the given code and an empty bundle to uiHandler from a new worker
     * thread. The handler then runs the matching case on the thread it was created on.
     */
    private void runInBackground(final int code) {
        new Thread(new Runnable() {
            public void run() {
                Bundle data = new Bundle();

                Message msg = new Message();
                msg.setData(data);
                msg.what = code;
                uiHandler.sendMessage(msg);
            }
        }).start();
    }

    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case codeDefault:
                    // The tick repeats every 900 ms while any part of the countdown is left,
                    // except for sub categories 1003 and 1004. updateCountdown recomputes all four
                    // parts from the clock, so the decrement below only feeds the check on the
                    // next tick. At 0 days, 0 hours, 0 minutes and 1 second, the decrement reaches
                    // 0 and the following tick stops.
                    if ((daysLeft > 0 || hoursLeft > 0 || minutesLeft > 0 || secondsLeft > 0)
                            && noticeBean.sub_catid != 1003
                            && noticeBean.sub_catid != 1004) {
                        updateCountdown();
                        Message msgNew = new Message();
                        msgNew.what = codeDefault;
                        uiHandler.sendMessageDelayed(msgNew, 900);
                        if (secondsLeft > 0) {
                            secondsLeft--;
                        } else if (minutesLeft > 0) {
                            minutesLeft--;
                            secondsLeft = 60;
                        } else if (hoursLeft > 0) {
                            hoursLeft--;
                            minutesLeft = 59;
                            secondsLeft = 60;
                        } else if (daysLeft > 0) {
                            daysLeft--;
                            hoursLeft = 23;
                            minutesLeft = 59;
                            secondsLeft = 60;
                        }
                    }
                    break;
                // Redraws the time text, for example after onActivityResult reloads the bean.
                case codeSecond:
                    refreshTimeText();
                    break;
                // Turns ringing off or on for dataId as a string, the same key the built-in branch
                // of the ring switch uses.
                case codeHundred:
                    reminderHelper.setRingEnabled("" + dataId, false);
                    break;
                case codeHundredOne:
                    reminderHelper.setRingEnabled("" + dataId, true);
                    break;
            }
        }
    };
}
