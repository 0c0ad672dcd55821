/*
 * Opens the calendar with an empty intent, then runs a deep link through DealIntentActivity and
 * hands the intent it started to the running calendar with newIntent, as a singleTask activity
 * would receive it. After a pause and resume, the calendar tab is expected to select day 5 and
 * title July 2028.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.FreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewDateIntentTest {

    /** A second calendar link reaching the open (singleTask) calendar moves it to the link's date. */
    @Test
    public void secondLinkMovesTheOpenCalendar() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(false);
        ActivityController<ECalendar> controller = Robolectric.buildActivity(ECalendar.class, new Intent()).setup();
        // Settling here lets the first load finish before the second intent arrives.
        FreshState.settle();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhwnl://calendar?date=20280705"));
        DealIntentActivity deal = Robolectric.buildActivity(DealIntentActivity.class, link).setup().get();
        controller.newIntent(shadowOf(deal).getNextStartedActivity());
        controller.pause().resume();
        FreshState.settle();

        ECalendarFragment f = CalendarScreens.calendarTab(controller.get());
        assertEquals(5, f.selectedDay);
        // The expected prefix is year, yearLabel, month, with no zero padding: 2028 + label + 7
        // concatenates to "2028" then the label then "7".
        assertTrue(f.gregorianTitle.getText().toString().startsWith(2028 + f.yearLabel + 7));
    }
}
