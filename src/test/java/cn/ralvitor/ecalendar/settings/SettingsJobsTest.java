/*
 * Drives the settings screens through Robolectric and checks what each stores in SettingsManager
 * or AlarmHelper and shows on the next visit. It covers ring choice from a MediaStore query or the
 * file browser, the festival and weather-notice switches and times, the widget refresh cycle, the
 * weekly notification colour, notebook password rules, contact reading for the birthday page, and
 * per-widget transparency. Two test content providers serve fixed rows for audio and contacts, and
 * a shadow replaces the wallpaper lookup. Dialog choices are made by finding the first ListView in
 * the latest dialog's window and clicking a position.
 */
package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** Robolectric's own wallpaper shadow needs a class SDK 35 lacks: no wallpaper here. */
    @org.robolectric.annotation.Implements(android.app.WallpaperManager.class)
    public static class NoWallpaper {
        @org.robolectric.annotation.Implementation
        protected android.graphics.drawable.Drawable getDrawable() {
            return null;
        }
    }

    /** System audio as MediaStore lists it: one ring file. */
    public static class AudioProvider extends ContentProvider {
        /**
         * Static so a test can set the file path before Robolectric constructs the provider; query
         * reads it on every call.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE});
            // Only URIs containing internal get the Bell row of size 2048, so the external audio
            // table comes back empty.
            if (uri.toString().contains("internal")) c.addRow(new Object[] {path, "Bell", 2048L});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The contacts provider: one person with one number. */
    public static class ContactsProvider extends AudioProvider {
        /**
         * Inherits onCreate and the no-op write methods from AudioProvider. Columns follow the
         * caller's projection: a four-column projection gets a name, a number, null and 7, and any
         * other projection gets a single number value, which MatrixCursor rejects unless that
         * projection has one column.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (p.length == 4) c.addRow(new Object[] {"Zhang San", "13800000000", null, 7});
            else c.addRow(new Object[] {"13800000000"});
            return c;
        }
    }

    /**
     * Depth-first search returning the first ListView in child order, or null when the tree has
     * none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static void pickInLatestDialog(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = findList(d.getWindow().getDecorView());
        // performItemClick with a null view fires the list's item listener for that position and
        // id. The looper is then idled so the dialog's follow-up work runs.
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chosenRingIsSavedAndShownByReminderSettings() throws Exception {
        File ring = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bell.mp3");
        // An empty file is enough, because only its path is served as the Bell row's DATA.
        new FileOutputStream(ring).close();
        AudioProvider.path = ring.getAbsolutePath();
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        // Every data source gets empty media info, so ShadowMediaPlayer accepts whatever the
        // chooser plays.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent intent = new Intent().putExtra("selectedPath", "")
                .putExtra("activityComeFrom", "RemindSettingActivity");
        NewChooseRingActivity chooser = Robolectric.buildActivity(NewChooseRingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // There are two entries though the provider returns one row; item 1 is the Bell file, as
        // the saved path shows.
        assertEquals(2, chooser.systemRingList.size());
        chooser.systemMusicList.performItemClick(null, 1, 1);
        // The finish button stores the picked path as the ring path and closes the chooser.
        chooser.findViewById(R.id.btn_selectMusic_finish).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(chooser.isFinishing());
        assertEquals(ring.getAbsolutePath(), SettingsManager.getInstance(chooser).getRingPath());

        RemindSettingActivity remind = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        // A reminder settings screen opened afterwards shows the stored ring by its title, not its
        // path.
        assertEquals("Bell", ((TextView) remind.findViewById(R.id.tv_me_ring)).getText().toString());
    }

    /** Storage refused: the system rings still list and the loading dialog closes. */
    @Test
    public void ringChooserListsSystemRingsWhenStorageIsRefused() throws Exception {
        File ring = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bell.mp3");
        new FileOutputStream(ring).close();
        AudioProvider.path = ring.getAbsolutePath();
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        NewChooseRingActivity chooser = Robolectric.buildActivity(NewChooseRingActivity.class).setup().get();
        // The denial goes straight to the fragment tagged RxPermissions with request code 42.
        // Afterwards the system list still has two rows and the progress dialog is closed.
        chooser.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(2, chooser.systemMusicList.getAdapter().getCount());
        assertFalse(chooser.progressDialog.isShowing());
    }

    @Test
    public void reminderSettingsStoreFestivalSwitchAndTime() {
        RemindSettingActivity remind = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        SettingsManager settings = SettingsManager.getInstance(remind);
        boolean before = settings.isSystemFestival();
        // One tap flips the system festival switch, whatever its prior value.
        remind.findViewById(R.id.linearLayout_system_festival).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(!before, settings.isSystemFestival());

        remind.findViewById(R.id.linearLayout_me_festival_time).performClick();
        ShadowLooper.idleMainLooper();
        // Row 1 of the time dialog is 9:00, stored as hour 9 and minute 0 and shown through
        // CalendarUtils.formatTime.
        pickInLatestDialog(1);
        AlarmHelper alarm = AlarmHelper.getInstance(remind);
        assertEquals(9, alarm.getFestivalHour());
        assertEquals(0, alarm.getFestivalMinute());
        assertEquals(CalendarUtils.formatTime(9, 0),
                ((TextView) remind.findViewById(R.id.tv_me_festival_time)).getText().toString());

        // a second visit preselects the stored time
        RemindSettingActivity again = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        again.findViewById(R.id.linearLayout_me_festival_time).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getCheckedItemPosition());
    }

    @Test
    public void weatherNoticeSwitchAndTimeAreStored() {
        WeatherNoticeSettingActivity notice = Robolectric.buildActivity(WeatherNoticeSettingActivity.class).setup().get();
        // The checkbox turns the notice on. Row 0 of the time dialog stores 600, which the label
        // shows as 10:00, matching 10 × 60 minutes.
        notice.findViewById(R.id.ckb_notice).performClick();
        notice.findViewById(R.id.ll_time).performClick();
        ShadowLooper.idleMainLooper();
        pickInLatestDialog(0);
        AlarmHelper alarm = AlarmHelper.getInstance(notice);
        assertTrue(alarm.isWeatherNoticeOn());
        assertEquals(600, alarm.getWeatherNoticeTime());
        assertEquals(CalendarUtils.formatTime(10, 0),
                ((TextView) notice.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void widgetRefreshCycleIsStoredAndShownAgain() {
        WidgetSettingsActivity widget = Robolectric.buildActivity(WidgetSettingsActivity.class).setup().get();
        widget.findViewById(R.id.linearLayout_widgetSettings_weatherCycle).performClick();
        ShadowLooper.idleMainLooper();
        // Row 2 stores 3 hours in milliseconds, 10,800,000. A fresh screen shows entry 2 of the
        // weatherCycle array, so the row and the array index line up.
        pickInLatestDialog(2);
        assertEquals(3L * 60 * 60 * 1000, SettingsManager.getInstance(widget).getWidgetCycleInterval());

        WidgetSettingsActivity again = Robolectric.buildActivity(WidgetSettingsActivity.class).setup().get();
        assertEquals(widget.getResources().getStringArray(R.array.weatherCycle)[2],
                ((TextView) again.findViewById(R.id.textView_widgetSettings_weatherCycle)).getText().toString());
    }

    @Test
    public void notificationSwitchAndWeeklyColourAreStoredAndShown() {
        WeatherNotificationSettingActivity screen = Robolectric.buildActivity(WeatherNotificationSettingActivity.class).setup().get();
        SettingsManager settings = SettingsManager.getInstance(screen);
        boolean before = settings.isWeeklyNotifyOn();
        // Tapping the status row flips isWeeklyNotifyOn.
        screen.findViewById(R.id.LinearLayout_weekly_notification_status).performClick();
        assertEquals(!before, settings.isWeeklyNotifyOn());

        screen.findViewById(R.id.linearLayout_weekly_text_color).performClick();
        // The colour row starts the picker for a result. The test builds the picker from that
        // intent and later hands RESULT_OK back to the settings screen with receiveResult.
        Intent sent = shadowOf(screen).getNextStartedActivityForResult().intent;
        ConfigureStatusBarWeeklyActivity picker = Robolectric.buildActivity(ConfigureStatusBarWeeklyActivity.class, sent).setup().get();
        ListView list = picker.findViewById(R.id.listView1);
        // Picking row 3 finishes the picker with RESULT_OK and stores colour index 2. The
        // refreshed label then shows entry 3 of weather_status_text_colors.
        list.performItemClick(null, 3, 3);
        assertTrue(picker.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, settings.getWeeklyTextColorIndex());

        shadowOf(screen).receiveResult(sent, android.app.Activity.RESULT_OK, null);
        assertEquals(screen.getResources().getStringArray(R.array.weather_status_text_colors)[3],
                ((TextView) screen.findViewById(R.id.tv_weekly_text_color)).getText().toString());
    }

    @Test
    public void notebookPasswordChangeNeedsSixCharactersAndAMatchingRepeat() {
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        settings.setNotebookPassword("123456");
        // The stored password is set before the screen opens and typed as the old password. A
        // three-character new password leaves it unchanged, while six matching characters replace
        // it and close the screen.
        NoteBookSettingsActivity screen = Robolectric.buildActivity(NoteBookSettingsActivity.class).setup().get();
        android.widget.EditText newPsw = screen.findViewById(R.id.editText_notebookSettins_newPsw);
        android.widget.EditText repeat = screen.findViewById(R.id.editText_notebookSettins_repeatNewPsw);
        ((android.widget.EditText) screen.findViewById(R.id.editText_notebookSettins_oldPsw)).setText("123456");
        newPsw.setText("abc");
        repeat.setText("abc");
        screen.findViewById(R.id.button1).performClick();
        assertEquals("123456", settings.getNotebookPassword());

        newPsw.setText("abcdef");
        repeat.setText("abcdef");
        screen.findViewById(R.id.button1).performClick();
        assertEquals("abcdef", settings.getNotebookPassword());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notebookPasswordIsClearedWithTheOldPassword() {
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        settings.setNotebookPassword("123456");
        NoteBookSettingsActivity screen = Robolectric.buildActivity(NoteBookSettingsActivity.class).setup().get();
        ((android.widget.EditText) screen.findViewById(R.id.editText_notebookSettins_oldPsw)).setText("123456");
        // button3 with the right old password empties the stored password and closes the screen.
        screen.findViewById(R.id.button3).performClick();
        assertEquals("", settings.getNotebookPassword());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guideBirthdayPageReadsContactsOnceGranted() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Without READ_CONTACTS granted, the view has no contacts after the looper idles.
        CalendarImportBirthdayView refused = new CalendarImportBirthdayView(host, false);
        ShadowLooper.idleMainLooper();
        assertTrue(refused.contactBeans.isEmpty());

        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CONTACTS);
        // Once the permission is granted, a new view is polled for up to 50 rounds of a 20 ms
        // sleep plus running all UI tasks, delayed ones included, until contacts appear.
        CalendarImportBirthdayView view = new CalendarImportBirthdayView(host, false);
        for (int i = 0; i < 50 && view.contactBeans.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        // contactBeans is keyed by number, with the name from the provider's four-column row.
        // noDataLayout is still expected to be VISIBLE.
        assertEquals("Zhang San", view.contactBeans.get("13800000000").name);
        assertEquals(View.VISIBLE, view.noDataLayout.getVisibility());
    }

    @Test
    public void fileRingChooserListsFoldersThenAudioAndReturnsThePick() throws Exception {
        // The root is the emulated external storage; a folder, an mp3 and a txt file are created
        // there.
        File root = android.os.Environment.getExternalStorageDirectory();
        new File(root, "Music").mkdirs();
        new FileOutputStream(new File(root, "b.mp3")).close();
        new FileOutputStream(new File(root, "x.txt")).close();
        ChooseRingActivity chooser = Robolectric.buildActivity(ChooseRingActivity.class).setup().get();
        // Five entries, with the folder at 3 and the mp3 at 4, so the txt file is left out and
        // folders come before audio.
        assertEquals(5, chooser.fileList.size());
        assertEquals("Music", chooser.fileList.get(3).name);
        assertEquals("b.mp3", chooser.fileList.get(4).name);

        ListView list = chooser.findViewById(R.id.filder_listView1);
        // Clicking the mp3 row finishes the chooser with its absolute path in the path extra.
        list.performItemClick(null, 4, 4);
        assertTrue(chooser.isFinishing());
        assertEquals(new File(root, "b.mp3").getAbsolutePath(),
                shadowOf(chooser).getResultIntent().getStringExtra("path"));
    }

    /**
     * Opens the weather widget setup for widgetId and moves the seek bar to percent. It expects
     * the label to read like 40%, saves, and expects RESULT_OK.
     */
    private static void configureWidget(int widgetId, int percent) {
        Intent intent = new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ConfigureWeatherActivity2 screen = Robolectric.buildActivity(ConfigureWeatherActivity2.class, intent).setup().get();
        ((android.widget.SeekBar) screen.findViewById(R.id.sb_widgetset_seekBar)).setProgress(percent);
        assertEquals(percent + "%", screen.numText.getText().toString());
        screen.findViewById(R.id.btn_widgetset_save).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * Empty provider class so the shadow AppWidgetManager can create widget ids for a real
     * component.
     */
    public static class Widget extends android.appwidget.AppWidgetProvider {
    }

    @Test
    @org.robolectric.annotation.Config(shadows = NoWallpaper.class)
    public void eachWeatherWidgetKeepsItsOwnTransparency() {
        // Two weather widgets get different percentages, and each id keeps its own string under
        // widget plus the id: 40 % gives 1102 and 100 % gives 1255.
        int[] ids = shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidgets(Widget.class, R.layout.widget_weather2, 2);
        configureWidget(ids[0], 40);
        configureWidget(ids[1], 100);
        AlarmHelper prefs = AlarmHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1102", prefs.getString("widget" + ids[0]));
        assertEquals("1255", prefs.getString("widget" + ids[1]));

        // the note widget starts at 70 % and takes the white theme
        int note = shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(Widget.class, R.layout.widget_note_4x1);
        // Configuring the note widget in white stores 0178 for its own id and leaves the second
        // weather widget's 1255 untouched.
        Intent intent = new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, note);
        ConfigureRrecordActivity screen = Robolectric.buildActivity(ConfigureRrecordActivity.class, intent).setup().get();
        screen.findViewById(R.id.ll_widgetset_white).performClick();
        screen.findViewById(R.id.btn_widgetset_save).performClick();
        assertEquals("0178", prefs.getString("widget" + note));
        assertEquals("1255", prefs.getString("widget" + ids[1]));
    }
}
