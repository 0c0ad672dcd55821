package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.sync.SyncManager;

/** Binds the Renren sign-in (source 3) to the account, where the birthday import finds it. */
class RenrenBirthdaySyncThread extends Thread {
    private final SettingsActivity activity;
    private final String token, uid;

    RenrenBirthdaySyncThread(SettingsActivity activity, int source, String token, String uid) {
        this.activity = activity;
        this.token = token;
        this.uid = uid;
    }

    @Override
    public void run() {
        SyncManager sync = SyncManager.getInstance(activity);
        sync.put("renrenToken", token);
        sync.put("renrenUid", uid);
    }
}
