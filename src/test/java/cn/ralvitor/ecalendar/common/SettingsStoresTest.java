/*
 * Checks that values written through one store's setter are read back, under other names, by
 * SettingsManager, PreferenceStore and AlarmHelper getters, that festival time splits into hour
 * and minute, and that an alarm reschedule broadcasts on the package-prefixed action.
 */
package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsStoresTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Values the settings screens write are the ones the receivers, widgets and lists read back. */
    @Test
    public void valuesWrittenUnderOneNameAreReadUnderTheOther() {
        // getInstance is called twice to stand for the writing and the reading side; turning the
        // system festival off turns off both the system and the info notice reads.
        SettingsManager remind = SettingsManager.getInstance(ctx);
        remind.setSystemFestival(false);
        remind.setMeFestival(true);
        SettingsManager receiver = SettingsManager.getInstance(ctx);
        assertFalse(receiver.isSystemNoticeEnabled());
        assertFalse(receiver.isInfoNoticeOn());
        assertTrue(receiver.isCustomNoticeEnabled());

        // setNotePassword is read back by getNotebookPassword, and setPassword's empty string by
        // getNotePassword.
        remind.setNotePassword("1234");
        assertEquals("1234", receiver.getNotebookPassword());
        remind.setPassword("");
        assertEquals("", receiver.getNotePassword());

        remind.setAutoLocation(false);
        assertFalse(receiver.isAutoLocationEnabled());
        remind.saveCity("北京", "101010100");
        assertEquals("101010100", receiver.getCurrentCityKey());
        assertEquals("北京", receiver.getCityName());

        PreferenceStore store = PreferenceStore.getInstance(ctx);
        assertTrue(store.isShowGuide());
        // Turning the guide off through AlarmHelper is what PreferenceStore reads, and the same
        // write makes isGuideDone true.
        AlarmHelper.getInstance(ctx).setShowGuide(false);
        assertFalse(store.isShowGuide());
        assertTrue(store.isGuideDone());

        // Ring switches are kept per key: turning "-2" off leaves an unset key such as "-3" on.
        AlarmHelper.getInstance(ctx).setRingEnabled("-2", false);
        assertFalse(store.isRingEnabled("-2"));
        assertTrue(store.isRingEnabled("-3"));

        // A widget entry is written as a string under "widget" plus its number and read back as an
        // int; once removed, the id reads -11.
        AlarmHelper.getInstance(ctx).putString("widget7", "12");
        assertEquals("12", store.getString("widget7"));
        assertEquals(12, AlarmHelper.getInstance(ctx).getWidgetNoticeId(7));
        AlarmHelper.getInstance(ctx).removeWidget(7);
        assertEquals(-11, AlarmHelper.getInstance(ctx).getWidgetNoticeId(7));
    }

    /** An unset festival time reads -1 but hour and minute stay usable; a set one splits. */
    @Test
    public void festivalTimeSplitsIntoHourAndMinute() {
        AlarmHelper helper = AlarmHelper.getInstance(ctx);
        assertEquals(-1, helper.getFestivalTime());
        assertEquals(0, helper.getFestivalHour());
        // festivalTime packs hour * 100 + minute: 8 * 100 + 30 = 830 splits into 8 and 30, while
        // the unset -1 still gives hour 0.
        helper.put("festivalTime", 8 * 100 + 30);
        assertEquals(8, helper.getFestivalHour());
        assertEquals(30, helper.getFestivalMinute());
    }

    /** Broadcasts carry the application id, which prefixes the receivers' actions. */
    @Test
    public void broadcastsReachReceiversOfThePrefixedAction() {
        // The action is the application id plus a fixed suffix; in this build the id is
        // cn.ralvitor.ecalendar.longshi.
        String action = ctx.getPackageName() + "_ACTION_SUISENT_ECALENDAR_RingStateChanged";
        assertEquals("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_RingStateChanged", action);
        final List<Intent> got = new ArrayList<>();
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, new IntentFilter(action));
        AlarmHelper.getInstance(ctx).rescheduleAlarm("-2", true);
        // The broadcast reaches the registered receiver only when the main looper runs, so it is
        // idled before counting.
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertEquals("cn.ralvitor.ecalendar.longshi", got.get(0).getPackage());
        // createIntent sets the application id as the intent's package, as the delivered intent
        // also shows.
        assertEquals("cn.ralvitor.ecalendar.longshi", BroadcastHelper.createIntent(ctx, action).getPackage());
    }
}
