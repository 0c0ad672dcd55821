/*
 * Drives the discover tab of the main activity under Robolectric and checks which screen each
 * entry starts. A helper clicks a view, drains the main looper and resolves the class of the next
 * started activity, so each assertion reads as "clicking X opens Y". The account entry is checked
 * twice, before and after a uid is written to the sync preferences, because its target depends on
 * that stored value.
 */
package cn.ralvitor.ecalendar.tools.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.settings.SettingsActivity;
import cn.ralvitor.ecalendar.sync.ManagerLoginUserActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class FragmentFindTest {

    /**
     * Returns the Class of the activity the click started. The looper is idled first so posted
     * click work runs, and getNextStartedActivity consumes the intent, so each call sees only its
     * own click.
     */
    private static Class<?> opened(ECalendar host, int id) throws Exception {
        host.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return Class.forName(shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discoverTabOpensLoginOrAccountAlmanacAndSettingsAndShowsNoAds() throws Exception {
        ECalendar host = Robolectric.buildActivity(ECalendar.class, new Intent().putExtra("loadPosition", 3)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, host.findViewById(R.id.ll_add_view).getVisibility());
        assertEquals(RegistAndLoginActivity.class, opened(host, R.id.relativeLayout_person_center));
        // The uid is written with commit, which is synchronous, before the next click, so the
        // person-centre entry now opens account management instead of login.
        RuntimeEnvironment.getApplication().getSharedPreferences(SyncManager.PREFS, 0).edit().putString("uid", "u1").commit();
        assertEquals(ManagerLoginUserActivity.class, opened(host, R.id.relativeLayout_person_center));
        assertEquals(AlmanacActivity.class, opened(host, R.id.relativeLayout_huangli));
        assertEquals(SettingsActivity.class, opened(host, R.id.relativeLayout_system_setting));
    }
}
