/*
 * Exercises the record editor and the record detail screen against the app database. Records are
 * either saved through AddRecordActivity or inserted directly with EventDbManager, then opened in
 * RecordsDetialsActivity. The intent started by its edit button is fed into a fresh editor. Stored
 * rows are read back through DatabaseManager.fromCursor, either by id with row or as the first
 * note from NoticeDao. Other tests check displayed dates and weekdays, the reminder label, release
 * of the voice player when the editor is destroyed, and a checklist tap in an old note's web page
 * being written back to its row.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class RecordsTest {

    /**
     * Reads the row with the given id and maps it onto a new bean. The cursor is closed before
     * returning, so only the filled bean leaves this method.
     */
    private static EcalendarTableDataBean row(int id) {
        Cursor c = EventDbManager.getInstance(RuntimeEnvironment.getApplication()).queryById(id);
        c.moveToFirst();
        EcalendarTableDataBean bean = DatabaseManager.fromCursor(c, new EcalendarTableDataBean());
        c.close();
        return bean;
    }

    /**
     * visible() attaches the editor's window so clicks and layout act as on a shown screen;
     * FreshState.settle is called after that.
     */
    private static AddRecordActivity openEditor(Intent intent) {
        AddRecordActivity editor = Robolectric.buildActivity(AddRecordActivity.class, intent).setup().visible().get();
        FreshState.settle();
        return editor;
    }

    /** A new reminder record written in the editor is stored as 8/8001 with its text and reminder. */
    @Test
    public void addsRecord() {
        AddRecordActivity editor = openEditor(new Intent().putExtra("type", 1));
        ((EditText) editor.findViewById(R.id.editText_content)).setText("Dentist at nine");
        editor.findViewById(R.id.btn_ok).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Only one record exists in this test, so the first row of queryNotes(-1, -1) is the one
        // just saved.
        Cursor c = NoticeDao.getInstance(editor).queryNotes(-1, -1);
        c.moveToFirst();
        EcalendarTableDataBean saved = DatabaseManager.fromCursor(c, new EcalendarTableDataBean());
        c.close();
        assertEquals("Dentist at nine", saved.note);
        assertEquals(8001, saved.sub_catid);
        // A new save stores isRing 2 and flag 5.
        assertEquals(2, saved.isRing);
        assertEquals(5, saved.flag);
    }

    /** The detail screen shows a record; its edit button opens the editor on it, and the edit is stored. */
    @Test
    public void detailsOpenEditorAndEditIsSaved() {
        EcalendarTableDataBean record = new EcalendarTableDataBean();
        record.lineType = 8;
        record.sub_catid = 8001;
        record.note = "Pay rent";
        record.syear = 2026;
        record.smonth = 12;
        record.sdate = 20;
        record.shour = 9;
        // insert returns the new row id as a long, cast here to the int the screens take in
        // "noteId".
        int id = (int) EventDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(record);

        RecordsDetialsActivity details = Robolectric.buildActivity(RecordsDetialsActivity.class,
                new Intent().putExtra("noteId", id).putExtra("line_type", 8).putExtra("sub_catid", 8001)).setup().get();
        assertEquals("Pay rent", ((TextView) details.findViewById(R.id.text_detials_title)).getText().toString());
        // 20 December 2026 falls on a Sunday, so the line shows the solar date followed by 周日.
        assertEquals("2026-12-20 周日", ((TextView) details.findViewById(R.id.text_time_records_1)).getText().toString());

        details.findViewById(R.id.btn_edit).performClick();
        // The edit button starts the editor for a result; its intent is reused unchanged to build
        // the editor on the same record.
        Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(AddRecordActivity.class.getName(), edit.getComponent().getClassName());
        AddRecordActivity editor = openEditor(edit);
        EditText content = editor.findViewById(R.id.editText_content);
        assertEquals("Pay rent", content.getText().toString());
        content.setText("Pay rent and bills");
        editor.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        EcalendarTableDataBean saved = row(id);
        assertEquals("Pay rent and bills", saved.note);
        // An edited record is stored with flag 6, against 5 for a new save.
        assertEquals(6, saved.flag);
    }

    /** A reminder record saved new shows its reminder on the detail screen and again in the editor opened there. */
    @Test
    public void newRecordShowsItsReminderAgain() {
        AddRecordActivity editor = openEditor(new Intent().putExtra("type", 1));
        ((EditText) editor.findViewById(R.id.editText_content)).setText("Dentist at nine");
        editor.findViewById(R.id.btn_ok).performClick();
        Cursor c = NoticeDao.getInstance(editor).queryNotes(-1, -1);
        c.moveToFirst();
        int id = DatabaseManager.fromCursor(c, new EcalendarTableDataBean()).id;
        c.close();
        // Entry 1 of notice_name_arr is the label expected for the reminder that a new reminder
        // record is saved with.
        String onTime = editor.getResources().getStringArray(R.array.notice_name_arr)[1];

        RecordsDetialsActivity details = Robolectric.buildActivity(RecordsDetialsActivity.class,
                new Intent().putExtra("noteId", id).putExtra("line_type", 8).putExtra("sub_catid", 8001)).setup().get();
        assertEquals(onTime, ((TextView) details.findViewById(R.id.text_notice_type)).getText().toString());
        details.findViewById(R.id.btn_edit).performClick();
        editor = openEditor(shadowOf(details).getNextStartedActivityForResult().intent);
        assertEquals(onTime, ((TextView) editor.findViewById(R.id.text_notice_now)).getText().toString());
    }

    /** A lunar record with an end shows the end's weekday of its solar date, on the detail screen and in the editor. */
    @Test
    public void lunarRecordEndWeekday() {
        java.util.Calendar end = java.util.Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so end_date is an exact minute; month 1 is
        // February because Calendar months start at 0.
        end.clear();
        end.set(2026, 1, 20, 10, 0); // a Friday, lunar 正月初四
        EcalendarTableDataBean record = new EcalendarTableDataBean();
        record.lineType = 8;
        record.sub_catid = 8001;
        record.note = "Temple fair";
        // isNormal 0 marks the record as lunar, so its end is shown by lunar month and day.
        record.isNormal = 0;
        record.syear = 2026;
        record.smonth = 1;
        record.sdate = 1;
        record.shour = 9;
        // The end time goes into the record's JSON data as epoch milliseconds under end_date.
        record.data = "{\"medias\":[],\"peoples\":[],\"place\":{\"name\":\"\",\"address\":\"\",\"x\":\"\",\"y\":\"\"},"
                + "\"end_date\":" + end.getTimeInMillis() + ",\"stop_date\":0,\"last_happen_date\":0,\"is_allday\":0}";
        int id = (int) EventDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(record);

        RecordsDetialsActivity details = Robolectric.buildActivity(RecordsDetialsActivity.class,
                new Intent().putExtra("noteId", id).putExtra("line_type", 8).putExtra("sub_catid", 8001)).setup().get();
        assertEquals("2026年正月初四 周五", ((TextView) details.findViewById(R.id.text_end_time_1)).getText().toString());
        details.findViewById(R.id.btn_edit).performClick();
        AddRecordActivity editor = openEditor(shadowOf(details).getNextStartedActivityForResult().intent);
        // The editor shows the same lunar day and weekday as the detail screen, but without the
        // year.
        assertEquals("正月初四 周五", ((TextView) editor.findViewById(R.id.text_end_time_1)).getText().toString());
    }

    /** Closing the editor while its voice plays releases the player. */
    @Test
    public void closingTheEditorReleasesItsVoicePlayer() throws Exception {
        File file = new File(AppConstants.AUDIO_DIR, "memo.amr");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // ShadowMediaPlayer needs media info registered for a data source before it can play it.
        // This registers a duration of 5000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The controller is kept, not just the activity, so the lifecycle can later be driven
        // through to destroy.
        ActivityController<AddRecordActivity> screen = Robolectric.buildActivity(AddRecordActivity.class, new Intent().putExtra("type", 1)).setup().visible();
        FreshState.settle();
        screen.get().showVoice(file.getPath());
        screen.get().voicePlayView.togglePlayPause();
        MediaPlayer player = screen.get().voicePlayView.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        screen.pause().stop().destroy();
        // END is the state a released player reaches, so this fails if destroy leaves the player
        // playing or merely stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** A checklist item tapped in an old note's page is stored ticked; the other items stay as they were. */
    @Test
    public void oldNoteChecklistTapIsStored() throws Exception {
        EcalendarTableDataBean note = new EcalendarTableDataBean();
        note.lineType = 1;
        note.note = "Shopping";
        // The checklist is held in the title as markup, with no checked attributes yet.
        note.title = "<inputs><input type=\"checkbox\" value=\"milk\"/><input type=\"checkbox\" value=\"eggs\"/></inputs>";
        note.syear = 2026;
        note.smonth = 12;
        note.sdate = 20;
        int id = (int) EventDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(note);

        RecordsDetialsActivity details = Robolectric.buildActivity(RecordsDetialsActivity.class,
                new Intent().putExtra("noteId", id).putExtra("line_type", 1)).setup().get();
        WebView page = details.findViewById(R.id.webview_olddata);
        // the page's second box calls the bridge as its onclick names
        Matcher tap = Pattern.compile("window\\.imagelistner\\.(\\w+)\\('(\\d+)'\\)").matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
        tap.find();
        tap.find();
        Object bridge = shadowOf(page).getJavascriptInterface("imagelistner");
        // Calls the registered Java bridge by reflection, with the same string argument the page
        // would pass.
        bridge.getClass().getMethod(tap.group(1), String.class).invoke(bridge, tap.group(2));
        // Only the second input gains checked; the first is stored as it was.
        assertEquals("<inputs><input type=\"checkbox\" value=\"milk\"/><input checked=\"checked\" type=\"checkbox\" value=\"eggs\"/></inputs>", row(id).title);
    }
}
