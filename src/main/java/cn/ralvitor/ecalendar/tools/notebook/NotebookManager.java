package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Build;

/** What a feedback carries besides its text: the device, the system and the app version. */
public class NotebookManager {
    private static final NotebookManager instance = new NotebookManager();

    public static NotebookManager getInstance() {
        return instance;
    }

    public String getFeedbackInfo(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; " + version;
    }
}
