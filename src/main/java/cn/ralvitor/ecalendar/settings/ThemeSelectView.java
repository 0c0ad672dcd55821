/*
 * Shows four theme thumbnails with a ten-second countdown on the use-now button, then leaves the
 * guide for the main calendar screen. Construction inflates the layout, sizes the margins and
 * starts two clocks: a Timer that posts a tick to the handler every second, and a single delayed
 * message due after ten seconds. Whichever clock ends first calls enterMainActivity. Tapping a
 * theme stores its color in the shared AppConstants.themeColor, notifies the listener and restarts
 * both clocks. The context must be a GuideActivity, since the view casts to it to finish, relaunch
 * and open the login screen.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.GuideActivity;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.Timer;
import java.util.TimerTask;

public class ThemeSelectView extends RelativeLayout implements View.OnClickListener {
    /**
     * Message codes for the handler: this one ends the guide when the ten-second delayed message
     * arrives, and the other is the one-second countdown tick.
     */
    private final static int SELECTTHTME = 1000;
    private final static int DEFAULTTHTME = 2000;
    Context context;
    ETNetworkImageView theme1View;
    ETNetworkImageView theme2View;
    ETNetworkImageView theme3View;
    ETNetworkImageView theme4View;

    ImageView selectIcon1;
    ImageView selectIcon2;
    ImageView selectIcon3;
    ImageView selectIcon4;
    ETNetworkImageView closeButton;
    Button useNowButton;
    private Button useCloudButton;
    private FrameLayout firstFrame;
    private FrameLayout secondFrame;
    private LinearLayout secondLayout;
    private SettingsManager settingsManager;
    /**
     * Delay of the first auto-exit message, posted from initViews; resetCountdown sets it back to
     * the same 10000 ms.
     */
    private long delayMillis = 10000;
    /**
     * Seconds left as shown on the use-now button; the handler lowers it once per tick and never
     * below zero.
     */
    int countdown = 10;
    /**
     * Wall-clock time of the last tap on the cloud button, recorded just before the login screen
     * opens.
     */
    public long clickTime;
    private OnThemeChangeListener themeChangeListener;

    /**
     * Only one Timer and one task are kept; startCountdown cancels the old pair before creating
     * new ones, so two tick streams never run at once.
     */
    private Timer timer = null;
    private CountdownTask countdownTask = null;

    public ThemeSelectView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ThemeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ThemeSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Each theme tap shows only its own check mark, restarts the countdown and replaces the
        // global theme color; close and use-now leave at once with whatever color is current.
        switch (v.getId()) {
            case R.id.iv_theme1:
                resetCountdown();
                selectIcon1.setVisibility(View.VISIBLE);
                selectIcon2.setVisibility(View.GONE);
                selectIcon3.setVisibility(View.GONE);
                selectIcon4.setVisibility(View.GONE);
                AppConstants.themeColor = getResources().getColor(R.color.guide_color1);
                if(themeChangeListener!=null){
                    themeChangeListener.onThemeChange();
                }
                break;
            case R.id.iv_theme2:
                resetCountdown();
                selectIcon1.setVisibility(View.GONE);
                selectIcon2.setVisibility(View.VISIBLE);
                selectIcon3.setVisibility(View.GONE);
                selectIcon4.setVisibility(View.GONE);
                AppConstants.themeColor = getResources().getColor(R.color.guide_color2);
                if (themeChangeListener != null) {
                    themeChangeListener.onThemeChange();
                }
                break;
            case R.id.iv_theme3:
                resetCountdown();
                selectIcon1.setVisibility(View.GONE);
                selectIcon2.setVisibility(View.GONE);
                selectIcon3.setVisibility(View.VISIBLE);
                selectIcon4.setVisibility(View.GONE);
                AppConstants.themeColor = getResources().getColor(R.color.guide_color3);
                if (themeChangeListener != null) {
                    themeChangeListener.onThemeChange();
                }
                break;
            case R.id.iv_theme4:
                resetCountdown();
                selectIcon1.setVisibility(View.GONE);
                selectIcon2.setVisibility(View.GONE);
                selectIcon3.setVisibility(View.GONE);
                selectIcon4.setVisibility(View.VISIBLE);
                AppConstants.themeColor = getResources().getColor(R.color.guide_color4);
                if (themeChangeListener != null) {
                    themeChangeListener.onThemeChange();
                }
                break;
            case R.id.btn_close:
                enterMainActivity();
                break;
            case R.id.button_usenow:
                enterMainActivity();
                break;
            case R.id.button_usecloud:
                // Stops both clocks before opening the login screen so the guide does not
                // auto-exit during sign-in; the result comes back to GuideActivity under request
                // code 2.
                handler.removeMessages(SELECTTHTME);
                if (timer != null) {
                    timer.cancel();
                    if (countdownTask != null) {
                        countdownTask.cancel();
                    }

                }
                handler.removeMessages(DEFAULTTHTME);
                clickTime = System.currentTimeMillis();
                Intent intent = new Intent(context, RegistAndLoginActivity.class);
                ((GuideActivity) context).startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Built with the no-argument constructor while the view is being created, so it runs on that
     * thread's Looper; the Timer thread only posts messages here, and all button and activity work
     * happens in handleMessage. As a field initializer it is set before the constructor body calls
     * initViews.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SELECTTHTME:
                    enterMainActivity();
                    break;
                case DEFAULTTHTME:
                    // Trace: starting from 10, the first tick one second after start shows (9);
                    // the tenth tick brings the count to 0 and leaves the guide instead of showing
                    // (0).
                    if (countdown > 0)
                        countdown--;
                    if (countdown != 0)
                        useNowButton.setText(context.getString(R.string.justuse) + "(" + countdown + ")");
                    else
                        enterMainActivity();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void setOnThemeChangeListener(OnThemeChangeListener themeChangeListener) {
        this.themeChangeListener = themeChangeListener;
    }

    private void initViews() {
        inflate(context, R.layout.theme_select_view, this);
        settingsManager = SettingsManager.getInstance(context);
        closeButton = (ETNetworkImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        secondLayout = (LinearLayout) findViewById(R.id.ll_second);
        theme1View = (ETNetworkImageView) findViewById(R.id.iv_theme1);
        theme1View.setOnClickListener(this);
        theme2View = (ETNetworkImageView) findViewById(R.id.iv_theme2);
        theme2View.setOnClickListener(this);
        theme3View = (ETNetworkImageView) findViewById(R.id.iv_theme3);
        theme3View.setOnClickListener(this);
        theme4View = (ETNetworkImageView) findViewById(R.id.iv_theme4);
        theme4View.setOnClickListener(this);
        selectIcon1 = (ImageView) findViewById(R.id.iv_sel1);
        selectIcon2 = (ImageView) findViewById(R.id.iv_sel2);
        selectIcon3 = (ImageView) findViewById(R.id.iv_sel3);
        selectIcon4 = (ImageView) findViewById(R.id.iv_sel4);
        useCloudButton = (Button) findViewById(R.id.button_usecloud);
        useCloudButton.setOnClickListener(this);
        useNowButton = (Button) findViewById(R.id.button_usenow);
        useNowButton.setOnClickListener(this);
        SyncManager syncManager = SyncManager.getInstance(context);
        // already signed in: no need to offer the cloud login
        if (!TextUtils.isEmpty(syncManager.getUserId())) {
            useCloudButton.setVisibility(GONE);
        }
        // Three equal gaps share the width left after 270dp of thumbnails: if dip2px gives 810 px
        // on a 1080-pixel-wide screen, margin is (1080 - 810) / 3 = 90, applied to the right of
        // both frames and above the second row.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int width270Pixels = CalendarUtils.dip2px(getContext(), 270f);


        int margin = (widthPixels - width270Pixels) / 3;

        firstFrame = (FrameLayout) findViewById(R.id.fl_first);
        secondFrame = (FrameLayout) findViewById(R.id.fl_second);

        LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) firstFrame.getLayoutParams();
        LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) secondFrame.getLayoutParams();

        firstParams.setMargins(0, 0, margin, 0);
        secondParams.setMargins(0, 0, margin, 0);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) secondLayout.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, 0);

        countdown = 10;
        useNowButton.setText(context.getString(R.string.justuse) + "(" + countdown + ")");
        // The first tick comes one second after construction and then every second; the ten-second
        // message posted next is a second exit path.
        startCountdown(1000, 1000);
        handler.sendEmptyMessageDelayed(SELECTTHTME, delayMillis);
    }

    /**
     * Called on every theme tap: it drops the pending exit message and any tick still queued from
     * the old timer, so the fresh count starts cleanly at 10. It then records the tap time on
     * GuideActivity.
     */
    private void resetCountdown() {
        handler.removeMessages(SELECTTHTME);
        countdown = 10;
        useNowButton.setText(context.getString(R.string.justuse) + "(" + countdown + ")");
        startCountdown(1000, 1000);
        handler.removeMessages(DEFAULTTHTME);
        handler.sendEmptyMessageDelayed(SELECTTHTME, 10000);
        ((GuideActivity) context).guideTimestamp = System.currentTimeMillis();
        delayMillis = 10000;
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so each restart builds new ones;
     * delay and period are in milliseconds.
     */
    public void startCountdown(long delay, long period) {

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new CountdownTask();
        timer.schedule(countdownTask, delay, period);
    }

    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = DEFAULTTHTME;
            handler.sendMessage(msg);
        }
    }

    /**
     * Shared exit for the close button, the use-now button, the last tick and the delayed message.
     * It cancels every pending clock first so nothing fires again, saves the chosen color through
     * SettingsManager, sets AlarmHelper's show-guide flag to false, opens ECalendar and finishes
     * the guide with a fade.
     */
    final void enterMainActivity() {
        handler.removeMessages(SELECTTHTME);
        if (timer != null) {
            timer.cancel();
            if (countdownTask != null) {
                countdownTask.cancel();
            }
        }
        handler.removeMessages(DEFAULTTHTME);
        SettingsManager.getInstance(context).setThemeColor(AppConstants.themeColor);
        AlarmHelper alarmHelper = AlarmHelper.getInstance(context.getApplicationContext());
        alarmHelper.setShowGuide(false);
        context.startActivity(new Intent(context, ECalendar.class));
        ((GuideActivity) context).finish();
        ((GuideActivity) context).overridePendingTransition(R.anim.alpha_show, R.anim.alpha_gone);
    }

    /**
     * Fired after each theme tap, once AppConstants.themeColor already holds the new color.
     */
    public interface OnThemeChangeListener {
        void onThemeChange();
    }
}
