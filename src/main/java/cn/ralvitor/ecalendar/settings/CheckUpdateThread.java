/*
 * Runs the update check off the main thread for either the about screen or the settings screen.
 * Each screen supplies the Handler that receives the answer, and the two public constructors only
 * pick which handler it is.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.update.UpdateChecker;
import cn.ralvitor.ecalendar.update.VersionInfo;

/** Asks the update server; posts 0 with the new release, 1 when up to date, 2 on a network error. */
class CheckUpdateThread extends Thread {
    private final Handler handler;
    private final Context context;

    CheckUpdateThread(AboutActivity activity, Context context) {
        this(activity.handler, context);
    }

    CheckUpdateThread(SettingsActivity activity, Context context) {
        this(activity.handler, context);
    }

    private CheckUpdateThread(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            VersionInfo info = UpdateChecker.getInstance(context).check();
            // A null VersionInfo is read as up to date (1). Any exception from getInstance or
            // check becomes message 2.
            handler.obtainMessage(info == null ? 1 : 0, info).sendToTarget();
        } catch (Exception e) {
            handler.sendEmptyMessage(2);
        }
    }
}
