/*
 * Handles the import result on the main looper. It dismisses the loading dialog if there is one. A
 * count above zero in arg1 notifies data listeners and sets RESULT_OK, and the screen finishes in
 * either case.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/** After the import: lists reload, the screen closes with RESULT_OK when anything was stored. */
public class GuideImportResultHandler extends Handler {
    private final GuideDataImportActivity activity;

    public GuideImportResultHandler(GuideDataImportActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (msg.arg1 > 0) {
            ApplicationManager.notifyDataChanged();
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}
