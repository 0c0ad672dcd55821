/*
 * Runs off the main thread. It reads the file at activity.photoPath and sends it Base64-encoded as
 * the logo field through UserInfoRequest.update. The reply string goes to the activity's handler
 * as message 2.
 */
package cn.ralvitor.ecalendar.settings;

import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.UserInfoRequest;

/** Sends the cropped avatar; posts 2 with the new profile. */
class LogoUploadThread extends Thread {
    private final UserInfoSettingsActivity activity;

    LogoUploadThread(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String result = null;
        try {
            HashMap<String, String> q = new HashMap<>();
            // NO_WRAP keeps the whole encoding on one line, with no line breaks inside the value.
            q.put("logo", Base64.encodeToString(Files.readAllBytes(new File(activity.photoPath).toPath()), Base64.NO_WRAP));
            result = UserInfoRequest.update(activity.context, "logo", q);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is posted even after a failure, with obj null, so the handler always gets an
        // answer.
        activity.handler.obtainMessage(2, result).sendToTarget();
    }
}
