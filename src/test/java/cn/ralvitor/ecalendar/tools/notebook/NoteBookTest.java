package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyRichEditText;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class NoteBookTest {
    private static final String DB_CHANGED = "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED";
    private final List<Boolean> unlocks = new ArrayList<>();

    @Before
    public void setUp() {
        for (Class<?> c : new Class<?>[]{NoticeDao.class, DatabaseManager.class, EventDbManager.class, ReminderManager.class, AlarmSyncManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private NoteBookFragment showTab() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoteBookFragment tab = new NoteBookFragment();
        tab.setRefreshListener(unlocks::add);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idleUntil(() -> !tab.loading);
        return tab;
    }

    private static int saveNote(int catId, String title, String body) {
        EcalendarTableNoteBook note = new EcalendarTableNoteBook();
        note.catId = catId;
        note.note = title;
        note.title = body;
        note.syear = 2026;
        note.smonth = 12;
        note.sdate = 1;
        note.data = note.beanToJsonString();
        return (int) EventDbManager.getInstance(RuntimeEnvironment.getApplication()).insertNoteBook(note);
    }

    private static int addGroup(String name) {
        EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
        group.labelName = name;
        return (int) EventDbManager.getInstance(RuntimeEnvironment.getApplication()).insertGroup(group);
    }

    private static AddRichNoteActivity openEditor(Intent intent) {
        return Robolectric.buildActivity(AddRichNoteActivity.class, intent).setup().get();
    }

    /** The tab shows the notes of the group picked in the group list; a row opens its note in the editor. */
    @Test
    public void tabListsGroupNotesAndOpensOne() throws Exception {
        int work = addGroup("Work");
        int id = saveNote(work, "Plan", "<p>Meeting notes</p>");
        saveNote(addGroup("Home"), "Chores", "<p>sweep</p>");
        NoteBookFragment tab = showTab();
        assertEquals(2, tab.notes.size());

        tab.onActivityResult(105, Activity.RESULT_OK, new Intent().putExtra("catid", work).putExtra("labelName", "Work"));
        idleUntil(() -> !tab.loading);
        assertEquals(1, tab.notes.size());
        assertEquals("Plan", tab.notes.get(0).text);
        assertEquals("Work", tab.groupNameText.getText().toString());

        ListView list = tab.listRefreshView.getRefreshableView();
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(AddRichNoteActivity.class.getName(), open.getComponent().getClassName());
        AddRichNoteActivity editor = openEditor(open);
        idleUntil(() -> editor.mBody.getText().toString().contains("Meeting notes"));
        assertEquals(id, editor.mNotebook.id);
        assertEquals("Plan", editor.mTitleET.getText().toString());
        assertEquals("Work", ((android.widget.TextView) editor.findViewById(R.id.text_my_book)).getText().toString());
    }

    /** A new note written in the editor is stored as a note (lineType 1) of its group, flagged for sync. */
    @Test
    public void editorSavesRichNote() {
        int group = addGroup("Ideas");
        AddRichNoteActivity editor = openEditor(new Intent().putExtra("catid", group));
        editor.mTitleET.setText("Shopping");
        editor.mBody.setText("eggs and rice");
        editor.mSave.performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        Cursor c = NoticeDao.getInstance(editor).queryNotes(group, -1);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        EcalendarTableNoteBook saved = DatabaseManager.fromCursor(c, new EcalendarTableNoteBook());
        c.close();
        assertEquals("Shopping", saved.note);
        assertTrue(saved.title.contains("eggs and rice"));
        assertEquals(1, saved.lineType);
        assertEquals(5, saved.flag);
    }

    /** An edited note saved from the tab's editor reloads the tab; tab and editor send the same change broadcast. */
    @Test
    public void savedEditReachesTab() throws Exception {
        int id = saveNote(-1, "Old", "<p>old text</p>");
        NoteBookFragment tab = showTab();
        AddRichNoteActivity editor = openEditor(new Intent().putExtra("noteId", id));
        idleUntil(() -> editor.mBody.getText().toString().contains("old text"));
        editor.mTitleET.setText("New");
        editor.mSave.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        tab.onActivityResult(102, Activity.RESULT_OK, null);
        idleUntil(() -> !tab.loading);
        assertEquals("New", tab.notes.get(0).text);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        for (Intent intent : sent) {
            assertEquals(DB_CHANGED, intent.getAction());
        }
    }

    /** With a notebook password the notes stay hidden until it is given; a wrong one keeps them hidden. */
    @Test
    public void passwordAskedBeforeList() throws Exception {
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setNotePassword("2468");
        NoteBookFragment tab = showTab();
        assertEquals(View.INVISIBLE, tab.dataContainer.getVisibility());
        assertEquals(java.util.Arrays.asList(false), unlocks);

        EditText password = tab.gesturePasswordView.findViewById(R.id.et_note_password);
        password.setText("1111");
        tab.gesturePasswordView.findViewById(R.id.btn_note_password).performClick();
        assertEquals(View.INVISIBLE, tab.dataContainer.getVisibility());
        assertEquals(java.util.Arrays.asList(false), unlocks);

        password.setText("2468");
        tab.gesturePasswordView.findViewById(R.id.btn_note_password).performClick();
        assertEquals(View.VISIBLE, tab.dataContainer.getVisibility());
        assertEquals(java.util.Arrays.asList(false, true), unlocks);
        assertFalse(((ApplicationManager) RuntimeEnvironment.getApplication()).needUnlock);
    }
    /** A recording made in the editor is kept as a file on the note and plays back from the note's text. */
    @Test
    public void recordsVoiceNoteAndPlaysIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        AddRichNoteActivity editor = openEditor(new Intent());
        editor.mRecord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NoteBookRecordView recorder = editor.voiceRecorder;
        recorder.getView().findViewById(R.id.button1).performClick();
        assertTrue(recorder.recording);
        File file = new File(recorder.recordPath);
        assertTrue(file.getPath().startsWith(AppConstants.AUDIO_DIR));
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        recorder.getView().findViewById(R.id.btn_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, editor.voiceRecorder);
        assertEquals(1, editor.mNotebook.voiceList.size());
        assertEquals(file.getPath(), editor.mNotebook.voiceList.get(0).path);
        assertEquals("3", editor.mNotebook.voiceList.get(0).size);

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MyRichEditText.RichEditListener taps = ReflectionHelpers.getField(editor.mBody, "listener");
        taps.onMediaClick("");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.VISIBLE, editor.mRecordLL.getVisibility());
        editor.imageFragment.getView().findViewById(R.id.button1).performClick();
        assertTrue(editor.imageFragment.playing);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(editor.imageFragment.mediaPlayer).getState());
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(editor.imageFragment.mediaPlayer).getDataSource());
        editor.imageFragment.togglePlay();
    }
}
