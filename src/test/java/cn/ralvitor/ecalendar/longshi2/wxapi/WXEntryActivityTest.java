/*
 * Starts both WeChat entry activities: the one in this package reads old-SDK answers from intent
 * extras, the other takes an open SDK response through onResp; each test checks the toast, whether
 * the activity finishes, and the static flags or fields left behind.
 */
package cn.ralvitor.ecalendar.longshi2.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.ralvitor.ecalendar.LoadingActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.sync.ReLoginAcitivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oldSdkLoginAnswersClearTheWaitingLoginScreensAndAMessageRequestOpensTheApp() {
        ApplicationManager.appContext = app;
        // Both login screens' waiting flags are set so the cancelled answer can be seen to clear
        // them.
        RegistAndLoginActivity.pendingOauthResume = true;
        ReLoginAcitivity.wxLoginPending = true;
        // Command type 1 carries a login answer; error code -2 gives the cancel toast, finishes at
        // once and clears both flags.
        Intent cancelled = new Intent(app, WXEntryActivity.class).putExtra("wx_command_type", 1).putExtra("wx_err_code", -2);
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, cancelled).setup().get();
        assertTrue(a.isFinishing());
        assertFalse(RegistAndLoginActivity.pendingOauthResume || ReLoginAcitivity.wxLoginPending);
        assertEquals("取消微信登录", ShadowToast.getTextOfLatestToast());

        RegistAndLoginActivity.pendingOauthResume = true;
        // The granted answer with a code finishes only after posted work runs, so the looper is
        // idled in 20 ms steps for up to 2 s; the toast shown is errcode_unknown.
        Intent granted = new Intent(app, WXEntryActivity.class).putExtra("wx_command_type", 1).putExtra("wx_err_code", 0).putExtra("wx_code", "c");
        WXEntryActivity b = Robolectric.buildActivity(WXEntryActivity.class, granted).setup().get();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && !b.isFinishing(); i++) ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(b.isFinishing());
        assertFalse(RegistAndLoginActivity.pendingOauthResume);
        assertEquals(app.getString(R.string.errcode_unknown), ShadowToast.getTextOfLatestToast());

        // Command type 3 stores its transaction on ShareDialog and starts LoadingActivity.
        Intent message = new Intent(app, WXEntryActivity.class).putExtra("wx_command_type", 3).putExtra("wx_transaction", "tx1");
        WXEntryActivity c = Robolectric.buildActivity(WXEntryActivity.class, message).setup().get();
        assertEquals("tx1", ShareDialog.transaction);
        assertEquals(LoadingActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensdkShareResultIsShown() {
        // Built with no intent, the open SDK activity is handed a share response directly; a user
        // cancel shows share_cancel and finishes.
        cn.ralvitor.ecalendar.longshi.wxapi.WXEntryActivity a = Robolectric.buildActivity(cn.ralvitor.ecalendar.longshi.wxapi.WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL;
        a.onResp(resp);
        assertTrue(a.isFinishing());
        assertEquals(app.getString(R.string.share_cancel), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
