/*
 * Applies a fetched profile JSON to UserInfoSettingsActivity: it parses it into userAccount,
 * copies the nickname, marks the screen synced and redraws the views.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.sync.account.UserInfoRequest;

/** The server's profile replaces the cached one on screen. */
class UserInfoSyncListener implements UserInfoRequest.Listener {
    private final UserInfoSettingsActivity activity;

    UserInfoSyncListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String json) {
        // A null result or a finishing activity leaves every field unchanged.
        if (json == null || activity.isFinishing()) return;
        activity.userAccount.stringToBean(json, "");
        activity.nickName = activity.userAccount.user_nick;
        activity.isSynced = true;
        activity.updateViews();
    }
}
