/*
 * Sends the profile off the main thread. The nick, address and sex from the activity's userAccount
 * become parameters of UserInfoRequest.update with action "update". Its return value is posted to
 * the activity handler as the obj of message 1.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;

import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.UserInfoRequest;

/** Sends the edited nick, address and sex; posts 1 with the new profile. */
class AccountSyncThread extends Thread {
    private final UserInfoSettingsActivity activity;
    private final Context context;

    AccountSyncThread(UserInfoSettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        HashMap<String, String> q = new HashMap<>();
        q.put("nick", activity.userAccount.user_nick);
        q.put("address", activity.userAccount.user_address);
        // Sex is sent as its decimal string.
        q.put("sex", String.valueOf(activity.userAccount.user_sex));
        activity.handler.obtainMessage(1, UserInfoRequest.update(context, "update", q)).sendToTarget();
    }
}
