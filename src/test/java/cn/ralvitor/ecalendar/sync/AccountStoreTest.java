/*
 * Checks that account and OAuth state written through SyncManager and AccountHelper can be read
 * back, including through LoginManager and through new AccountHelper instances on the same
 * context. It starts from an empty uid, stores an account and a sync time, then binds a Sina token
 * and name and reads them back while the Tencent type stays unbound.
 */
package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Test
    public void accountAndOauthStateSurviveInPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        SyncManager sync = SyncManager.getInstance(context);
        assertEquals("", sync.getUid());
        // The fourth argument is returned unchanged by AccountHelper.getAccountType at the end.
        sync.setAccount("42", "tok", "a@b.cn", "1001");
        sync.setLastSyncTime(99L);
        assertEquals("42", LoginManager.getInstance(context).getUid());
        assertEquals("tok", SyncManager.getInstance(context).getUserToken());
        assertEquals(99L, sync.getLastSyncTime());
        // getDevice must return the same value on repeated calls.
        assertEquals(sync.getDevice(), sync.getDevice());

        AccountHelper helper = new AccountHelper(context);
        assertFalse(helper.isAuthorized(AccountHelper.TYPE_SINA));
        HashMap<String, String> map = helper.getAuthMap(AccountHelper.TYPE_SINA);
        map.put("Sina_access_token", "t");
        map.put("Sina_name", "微博名");
        helper.bindAccount(map, AccountHelper.TYPE_SINA, null);
        // A new helper sees the binding, so the binding is not held only in the first helper
        // instance.
        assertTrue(new AccountHelper(context).isAuthorized(AccountHelper.SINA_TYPE));
        assertEquals("微博名", helper.getOauthName(AccountHelper.TYPE_SINA));
        assertFalse(helper.isAuthorized(AccountHelper.TYPE_TENCENT));
        assertEquals("1001", helper.getAccountType());
    }
}
