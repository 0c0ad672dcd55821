/*
 * Runs the full-screen alarm reminder that shows over the lock screen, rings, and lets the user
 * snooze or close the alarm. onCreate reads the alarm id and loads its AlarmBean. It sends the
 * close action for that id, builds the unlock widget for the alarm's sleep type, registers
 * ActionReceiver and starts RingService. Snoozing, closing and auto-snoozing all go through
 * TimerHandler messages and share the flags snoozed, closed, autoSnoozed and recreated. A snooze
 * stores the next ring time and runs a once-per-second countdown on timeText, which finishes the
 * screen when it reaches zero.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.data.alarm.AlarmBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.manager.AlarmDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.view.AlarmContentView;
import cn.ralvitor.ecalendar.view.CycleView;
import cn.fenvilix.sdk.PeacockManager;

import java.util.Calendar;
import java.util.Date;

public class AlarmRemindFgmActivity extends EFragmentActivity implements View.OnClickListener {


    private CycleView cycleView;
    private LinearLayout knowLayout;
    private LinearLayout bottomLayout;
    private LinearLayout animLayout;
    private ETNetworkImageView iv_ad;
    private FrameLayout remindArea;
    private FrameLayout topArea;
    private LinearLayout contentLayout;
    private TextView titleText;
    private TextView timeText;
    private TextView dateText;
    private TextView snoozeTextView;
    private long remindTimeMillis = 0;
    /**
     * Stays -1 when neither the saved state nor the intent supplies an id; it is written to the
     * bundle so a recreated screen keeps the same alarm.
     */
    private int alarmId = -1;
    private LinearLayout snoozeLayout;
    private FrameLayout adContainer;
    private AlarmRemindFgmActivity.ActionReceiver actionReceiver;
    private AlarmBean alarmBean = null;
    private PeacockManager peacockManager;
    /**
     * Together with closed, decides whether the back key is swallowed and whether the go-to-app
     * button may leave the screen.
     */
    private boolean snoozed = false;
    private boolean closed = false;
    /**
     * poll time from timerHandler to update time text
     */
    TimerHandler timerHandler = new TimerHandler();
    int counter = 0;
    private AlarmSlideView slideView;
    private ShakeView shakeView;
    private final int maxCount = 3;
    private View shakeLayout;
    TextView shakeNumText;

    private boolean fromNotification = false;
    /**
     * Set when the handler snoozes by itself after a minute without user action; it hides the
     * snooze button and tells exitActivity whether the ring is already stopped.
     */
    private boolean autoSnoozed = false;
    /**
     * Set by exitActivity; onSaveInstanceState checks it so that a state save after closing
     * finishes the screen again.
     */
    private boolean finishRequested = false;
    /**
     * True when onCreate received saved state; the first snooze afterwards skips scheduleNextRing
     * and clears this flag.
     */
    private boolean recreated = false;
    private boolean adLoaded;
    /**
     * Stays -1 until updateTimeText runs, which happens only for sleep types 1 and 2.
     */
    public int minutesPassed = -1;
    private boolean reminding = false;

    /**
     * Sent by onCreate and also listened for by ActionReceiver, which finishes the screen when the
     * alarmId extra matches.
     */
    public String closeAction = "ACTION_ECALENDAR_NEED_CLOSEALARMACT"; // close activit action
    /**
     * 添加广告图
     */
    private AdManager imageManager;


    /**
     * 内容区域
     **/
    private AlarmContentView alarmContent;

    /**
     * Removes the shake or slide unlock widget from remindArea, stopping shake sensing first, and
     * then shows the snooze button only when no auto snooze happened and a snooze interval exists.
     */
    final void resetViews() {
        if (isFinishing())
            return;
        if (shakeView != null) {
            shakeView.stop();
            remindArea.removeAllViews();
            shakeView = null;
        }
        if (slideView != null) {
            remindArea.removeAllViews();
            slideView = null;
        }
        // An interval of 0 means no snooze is configured, so the snooze button stays hidden.
        snoozeLayout.setVisibility(autoSnoozed || alarmBean.alarmConfig.interval == 0 ? View.GONE : View.VISIBLE);
    }

    private void updateTimeText() {
        timeText.setText(alarmBean.getHourAndMinute());

        if (alarmBean.nextRemindTime == 0)
            minutesPassed = 0;
        else {
            long curTime = System.currentTimeMillis();
            // Rounds the current time up to the next whole second, e.g. 12345678 ms becomes
            // 12346000 ms.
            curTime = curTime - (curTime % 1000) + 1000;

            // Builds today's date at the alarm's shour:sminute:00, so minutesPassed counts minutes
            // since that time; e.g. a start of 8:00 and a current time of 8:05:30 give 5.
            Date date = new Date();
            date.setHours(alarmBean.shour);
            date.setMinutes(alarmBean.sminute);
            date.setSeconds(0);

            minutesPassed = (int) (curTime - date.getTime()) / 60000;
        }
    }

    private void scheduleAutoSnooze() {
        // Posts the auto snooze one minute ahead; snooze, exitActivity and ActionReceiver remove
        // it, so acting within that minute cancels it.
        if (alarmBean.alarmConfig.interval != 0) {
            timerHandler.sendEmptyMessageDelayed(MSG_AUTO_SNOOZE, 60 * 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go2App:
                // Leaving for the app is allowed only once the ring has been handled; otherwise a
                // toast asks the user to close the alarm first.
                if (closed || snoozed) {
                    /* start the app's main screen */
                    boolean isSnoozed = snoozed;
                    startActivity(new Intent(this, ECalendar.class));
                    finish();
                } else {
                    CalendarUtils.showToast(getApplicationContext(), "请先关闭闹铃");
                }
                break;
            case R.id.ll_ikonw:
                exitActivity();
                break;
            case R.id.ll_snooze:
                Logger.log("onClick snooze ");
                snooze();
                // Hides the button right after snoozing so it cannot be pressed a second time.
                snoozeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // to cover locker screen & turn screen on
        Window win = getWindow();
        // These flags let the screen appear above the keyguard and wake the display.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        CalendarUtils.recordLog("跳出闹钟提醒的界面", "alarm");
        setContentView(R.layout.fgmactivity_alarmremind);

        fromNotification = getIntent().getBooleanExtra("isFromNotificationBar", false);
        // When opened from the notification bar the ring is stopped here, and RingService is not
        // started further down.
        if (fromNotification) {
            stopRing("notifycation进来");
        }


        // Saved state takes precedence, so a recreated screen restores its own alarm rather than
        // reading the intent again.
        if (savedInstanceState != null) {
            alarmId = savedInstanceState.getInt("alarmId", -1);
        } else {
            alarmId = getIntent().getIntExtra("alarmId", -1);
        }
        // Sent before this instance registers its receiver; an already open instance that shows
        // the same alarmId finishes on receiving it.
        Intent intent = new Intent(closeAction);
        intent.putExtra("alarmId", alarmId);
        BroadcastHelper.send(this, intent);

        remindTimeMillis = getIntent().getLongExtra("remindTimeMills", 0);
        alarmBean = AlarmDataManager.getAlarm(getApplicationContext(), alarmId);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, alarmBean.nyear);
        // Calendar months are zero based, hence the minus one.
        cal.set(Calendar.MONTH, alarmBean.nmonth - 1);
        cal.set(Calendar.DAY_OF_MONTH, alarmBean.ndate);
        cal.set(Calendar.HOUR_OF_DAY, alarmBean.nhour);
        cal.set(Calendar.MINUTE, alarmBean.nminute);
        cal.set(Calendar.SECOND, 0);
        long alarmTime = cal.getTimeInMillis();//闹钟提醒的事件

        long now = System.currentTimeMillis();
        // True when the alarm time lies at most 30 minutes in the past or in the future; e.g. with
        // an alarm at 8:00, the time 8:29:59 gives 1799 s and true, while 8:30:00 gives false.
        recentAlarm = (now - alarmTime) / 1000 < 30 * 60;
        initViews();
        if (savedInstanceState != null) {
            recreated = true;
        }
        if (recentAlarm) {
            // Only a recent alarm auto-snoozes; a stale alarm waits for the user.
            scheduleAutoSnooze();
        }
        if (savedInstanceState == null) {
            /* store the next ring time right away */
            if (alarmBean.alarmConfig.interval != 0 && recentAlarm) {
                timerHandler.sendEmptyMessage(MSG_RESCHEDULE);
            }
        }

        peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockAppKey);
        // One receiver handles both filters; onDestroy unregisters it once.
        actionReceiver = new AlarmRemindFgmActivity.ActionReceiver();
        IntentFilter filter = new IntentFilter(closeAction);
        IntentFilter filter1 = new IntentFilter("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ALARMSNOOZE_CANCEL");
        registerReceiver(actionReceiver, filter);
        registerReceiver(actionReceiver, filter1);

        /**
         * Start ringing service
         */
        Intent intent1 = new Intent(this, RingService.class);
        intent1.putExtra("ringPath", alarmBean.ring);
        // isNotNeedSnooze carries true whenever a snooze interval is configured.
        intent1.putExtra("isNotNeedSnooze", alarmBean.alarmConfig.interval == 0 ? false : true);
        intent1.putExtra("ringState", alarmBean.isRing);
        if (!fromNotification) {
            // From Android O a service started from this path must go through
            // startForegroundService, and the service must then call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                startForegroundService(intent1);
            }else {
                startService(intent1);
            }
        }
        loadAd();
    }

    /**
     * Set in onCreate before initViews and before the auto-snooze decision.
     */
    private boolean recentAlarm = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key while the alarm is neither snoozed nor closed, so the user has to
        // snooze or close it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && !snoozed && !closed) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shake sensing stops while the screen is paused; onResume restarts it with the vibrator.
        if (shakeView != null) {
            shakeView.stop();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
        if (shakeView != null) {
            shakeView.start((Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE));
        }

        // Started here and stopped in onStop; initViews creates it during onCreate, so it is never
        // null by this point.
        alarmContent.start();
    }

    // save alarmId
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("alarmId", alarmId);
        // A state save after exitActivity finishes the screen rather than leaving it to be
        // restored.
        if (finishRequested)
            finish();
    }

    @Override
    protected boolean useTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onStop() {
        alarmContent.stop();
        super.onStop();
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    private void loadAd() {
        // The guard makes the ad load run at most once per instance.
        if (adLoaded)
            return;
        int catId = alarmBean.catId;
        // Category ids 999 and 998 give catType 1 and the "sys" placement; every other id gives
        // "ugc".
        int catType = catId == 999 || catId == 998 ? 1 : 0;
        Calendar nowTime = Calendar.getInstance();
        PAlarmListener listen = new PAlarmListener(this);
        // timerHandler is passed in so that the ad view's messages arrive in
        // TimerHandler.handleMessage.
        View adView = peacockManager.getAlarmADView(timerHandler, listen, catType == 1 ? "sys" : "ugc", nowTime.getTimeInMillis(), true);
        CalendarUtils.debugLog("加入广告view：" + adView);
        if (adView != null) {
            adContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        adLoaded = true;
    }

    private void initViews() {
        cycleView = (CycleView) findViewById(R.id.cv_cycle);
        cycleView.setColor(AppConstants.themeColor);

        animLayout = (LinearLayout) findViewById(R.id.ll_anim);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        applyFitsSystemWindows(contentLayout);
        topArea = (FrameLayout) findViewById(R.id.fl_topArea);
        adContainer = (FrameLayout) findViewById(R.id.fl_ad);
        iv_ad = findViewById(R.id.iv_ad);
        // Both the top area and the ad container are sized as squares whose side is the display
        // width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getWidth());
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getWidth());

        adContainer.setLayoutParams(params1);

        topArea.setLayoutParams(params);
        if (imageManager == null) {
            imageManager = AdManager.getInstance(getApplicationContext());
        }
        imageManager.loadAdImage(iv_ad, 4);

        titleText = (TextView) findViewById(R.id.tv_title);

        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        snoozeTextView = (TextView) findViewById(R.id.tv_snooze);
        knowLayout = (LinearLayout) findViewById(R.id.ll_ikonw);

        titleText.setTextColor(AppConstants.themeTextColor);
        // snoozeLayout must be found before setSleepType, because case 0 and resetViews set its
        // visibility.
        snoozeLayout = (LinearLayout) findViewById(R.id.ll_snooze);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        remindArea = (FrameLayout) findViewById(R.id.layout_alarmRemindArea);

        // Type 0 shows only the snooze button, 1 adds the slide widget and 2 adds the shake
        // widget.
        setSleepType(alarmBean.alarmConfig.sleeptype);

        peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockAppKey);
        // The interval is in seconds and is divided as an integer, e.g. 600 gives 推迟10分钟 and 90
        // gives 1 minute.
        snoozeTextView.setText("推迟" + alarmBean.alarmConfig.interval / 60 + "分钟");


        // An empty title falls back to the name of the alarm's sub-category.
        titleText.setText(TextUtils.isEmpty(alarmBean.title) ? CalendarUtils.getCategoryName(this, alarmBean.sub_catid) : alarmBean.title);
        int[] nongli1 = CalendarUtils.getCurrentDateTime();
        // With isNormal equal to 1 the date is formatted directly with style 1; otherwise it goes
        // through calGongliToNongli and is formatted with style 0.
        if (alarmBean.isNormal == 1) {
            dateText.setText(CalendarUtils.formatDate(nongli1[0], nongli1[1], nongli1[2], 1));
        } else {
            CnNongLiManager cnManager = new CnNongLiManager();
            long[] nongli = cnManager.calGongliToNongli(nongli1[0], nongli1[1], nongli1[2]);
            dateText.setText(CalendarUtils.formatDate((int) nongli[0], (int) nongli[1], (int) nongli[2], 0));
        }

        // Runs after setSleepType, so the current hour and minute replace the text that
        // updateTimeText set.
        timeText.setText(CalendarUtils.formatTime(nongli1[3], nongli1[4]));

        iv_ad.setOnClickListener(this);
        snoozeLayout.setOnClickListener(this);
        knowLayout.setOnClickListener(this);
        contentLayout.setBackgroundColor(ApplicationManager.appContext.getResources().getColor(R.color.white));
        bottomLayout.setBackgroundColor(ApplicationManager.appContext.getResources().getColor(R.color.white));

        // The content view is added inside animLayout and later started and stopped with the
        // lifecycle.
        alarmContent = new AlarmContentView(this);
        animLayout.addView(alarmContent.getView());
        this.setViewSelector(getWindow().getDecorView().getRootView());

    }


    /**
     * The message codes must stay distinct from each other and from the ad view's code handled in
     * TimerHandler.
     */
    private final int MSG_UPDATE_COUNTDOWN = 0;
    private final int MSG_SNOOZE = 1;
    private final int MSG_AUTO_SNOOZE = 10;
    private final int MSG_RESCHEDULE = 11;
    /**
     * Delay in ms before the first countdown tick after a snooze.
     */
    private final int defaultDelay = 100;
    private final String timeFormat = "h:mm aa";
    private final String shortTimeFormat = "kk:mm";
    boolean initialized = false;

    /**
     * Snooze: stop ringing and schedule the next reminder
     **/
    public void snooze() {
        // Removes any pending auto snooze so it does not snooze a second time.
        timerHandler.removeMessages(MSG_AUTO_SNOOZE);
        alarmContent.stop();
        snoozed = true;


        Logger.log("isReCreate " + recreated);
        // Right after a recreation the next ring time is not computed again.
        if (!recreated)
            scheduleNextRing(false);
        else
            recreated = false;
        stopRing("snooze");
        timerHandler.postCountdown(defaultDelay);
        // Uses the nextRemindTime that scheduleNextRing or the earlier MSG_RESCHEDULE stored.
        AlarmScheduler.getInstance().scheduleSnooze(alarmBean.nextRemindTime, alarmBean, getApplicationContext(), true);

    }

    Runnable dismissRunnable = new DismissRunnable(this);

    private void scheduleNextRing(boolean cancelPrevious) {
        long now = System.currentTimeMillis();
        // The interval is converted from seconds to milliseconds.
        long interval = alarmBean.alarmConfig.interval * 1000;
        // On the reschedule path, an interval of a minute or less gets one extra minute, e.g. 60 s
        // becomes 120000 ms.
        if (cancelPrevious && (interval <= 60 * 1000))
            interval += 60 * 1000;
        AlarmsReceiver.cancelAlarm(getApplicationContext(), alarmBean.id, false);
        // round to the minute, then add the snooze interval
        long next = now + 5000;
        // Adds 5 s, floors to the minute and then adds the interval; e.g. 8:00:57 becomes 8:01:02,
        // is floored to 8:01:00, and with 10 minutes gives 8:11:00.
        next = next - (next % 60000) + interval;
        alarmBean.nextRemindTime = next;
        // Persists the new ring time into the alarm's stored other data.
        EventDbManager.getInstance(getApplicationContext()).updateOtherData(alarmBean.id, EcalendarTableDataBean.getOtherDataContent2Save(alarmBean.nextRemindTime + "", alarmBean.otherData, 0));

        // Only a real snooze broadcasts the snooze action with the new time; the reschedule from
        // onCreate stays silent.
        if (!cancelPrevious) {
            Intent intent1 = new Intent("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_SNOOZE");
            intent1.putExtra("alarmId", alarmId);
            intent1.putExtra("remindTimeMills", alarmBean.nextRemindTime);
            BroadcastHelper.send(this, intent1);
        }
    }

    private void setSleepType(int type) {
        switch (type) {
            case 0:
                snoozeLayout.setVisibility(alarmBean.alarmConfig.interval != 0 ? View.VISIBLE : View.GONE);
                break;
            case 1:
                updateTimeText();
                initSlideView(getApplicationContext());
                // Without a slide widget the screen falls back to resetViews.
                if (slideView == null) {
                    resetViews();
                } else {
                    LinearLayout.LayoutParams lp_slide = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp_slide.gravity = Gravity.CENTER;
                    remindArea.addView(slideView.getView(), lp_slide);
                }
                break;

            case 2:
                updateTimeText();
                initShakeView(getApplicationContext());
                LinearLayout.LayoutParams lp_shake = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp_shake.gravity = Gravity.CENTER;
                // The inflated shake layout has no parent, so its layout params are supplied here.
                remindArea.addView(shakeLayout, lp_shake);
                break;


        }
    }


    @Override
    public void exitActivity() {
        timerHandler.removeMessages(MSG_AUTO_SNOOZE);
        // An auto snooze has already stopped the ring in snooze(), unless its snooze is still pending.
        if (!autoSnoozed || timerHandler.hasMessages(MSG_SNOOZE))
            stopRing("close");
        // Any pending snooze is dropped so it cannot fire after closing.
        timerHandler.removeMessages(MSG_SNOOZE);
        // Cancels the scheduled snooze, marks the alarm closed in the database and then broadcasts
        // the close action for this id.
        AlarmScheduler.getInstance().cancelSnooze(getApplicationContext(), alarmBean.id);
        finishRequested = true;
        snoozed = false;
        EventDbManager.getInstance(getApplicationContext()).closeAlarm(alarmBean.id);

        Intent intent1 = new Intent("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_CLOSE");
        intent1.putExtra("alarmId", alarmId);
        BroadcastHelper.send(this, intent1);
        snoozed = false;
        // Set before finish so that countdown ticks still queued in the handler stop touching the
        // views.
        closed = true;
        finish();
    }

    public void initShakeView(Context context) {
        shakeLayout = LayoutInflater.from(context).inflate(R.layout.shake_layout, null);
        shakeView = (ShakeView) shakeLayout.findViewById(R.id.sv_shake);
        shakeNumText = (TextView) shakeLayout.findViewById(R.id.tv_shakeNum);
        // The starting count in this text matches maxCount.
        shakeNumText.setText("还需摇动3次");
        shakeView.setOnShakeListener(new ShakeListener(this));
    }


    public void initSlideView(Context context) {
        slideView = new AlarmSlideView(getApplicationContext());
        slideView.setOnClickListener(clickListener);
    }

    /**
     * Initialised while the activity is constructed, so it is already set when initSlideView runs
     * during onCreate.
     */
    private View.OnClickListener clickListener = new ActionClickListener(this);

    private void stopRing(String msg) {
        CalendarUtils.recordLog("关闭铃声" + msg, "alarm");
        // Stops RingService and records the given reason in the alarm log.
        stopService(new Intent(this, RingService.class));
    }

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The close action for the same id only finishes this screen and drops pending
            // messages, without stopping the ring or touching the database.
            if (action.equals(closeAction)) {
                int type = intent.getIntExtra("alarmId", -1);
                if (type == alarmId) {
                    timerHandler.removeMessages(MSG_AUTO_SNOOZE);
                    timerHandler.removeMessages(MSG_RESCHEDULE);
                    finish();
                }
            } else if (action.equals("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ALARMSNOOZE_CANCEL")) {
                int type = intent.getIntExtra("alarmId", -1);
                // A snooze cancel for this alarm runs the full close path.
                if (type == alarmId) {
                    timerHandler.removeMessages(MSG_AUTO_SNOOZE);
                    timerHandler.removeMessages(MSG_RESCHEDULE);
                    exitActivity();
                }
            }
        }
    }

    /**
     * Created during construction, so it is bound to the looper of the main thread.
     */
    class TimerHandler extends Handler {

        public void postCountdown(long delay) {
            // Removing the pending tick keeps a single countdown chain running.
            removeMessages(MSG_UPDATE_COUNTDOWN);
            sendMessageDelayed(obtainMessage(MSG_UPDATE_COUNTDOWN), delay);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COUNTDOWN: {
                    long now = System.currentTimeMillis();
                    // E.g. a nextRemindTime of 8:11:00 and a current time of 8:09:35.5 give 84500
                    // ms, 84 s, m=1 and s=24, shown as 01:24.
                    long remain_ms = (alarmBean.nextRemindTime - now);
                    long s_all = remain_ms / 1000;
                    long m = s_all / 60;
                    long s = s_all % 60;
                    // Once the screen is closed or finishing, ticks stop and are not posted again.
                    if (!closed && !isFinishing()) {
                        if (m > 0 || s > 0) {
                            timeText.setText(CalendarUtils.twoDigits((int) m) + ":" + CalendarUtils.twoDigits((int) s));
                            postCountdown(1000);
                        } else {
                            // When the remaining time reaches zero or below, the flags are reset
                            // and the screen finishes.
                            snoozeLayout.setVisibility(View.VISIBLE);
                            snoozed = false;
                            autoSnoozed = false;
                            finish();
                        }
                    }
                }
                break;
                case MSG_SNOOZE: {
                    snooze();
                }
                break;
                case MSG_AUTO_SNOOZE:
                    CalendarUtils.debugLog("自动小睡");
                    // The flags are set first and MSG_SNOOZE follows a second later; exitActivity
                    // uses that pending message to decide whether to stop the ring itself.
                    autoSnoozed = true;
                    snoozed = true;

                    snoozeLayout.setVisibility(View.GONE);
                    resetViews();
                    sendEmptyMessageDelayed(MSG_SNOOZE, 1000);
                    break;
                case MSG_RESCHEDULE:
                    // Cancels the pending alarm and stores the next ring time without
                    // broadcasting.
                    scheduleNextRing(true);
                    break;
                // message sent through the ad view's handler
                case 538182183:
                    // Only messages with arg1 equal to 0 are passed on to AdManager.
                    if (msg.arg1 == 0) {
                        AdManager.getInstance(AlarmRemindFgmActivity.this).onAdMessage(peacockManager);
                    }
                    break;


            }
        }
    }
}
