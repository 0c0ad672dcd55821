/*
 * Opens the Facebook birthday import screen with no Facebook session and checks that it offers no
 * friends: the list is empty, the bottom bar is hidden and the no-friends toast is shown.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;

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
public class ImportFaceBookBirthdayActivityTest {
    @Test
    public void withoutAFacebookSessionNoFriendsAreOffered() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity reads the static ApplicationManager.appContext, so it is set to this
        // application first.
        ApplicationManager.appContext = app;
        ImportFaceBookBirthdayActivity a = Robolectric.buildActivity(ImportFaceBookBirthdayActivity.class).setup().get();
        // Runs the main looper in 20 ms steps, at most 100 times, until the activity has set its
        // adapter.
        for (int i = 0; i < 100 && a.adapter == null; i++) ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, a.friendList.getAdapter().getCount());
        assertEquals(View.GONE, a.bottomLayout.getVisibility());
        // The latest toast must be the no-friends message.
        assertEquals(app.getString(R.string.facebook_no_friends), ShadowToast.getTextOfLatestToast());
    }
}
