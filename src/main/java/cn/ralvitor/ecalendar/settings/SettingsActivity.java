/*
 * Runs the app's settings screen: initViews wires the clickable rows to the single onClick
 * handler, which opens other settings screens, shows dialogs or starts worker threads, while three
 * check boxes get their own change listeners. onCreate fetches the settings manager before
 * initViews because the check boxes read their starting state from it. onResume re-applies the
 * theme and the calendar display label so changes made on other screens appear on return. Results
 * of launched screens come back through onActivityResult by request code, and the isActivityAlive
 * flag makes the two dialog methods do nothing after onDestroy.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.MainActivity;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bus.event.DataRefreshEvent;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.settings.skin.DiySkinActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.oauth.RenrenAuth;
import cn.ralvitor.ecalendar.tools.history.HelpActivity;
import cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.tools.systemcalendar.SelectSystemCalendarActivity;
import cn.ralvitor.ecalendar.tools.systemcalendar.under4.SelectSystemCalendarActivityUnder4;
import cn.ralvitor.ecalendar.update.NoticeHelper;
import cn.ralvitor.ecalendar.update.TipDialog;
import cn.ralvitor.ecalendar.update.UpdateChecker;
import cn.ralvitor.ecalendar.update.VersionInfo;

public class SettingsActivity extends EFragmentActivity implements View.OnClickListener {
    private Button backButton;
    private LinearLayout noteBookLayout;
    private LinearLayout backupLayout;
    private LinearLayout importBirthdayLayout;
    private LinearLayout bindSnsLayout;
    private LinearLayout weatherCycleLayout;
    private LinearLayout weatherNoticeLayout;
    private LinearLayout festivalLayout;
    private LinearLayout systemCalendarLayout;
    private LinearLayout checkUpdateLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout chooseRingLayout;
    private TextView aboutUsText;
    private TextView helpText;
    TextView deleteNowText;
    private TextView userXieyiText;
    private TextView privacyText;
    private TextView privateText;
    private TextView calendarShowTypeText;
    CheckBox weekFirstCheck;
    private CheckBox landscapeWeekCheck;
    private CheckBox recordCheck;
    /**
     * Holds the two feature rows, layout_select1 and layout_select3; both are routed to onClick,
     * which opens a separate screen for each.
     */
    private View[] featureViews = new View[2];
    private LinearLayout backgroundLayout;
    private TextView newVersionHint;
    private TextView versionText;
    /**
     * Position in festivalNames and festivalCodes of the stored festival region;
     * updateFestivalText recomputes it, and it is passed to the choice dialog as the preselected
     * item.
     */
    int festivalIndex = 0;
    SettingsManager settingsManager;
    PackageInfo packageInfo;
    /**
     * Set true in onCreate and false in onDestroy; showNoticeDialog and showTipDialog check it so
     * no dialog is built on a destroyed activity.
     */
    boolean isActivityAlive = false;
    TextView festivalWhereText;
    ProgressDialog progressDialog;
    UpdateChecker versionInfo;
    SyncManager syncManager;
    Activity activity;
    private ListDialog listDialog;
    TextView cacheSizeText;
    /**
     * Created on the first festival click and then reused for later clicks.
     */
    ChoiceDialog festivalDialog;
    /**
     * Parallel to festivalCodes: the name at index i is shown for the region whose stored code is
     * festivalCodes[i], so both arrays must keep the same order and length.
     */
    String[] festivalNames;
    String[] festivalCodes;
    /**
     * Update details passed to NoticeHelper; while it is null, showNoticeDialog returns without
     * showing anything.
     */
    VersionInfo noticeDialog;
    /**
     * Built with this activity so messages it handles can reach the activity's fields and methods.
     */
    Handler handler = new SettingsHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 handles a successful Renren authorization: a birthday sync starts only
        // when the sync manager holds no Renren token yet.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (TextUtils.isEmpty(SyncManager.getInstance(getApplicationContext()).getRenrenToken())) {
                // The token and user id come from RenrenAuth's parameter map; the cast assumes
                // both entries are strings, and they are passed on as read, even if absent.
                java.util.HashMap<String, Object> prefs = RenrenAuth.getInstance(this).getParams();
                String Ren_access_token = (String) prefs.get("Renren_access_token");
                String Ren_user_id = (String) prefs.get("Ren_user_id");
                syncRenrenBirthday(3, Ren_access_token, Ren_user_id);
            }
            // The import screen opens whether or not a sync was started just above.
            startActivity(new Intent(this, ImportRenrenBirthActivity.class));
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            // The settings screen finishes first, so the main screen, opened with
            // showImportedBirth, replaces it.
            finish();
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("showImportedBirth", true);
            startActivity(i);
        } else if (resultCode == Activity.RESULT_OK && 1050 == requestCode) {
            startActivity(new Intent(SettingsActivity.this, CreateGesturePasswordActivity.class));
        } else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            // Request code 3 is the result of the gesture-password screen started from the
            // notebook row; on success the lock flag is set and a DataRefreshEvent with 2 is
            // posted on the default EventBus.
            BackgroundHelper.gestureLockEnabled = true;
            de.greenrobot.event.EventBus.getDefault().post(new DataRefreshEvent(2));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Dispatches on view id; ids not listed fall through and nothing happens.
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.linearLayout_settings_backupAndRecovery:
                intent = new Intent(SettingsActivity.this, BackupAndRecoveryActivity.class);
                startActivity(intent);
                break;
            case R.id.LinearLayout_import_birthday:
                String[] DialogData = new String[]{getString(R.string.import_from_renren), getString(R.string.settings_deletebirthday)};
                listDialog = new ListDialog(this, DialogData, new ImportBirthdayListener(this));
                listDialog.show();
                break;
            case R.id.ll_choose_festival:
                if (festivalDialog == null) {
                    festivalDialog = new ChoiceDialog(this);
                }
                // Items are set on every click, not only at creation, so the dialog preselects the
                // current festivalIndex.
                festivalDialog
                        .setItems(festivalNames, new FestivalChoiceListener(this), festivalIndex);
                festivalDialog.show();
                break;
            case R.id.linearLayout_settings_noteBook:
                String mSyncId = SyncManager.getInstance(this).getSyncId();
                // Three cases: without a sync id the user is asked to log in; with one but no
                // gesture password, password creation starts; otherwise the locked notebook opens
                // directly.
                if (TextUtils.isEmpty(mSyncId)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setTitle(R.string.notice2);
                    confirmDialog.setMessage(getString(R.string.dialog_login_locked));
                    confirmDialog.setPositiveButton(getString(R.string.notice_loginNow), new LoginNowClickListener(this));
                    confirmDialog.setNegativeButton(getString(R.string.dialog_login_cancel), new LoginCancelClickListener(this));
                    confirmDialog.show();
                } else if (!ApplicationManager.getInstance().getGestureLockManager().hasPassword()) {
                    // Any leftover password state is cleared before creating a new one; the result
                    // returns as request code 3 in onActivityResult.
                    ApplicationManager.getInstance().getGestureLockManager().clearPassword();
                    Intent createGestureIntent = new Intent(SettingsActivity.this, CreateGesturePasswordActivity.class);
                    startActivityForResult(createGestureIntent, 3);
                } else {
                    startActivity(new Intent(SettingsActivity.this, NoteBookLockedActivity.class));
                }
                break;
            case R.id.linearLayout_settings_checkUpdate:
                // Without a network, only a toast is shown and no check thread starts.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    CalendarUtils.showToast(this, getString(R.string.netException));
                } else {
                    // The application context is passed so the check is not tied to this activity.
                    checkUpdate(getApplicationContext());
                }
                break;
            case R.id.linearLayout_settings_chooseRing:
                intent = new Intent(SettingsActivity.this, RemindSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.text_about_us:
                intent = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.linearLayout_setting_weatherCycle:
                intent = new Intent(SettingsActivity.this, WidgetSettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.linearLayout_settings_weather_notice:
                intent = new Intent(SettingsActivity.this, WeatherNoticeSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.linearLayout_settings_system_calendar:
                // Devices from API 14 (Ice Cream Sandwich) on get one calendar picker; older ones
                // get the separate Under4 picker.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    intent = new Intent(SettingsActivity.this, SelectSystemCalendarActivity.class);
                } else {
                    intent = new Intent(SettingsActivity.this, SelectSystemCalendarActivityUnder4.class);
                }
                startActivity(intent);
                break;

            case R.id.linearLayout_settings_bindSns:
                intent = new Intent(SettingsActivity.this, BindSNSActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_select1:
                intent = new Intent(SettingsActivity.this, DiySkinActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_select3:
                intent = new Intent(SettingsActivity.this, WeatherNotificationSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.text_user_xieyi:
                intent = new Intent(SettingsActivity.this, UserProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.text_user_yinsi:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("webUrl", ApiConfig.getPrivacyPolicyUrl()));
                break;
            case R.id.tv_help:
                intent = new Intent(getApplicationContext(), HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.linearLayout_settings_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.tv_private:
                startActivity(new Intent(this, PrivateSettingActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        activity = this;
        setContentView(R.layout.settingsactivity);
        isActivityAlive = true;
        settingsManager = SettingsManager.getInstance(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityAlive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so theme and show-type changes made on
        // screens opened from here take effect when the user comes back.
        super.applyTheme(backgroundLayout);
        refreshCalendarShowType();
    }

    /**
     * Only asks for confirmation; the clearing or cancelling is done by the two listener objects,
     * which receive this activity.
     */
    private void showClearCacheDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleText(getString(R.string.setting_clear_cache));
        confirmDialog.setMessage(getString(R.string.settings_clear_content));
        confirmDialog.setPositiveButton(getString(R.string.btn_ok), new ClearCacheConfirmListener(this));
        confirmDialog.setNegativeButton(getString(R.string.btn_cancel), new ClearCacheCancelListener(this));
        confirmDialog.show();
    }

    /**
     * Starts a new CacheSizeThread for each call, handing it this activity.
     */
    final void startWorkerThread() {
        new CacheSizeThread(this).start();
    }

    /**
     * Looks up the stored region code in festivalCodes and shows the matching name; if the stored
     * code is "tw", the loop matches at i = 2 and festivalNames[2] is shown. With no match, the
     * index stays 0 and the first name is shown.
     */
    private void updateFestivalText(){
        // Returns early when the arrays have not been built yet by initViews.
        if (festivalCodes == null)
            return;
        int temp=0;
        festivalIndex = 0;
        String festivalText=AlarmHelper.getInstance(getApplicationContext()).getFestivalRegion();
        for(int i=0;i<festivalCodes.length;i++){
            if (festivalCodes[i].equals(festivalText))
                temp = i;
        }
        festivalIndex =temp;
        festivalWhereText.setText(festivalNames[festivalIndex]);
    }

    /**
     * With a new version name from the update checker, the hint is shown and that name appears in
     * red; otherwise the hint is hidden and the grey text joins the current-version label with the
     * installed versionName.
     */
    final void updateVersionText() {
        String newVersion = versionInfo.getNewVersionName();

        if (!TextUtils.isEmpty(newVersion)) {
            newVersionHint.setVisibility(View.VISIBLE);
            versionText.setTextColor(getResources().getColor(R.color.red));
            versionText.setText(newVersion);
        } else {
            newVersionHint.setVisibility(View.GONE);
            versionText.setTextColor(getResources().getColor(R.color.color_999999));
            versionText.setText(getResources().getString(
                    R.string.visioncode_now)
                    + packageInfo.versionName);
        }
    }

    /**
     * Does nothing once the activity is destroyed or when no update details were stored in
     * noticeDialog.
     */
    final void showNoticeDialog() {
        if (isActivityAlive) {
            if (noticeDialog == null) {
                return;
            }
            NoticeHelper dialog = new NoticeHelper();
            dialog.showUpdateNotice(activity, noticeDialog);
        }
    }

    /**
     * Order matters here: the festival arrays must exist before updateFestivalText, and
     * packageInfo must be read before updateVersionText, which uses its versionName.
     */
    public void initViews() {
        festivalNames=new String[]{getString(R.string.dalu),
        getString(R.string.hk),getString(R.string.tw),getString(R.string.ma)};
        festivalCodes=new String[]{"cn","hk","tw","ma"};
        syncManager = SyncManager.getInstance(this);
        backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout_bg);
        festivalWhereText=(TextView)findViewById(R.id.tv_fes_where);
        weatherNoticeLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_weather_notice);
        festivalLayout=(LinearLayout)findViewById(R.id.ll_choose_festival);
        checkUpdateLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_checkUpdate);
        chooseRingLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_chooseRing);
        weatherCycleLayout = (LinearLayout) findViewById(R.id.linearLayout_setting_weatherCycle);
        noteBookLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_noteBook);
        backButton = (Button) findViewById(R.id.button_back);
        privateText = (TextView) findViewById(R.id.tv_private);
        privateText.setOnClickListener(this);
        weatherNoticeLayout.setOnClickListener(this);
        festivalLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        chooseRingLayout.setOnClickListener(this);
        weatherCycleLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        noteBookLayout.setOnClickListener(this);

        aboutUsText = (TextView) findViewById(R.id.text_about_us);
        newVersionHint = (TextView) findViewById(R.id.tv_more_isnewversion);
        versionText = (TextView) findViewById(R.id.tv_more_isnewversion_code);

        aboutUsText.setOnClickListener(this);

        helpText = (TextView) findViewById(R.id.tv_help);
        helpText.setOnClickListener(this);

        weekFirstCheck = (CheckBox) findViewById(R.id.checkBox_settings_weekfirst);
        // A stored week start of 1 checks the box; any other value leaves it unchecked.
        weekFirstCheck.setChecked(settingsManager.getWeekStart()==1?true:false);
        weekFirstCheck.setOnCheckedChangeListener(new WeekFirstCheckedListener(this));

        landscapeWeekCheck = (CheckBox) findViewById(R.id.checkBox_settings_landscapeweek);
        landscapeWeekCheck.setChecked(settingsManager.getLandscapeWeek()==1?true:false);
        landscapeWeekCheck.setOnCheckedChangeListener(new LandscapeWeekCheckedListener(this));

        recordCheck = (CheckBox) findViewById(R.id.checkBox_settings_record);
        recordCheck.setChecked(settingsManager.isRecordEnabled());
        recordCheck.setOnCheckedChangeListener(new RecordCheckedListener(this));

        systemCalendarLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_system_calendar);
        backupLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_backupAndRecovery);
        importBirthdayLayout = (LinearLayout) findViewById(R.id.LinearLayout_import_birthday);
        systemCalendarLayout.setOnClickListener(this);
        backupLayout.setOnClickListener(this);
        importBirthdayLayout.setOnClickListener(this);

        // The update checker is fetched before updateVersionText, which asks it for the new
        // version name.
        versionInfo = UpdateChecker.getInstance(this);
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        updateVersionText();

        bindSnsLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_bindSns);
        bindSnsLayout.setOnClickListener(this);

        deleteNowText = (TextView) findViewById(R.id.textView_deletenow);

        userXieyiText = (TextView) findViewById(R.id.text_user_xieyi);
        userXieyiText.setOnClickListener(this);

        privacyText = (TextView) findViewById(R.id.text_user_yinsi);
        privacyText.setOnClickListener(this);

        // Called after festivalWhereText is found and the arrays are filled, since it writes into
        // that view.
        updateFestivalText();

        featureViews[0] = findViewById(R.id.layout_select1);
        featureViews[1] = findViewById(R.id.layout_select3);
        featureViews[0].setOnClickListener(this);
        featureViews[1].setOnClickListener(this);

        calendarShowTypeText = (TextView) findViewById(R.id.tv_calendar_show_type);

        clearCacheLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_clear_cache);
        clearCacheLayout.setOnClickListener(this);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);

        initExtras();
    }

    /**
     * Show type 1 picks the calendar_show_type_2 label; every other value falls back to
     * calendar_show_type_1.
     */
    public void refreshCalendarShowType() {
        if (CalendarStyleHelper.getShowType() == 1) {
            calendarShowTypeText.setText(getString(R.string.calendar_show_type_2));
        } else {
            calendarShowTypeText.setText(getString(R.string.calendar_show_type_1));
        }
    }

    /**
     * Runs the Renren birthday sync on its own thread; source is passed through unchanged, and
     * onActivityResult uses 3.
     */
    final void syncRenrenBirthday(int source, String Ren_access_token, String Ren_user_id) {
        new RenrenBirthdaySyncThread(this, source, Ren_access_token, Ren_user_id).start();
    }

    final void initExtras() {
    }

    /**
     * Starts a new CheckUpdateThread for each call, with the given context.
     */
    public void checkUpdate(Context context) {
        new CheckUpdateThread(this, context).start();
    }

    /**
     * Kind 1 shows a single OK button; kind 2 adds an update-now button handled by
     * UpdateNowClickListener. Back and outside taps cannot cancel either dialog.
     */
    void showTipDialog(int i) {
        if (isActivityAlive) {
            try {
                TipDialog tipDialog = new TipDialog(this);
                tipDialog.setBackCancelable(false);
                tipDialog.setOutsideCancelable(false);
                if (i == 1) {
                    tipDialog.setTitleText(getResources().getString(R.string.settingsActivity_9));
                    tipDialog.setMessage(getResources().getString(R.string.settingsActivity_7));
                    tipDialog.setNegativeButton(getResources().getString(R.string.btn_ok), null);
                } else if (i == 2) {
                    tipDialog.setTitleText(getResources().getString(R.string.notice));
                    tipDialog.setMessage(getResources().getString(R.string.settingsActivity_8));
                    tipDialog.setNegativeButton(getResources().getString(R.string.settingsActivity_6), null);
                    tipDialog.setPositiveButton(getResources().getString(R.string.settingsActivity_10), new UpdateNowClickListener(this));
                }
                tipDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
