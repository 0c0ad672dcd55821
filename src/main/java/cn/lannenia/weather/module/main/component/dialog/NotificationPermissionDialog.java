/*
 * Asks the user to turn on notifications. The constructor loads the layout and binds the clicks,
 * and attaching sizes the window to 76% of the display width. A confirm tap from MainActivity
 * opens the notification settings and reports a click using the values from setStatParams, and
 * both buttons dismiss the dialog.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.main.ui.MainActivity;
import cn.lannenia.weather.push.PushNotifier;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;

public class NotificationPermissionDialog extends ScreenWidthDialog {

    private Activity activity;
    private int statPrimary;
    private int statSecondary;

    public NotificationPermissionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_notifiction_permission_open);
        ButterKnife.bind(this);
    }

    /**
     * Call this before the confirm tap, because otherwise both report values stay 0.
     */
    public void setStatParams(int statPrimary, int statSecondary) {
        this.statPrimary = statPrimary;
        this.statSecondary = statSecondary;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            Display display = dialogWindow.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is truncated to whole pixels, so a 1080-pixel display gives 820 (from
            // 820.8).
            lp.width = (int) (display.getWidth() * 0.76F);
            dialogWindow.setAttributes(lp);
        }
    }

    @OnClick({R.id.confirm_btn, R.id.close_img})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.confirm_btn) {
            // When any other activity hosts the dialog, confirm only dismisses, with no settings
            // screen and no report.
            if (activity instanceof MainActivity) {
                PushNotifier.openNotificationSettings(activity);
                EventReporter.reportClickSimple(activity, statPrimary, statSecondary);
            }
        }
        dismiss();
    }
}
