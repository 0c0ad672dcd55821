/*
 * Shows the app's about screen. It fills in the installed version and marks a newer version when
 * the update checker already reports one. Taps on its rows start an update check thread, a
 * feedback email, the market page or an in-app web page. Tapping the logo five times within one
 * second opens a dialog with package, channel, version, OS and sync uid details. showVersionDialog
 * builds its text from packageInfo and versionInfo and is guarded by isActive, which onDestroy
 * clears.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.appinfo.AppInfo;
import cn.ralvitor.ecalendar.update.UpdateChecker;
import cn.ralvitor.ecalendar.update.VersionInfo;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

public class AboutActivity extends EFragmentActivity implements View.OnClickListener {
    Handler handler = new AboutHandler(this);
    LinearLayout updateLayout, cooperationLayout, marketLayout;
    ImageView logoImage;
    TextView versionText, newVersionText, newVersionCodeText;
    PackageInfo packageInfo;
    UpdateChecker updateChecker;
    VersionInfo versionInfo;
    ProgressDialog progressDialog;
    private Button backButton;
    LinearLayout weiboLayout;
    private LinearLayout qqGroupLayout;
    private LinearLayout rootLayout;
    /**
     * Stays true from creation until onDestroy; showVersionDialog reads it, so a call that arrives
     * after the activity is destroyed builds no dialog.
     */
    boolean isActive = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyTheme(rootLayout);
        updateLayout = (LinearLayout) findViewById(R.id.ll_about_update);
        updateLayout.setOnClickListener(this);
        cooperationLayout = (LinearLayout) findViewById(R.id.ll_about_hezuo);
        cooperationLayout.setOnClickListener(this);
        marketLayout = (LinearLayout) findViewById(R.id.ll_about_pingfen);
        marketLayout.setOnClickListener(this);
        weiboLayout = (LinearLayout) findViewById(R.id.ll_about_weibo);
        weiboLayout.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.TextView_version);
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        // If the package lookup fails, info stays null and the version line below is left blank
        // instead of throwing.
        try {
            info = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(info != null ? "天气万年历V" + info.versionName : "");
        logoImage = (ImageView) findViewById(R.id.imageView2);
        logoImage.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        newVersionText = (TextView) findViewById(R.id.tv_more_isnewversion);
        newVersionCodeText = (TextView) findViewById(R.id.tv_more_isnewversion_code);
        updateChecker = UpdateChecker.getInstance(this);

        // The new-version label and name are shown only when the checker already knows of a newer
        // build; an empty version name leaves whatever text the layout holds.
        if (updateChecker.hasNewVersion()) {
            newVersionText.setVisibility(View.VISIBLE);
            newVersionCodeText.setVisibility(View.VISIBLE);
            String versionName = updateChecker.getNewVersionName();

            if (!TextUtils.isEmpty(versionName)) {
                newVersionCodeText.setText(versionName);
            }
        } else {
            newVersionText.setVisibility(View.GONE);
            newVersionCodeText.setVisibility(View.GONE);
        }

        qqGroupLayout = (LinearLayout) findViewById(R.id.ll_qq_send);
        qqGroupLayout.setOnClickListener(this);
    }

    /**
     * 版本更新检测
     */
    public void checkUpdate(final Context mContext) {
        // The check runs on a new CheckUpdateThread given this activity and the passed context, so
        // this method returns at once.
        new CheckUpdateThread(this, mContext).start();
    }

    private void sendFeedbackEmail() {
        try {
            String url = "mailto:contact@mail.example";
            Uri uri = Uri.parse(url);
            // ACTION_SENDTO with a mailto URI targets mail apps; if none can handle it,
            // startActivity throws and the catch shows a toast instead.
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra(Intent.EXTRA_SUBJECT, "");
            it.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(it);
        } catch (Exception e) {
            CalendarUtils.showToast(this, R.string.settingsActivity_0);
        }
    }

    /**
     * 显示版本信息
     */
    final void showVersionDialog() {
        String info = "";
        // Each part is added only when its source object is non-null, so with neither set the
        // dialog message is empty.
        if (packageInfo != null)
            info = getString(R.string.settingsActivity_1) + packageInfo.versionName + "\n";

        if (versionInfo != null)
            info += getString(R.string.settingsActivity_2) + versionInfo.version + "\n" + getString(R.string.describe)
                    + ":" + versionInfo.description;

        if (isActive) {
            try {
                AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
                mDialog.setTitle(getString(R.string.settingsActivity_4));
                mDialog.setMessage(info);
                mDialog.setPositiveButton(R.string.settingsActivity_5, new UpdateDialogClickListener(this));
                mDialog.setNegativeButton(getString(R.string.settingsActivity_6), null);

                AlertDialog dialog = mDialog.create();
                // The window type is set before show(); any exception while building or showing
                // the dialog is caught and printed, so the dialog simply does not appear.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * lastClickTime marks the start of the current tap burst, not the previous tap, so the
     * one-second window is measured from the first tap of a burst.
     */
    long lastClickTime = 0;
    int clickCount = 0;
    final long clickIntervalMillis = 1000;

    @Override
    public void onClick(View v) {
        if (v == logoImage) {
            long now = System.currentTimeMillis();

            // Because lastClickTime starts at 0, the first tap always begins a burst at count 0.
            // Taps at 0, 200, 400, 600 and 800 ms give counts 0 to 4, so the dialog opens on the
            // fifth tap. A sixth tap in the same second reaches 5 and does not reopen it.
            if ((now - lastClickTime) > clickIntervalMillis) {
                lastClickTime = now;
                clickCount = 0;
            } else {
                clickCount++;
            }

            if (clickCount == 4) {
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelVisible(false);
                dialog.setPositiveButton("确定", new InfoDialogClickListener(this, dialog));
                dialog.setTitleText("信息");
                AppInfo info = new AppInfo(getApplicationContext());
                dialog.setMessage("pkg：" + getPackageName() + "\nchannel：" + AppInfo.getChannel(getApplicationContext())
                        + "\nversionName:" + info.getVersionName() + "\nversionCode:" + info.getVersionCode() + "\nOS_version:"
                        + info.getOsVersion() + "\nuid:" + SyncManager.getInstance(this).getUid());
                dialog.show();
            }

        } else if (v == backButton) {
            finish();

        } else if (v == updateLayout) {
            checkUpdate(this);

        } else if (v == cooperationLayout) {
            sendFeedbackEmail();

        } else if (v == marketLayout) {
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                CalendarUtils
                        .showToast(ApplicationManager.appContext, getString(R.string.sorry_has_no_market));
            }

        } else if (v == weiboLayout) {
            // Both web rows open WebViewActivity, passing the page address in the webUrl extra.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webUrl", getString(R.string.aboutUs_weibo));
            startActivity(intent);
        } else if (v == qqGroupLayout) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webUrl", "http://jq.qq.com/?_wv=1027&k=aw3bua");
            startActivity(intent);
        }
    }
}
