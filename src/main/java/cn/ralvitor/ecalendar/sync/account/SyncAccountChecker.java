/*
 * Treats the user as logged in exactly when SyncManager holds a non-empty uid, which setAccount
 * writes after a successful login.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.SyncManager;

public class SyncAccountChecker {
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(SyncManager.getInstance(context).getUid());
    }
}
