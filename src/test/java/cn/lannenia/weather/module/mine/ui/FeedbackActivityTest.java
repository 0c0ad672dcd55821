/*
 * Runs FeedbackActivity against a StubServer base url and walks the submit flow. The button starts
 * disabled and becomes enabled once text is typed. A click leads to a SubmitSuccessDialog, and its
 * confirm button finishes the activity. Waiting uses the shared await helper from
 * PingPlusPayActivityTest, which idles the main looper between sleeps.
 */
package cn.lannenia.weather.module.mine.ui;

import static cn.lannenia.weather.module.mine.ui.PingPlusPayActivityTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.weather.module.mine.component.SubmitSuccessDialog;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

/** Feedback: the text goes to the server and a success dialog closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void submittedFeedbackShowsTheSuccessDialog() throws Exception {
        DensityUtils.getInstance().init(RuntimeEnvironment.getApplication());
        // ApiConfig.baseUrl is static, so it is pointed at the StubServer before the activity is
        // built and makes any request.
        ApiConfig.baseUrl = StubServer.start().url();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        Button submit = activity.findViewById(R.id.submit_btn);
        // Waits until 400 ms have passed, so a delayed check of the empty text has had time to
        // run. The button must still be disabled after that.
        long debounced = System.currentTimeMillis() + 400;
        await(() -> System.currentTimeMillis() > debounced);
        assertFalse(submit.isEnabled());

        ((EditText) activity.findViewById(R.id.content_txt)).setText("the rain alert came late");
        // Polls instead of checking at once, because the button may become enabled only after a
        // delay once the text changes.
        await(submit::isEnabled);
        submit.performClick();
        // The success dialog appears only after the submission returns, so the test polls until it
        // is the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof SubmitSuccessDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.confirm_btn).performClick();
        // Idles the main looper so any work queued by the confirm click runs before isFinishing is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
