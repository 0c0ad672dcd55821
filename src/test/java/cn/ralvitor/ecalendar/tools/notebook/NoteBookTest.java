/*
 * Tests the notebook tab (NoteBookFragment) and the note editor (AddRichNoteActivity) against the
 * database they share. Notes and groups are written straight through EventDbManager, and the tab
 * is hosted in a bare FragmentActivity. Screen results are fed back by calling onActivityResult
 * with the request codes the screens use: 105 for a picked group, 102 for a saved edit on the tab
 * or a new checklist in the editor, 103 for an edited checklist, 100 for added pictures and 6 for
 * pictures removed in the viewer. Most checks wait through idleUntil before reading fields.
 */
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
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class NoteBookTest {
    /**
     * The action that every broadcast in savedEditReachesTab must carry.
     */
    private static final String DB_CHANGED = "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED";
    /**
     * Each value the tab passes to its refresh listener, in order. The tab passes false when it
     * shows locked and true once it is unlocked.
     */
    private final List<Boolean> unlocks = new ArrayList<>();

    /**
     * Runs the main looper up to 200 times with 10 ms sleeps between runs, about two seconds in
     * all, and stops once done holds. It fails if done never holds. The sleeps let real time pass
     * for work that the looper alone does not finish.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The listener is set before commitNow, so the callback the tab makes as it first shows lands
     * in unlocks. The tab is returned only after its first load has ended.
     */
    private NoteBookFragment showTab() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoteBookFragment tab = new NoteBookFragment();
        tab.setRefreshListener(unlocks::add);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idleUntil(() -> !tab.loading);
        return tab;
    }

    /**
     * Stores a note directly. The title goes into note and the HTML body into title; the tab and
     * editor show these fields as the note's title and body. data is built last so that its JSON
     * holds the fields set above. Returns the new row id as an int.
     */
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

    /**
     * Inserts a group with just a label and returns its row id as an int, which the tests use as
     * catId and as the catid extra.
     */
    private static int addGroup(String name) {
        EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
        group.labelName = name;
        return (int) EventDbManager.getInstance(RuntimeEnvironment.getApplication()).insertGroup(group);
    }

    /**
     * Builds and starts the editor from intent, including an intent the tab started, so the editor
     * runs as a real activity.
     */
    private static AddRichNoteActivity openEditor(Intent intent) {
        return Robolectric.buildActivity(AddRichNoteActivity.class, intent).setup().get();
    }

    /** The tab shows the notes of the group picked in the group list; a row opens its note in the editor. */
    @Test
    public void tabListsGroupNotesAndOpensOne() throws Exception {
        int work = addGroup("Work");
        int id = saveNote(work, "Plan", "<p>Meeting notes</p>");
        // A note in a second group, which the unfiltered list shows and the Work filter hides.
        saveNote(addGroup("Home"), "Chores", "<p>sweep</p>");
        NoteBookFragment tab = showTab();
        // Before any group is picked, the tab lists the notes of both groups.
        assertEquals(2, tab.notes.size());

        // Feeds the group picker's result (request 105) straight to the tab. catid filters the
        // list and labelName becomes the header.
        tab.onActivityResult(105, Activity.RESULT_OK, new Intent().putExtra("catid", work).putExtra("labelName", "Work"));
        idleUntil(() -> !tab.loading);
        assertEquals(1, tab.notes.size());
        assertEquals("Plan", tab.notes.get(0).text);
        assertEquals("Work", tab.groupNameText.getText().toString());

        ListView list = tab.listRefreshView.getRefreshableView();
        // Clicking row 0 starts the editor, and the started intent is then run as a real editor.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(AddRichNoteActivity.class.getName(), open.getComponent().getClassName());
        AddRichNoteActivity editor = openEditor(open);
        // The body is loaded after start-up, so the test waits for its text before reading the
        // note.
        idleUntil(() -> editor.mBody.getText().toString().contains("Meeting notes"));
        assertEquals(id, editor.mNotebook.id);
        assertEquals("Plan", editor.mTitleET.getText().toString());
        // The book label shows the name of the note's group.
        assertEquals("Work", ((android.widget.TextView) editor.findViewById(R.id.text_my_book)).getText().toString());
    }

    /** A new note written in the editor is stored as a note (lineType 1) of its group, flagged for sync. */
    @Test
    public void editorSavesRichNote() {
        int group = addGroup("Ideas");
        // The catid extra sets the group of the new note.
        AddRichNoteActivity editor = openEditor(new Intent().putExtra("catid", group));
        editor.mTitleET.setText("Shopping");
        editor.mBody.setText("eggs and rice");
        editor.mSave.performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        Cursor c = NoticeDao.getInstance(editor).queryNotes(group, -1);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // fromCursor fills the bean from the current row, and the cursor is closed once the row is
        // read.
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
        // -1 is not the id of any added group. The editor is opened by noteId alone.
        int id = saveNote(-1, "Old", "<p>old text</p>");
        NoteBookFragment tab = showTab();
        AddRichNoteActivity editor = openEditor(new Intent().putExtra("noteId", id));
        idleUntil(() -> editor.mBody.getText().toString().contains("old text"));
        editor.mTitleET.setText("New");
        editor.mSave.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Request 102 with no data tells the tab that an edit was saved, and the tab reloads its
        // list.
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
        // With a notebook password set, the tab shows its password pad instead of the list.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setNotePassword("2468");
        NoteBookFragment tab = showTab();
        assertEquals(View.INVISIBLE, tab.dataContainer.getVisibility());
        // Showing the locked tab reports false once to the refresh listener.
        assertEquals(java.util.Arrays.asList(false), unlocks);

        EditText password = tab.gesturePasswordView.findViewById(R.id.et_note_password);
        password.setText("1111");
        tab.gesturePasswordView.findViewById(R.id.btn_note_password).performClick();
        assertEquals(View.INVISIBLE, tab.dataContainer.getVisibility());
        // A wrong password reports nothing new to the listener.
        assertEquals(java.util.Arrays.asList(false), unlocks);

        password.setText("2468");
        tab.gesturePasswordView.findViewById(R.id.btn_note_password).performClick();
        assertEquals(View.VISIBLE, tab.dataContainer.getVisibility());
        assertEquals(java.util.Arrays.asList(false, true), unlocks);
        // The right password also clears the application's needUnlock.
        assertFalse(((ApplicationManager) RuntimeEnvironment.getApplication()).needUnlock);
    }
    /** In the waterfall view the notes show as cards; a card opens its note too. */
    @Test
    public void waterfallCardOpensNote() throws Exception {
        int id = saveNote(-1, "Card", "<p>in the waterfall</p>");
        NoteBookFragment tab = showTab();
        // noteTypeButton switches the tab to the waterfall layout, and idling lets the cards be
        // built.
        tab.noteTypeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The waterfall's first child holds the columns, and the first child of the first column
        // is the only card.
        android.view.ViewGroup columns = (android.view.ViewGroup) tab.waterfallRefreshView.getRefreshableView().getChildAt(0);
        ((android.view.ViewGroup) columns.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(id, open.getIntExtra("noteId", -1));
    }

    /** With the gesture lock on, the notes stay hidden until the right pattern is drawn on the tab. */
    @Test
    public void gestureLockAskedBeforeList() throws Exception {
        // The lock stores a pattern as comma-separated cell indexes, the same form the pattern
        // listener is called with.
        ApplicationManager.getInstance().getLockManager().savePassword("0,1,2,5");
        NoteBookFragment tab = showTab();
        assertEquals(View.INVISIBLE, tab.dataContainer.getVisibility());
        cn.ralvitor.ecalendar.tools.locked.LockPatternView.OnPatternListener pattern = tab.lockView;
        // Calls the tab's pattern listener directly with a pattern and its dot count, without
        // touch input. This three-dot pattern leaves the list hidden.
        pattern.onPattern("0,1,2", 3);
        assertEquals(View.INVISIBLE, tab.dataContainer.getVisibility());
        pattern.onPattern("0,1,2,5", 4);
        assertEquals(View.VISIBLE, tab.dataContainer.getVisibility());
        assertEquals(java.util.Arrays.asList(false, true), unlocks);
    }

    /** A note moved to another group in the editor is saved there and listed under it. */
    @Test
    public void noteMovesToPickedGroup() throws Exception {
        int id = saveNote(-1, "Move me", "<p>body</p>");
        int trips = addGroup("Trips");
        AddRichNoteActivity editor = openEditor(new Intent().putExtra("noteId", id));
        idleUntil(() -> editor.mBody.getText().toString().contains("body"));
        // Tapping the book row starts the group picker for a result. receiveResult then hands back
        // the picked catid as the picker would.
        editor.findViewById(R.id.rl_mybook_bg).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("catid", trips));
        assertEquals("Trips", editor.mTv_mybook.getText().toString());
        editor.mSave.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // A fresh tab filtered to Trips lists just the moved note, matched by its id.
        NoteBookFragment tab = showTab();
        tab.onActivityResult(105, Activity.RESULT_OK, new Intent().putExtra("catid", trips).putExtra("labelName", "Trips"));
        idleUntil(() -> !tab.loading);
        assertEquals(1, tab.notes.size());
        assertEquals(id, tab.notes.get(0).id);
    }

    /** A new note takes the day's weather of the user's city from the weather last fetched. */
    @Test
    public void newNoteTakesTodaysWeather() throws Exception {
        // Today's date in the yyyyMMdd form that the forecast entries use; Locale.US keeps the
        // digits ASCII.
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
        // Caches weather for the city key with one forecast15 entry dated today: day 晴, night 多云,
        // high 12 and low -3.
        NoticeDao.getInstance(RuntimeEnvironment.getApplication()).insertCity("101010100", "北京",
                "{\"status\":\"1000\",\"data\":{\"meta\":{\"city\":\"北京\"},\"observe\":{},\"forecast15\":[{\"date\":\""
                        + today + "\",\"day\":{\"wthr\":\"晴\"},\"night\":{\"wthr\":\"多云\"},\"high\":\"12\",\"low\":\"-3\"}]}}",
                System.currentTimeMillis());
        // Makes that city the user's city, so a new note takes its weather.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).saveCity("北京", "101010100");
        AddRichNoteActivity editor = openEditor(new Intent());
        // The weather is filled in after start-up. The test waits for the day's value, not the
        // night's.
        idleUntil(() -> "晴".equals(editor.mNotebook.weather));
        editor.mBody.setText("sunny day");
        editor.mSave.performClick();
        Cursor c = NoticeDao.getInstance(editor).queryNotes(-1, -1);
        c.moveToFirst();
        EcalendarTableNoteBook saved = DatabaseManager.fromCursor(c, new EcalendarTableNoteBook());
        c.close();
        // City, weather and temperatures are kept in the data JSON, so data is parsed back into
        // the bean before the checks.
        saved.jsonStringToBean(saved.data);
        assertEquals("北京", saved.city);
        assertEquals("晴", saved.weather);
        assertEquals("12", saved.temph);
        assertEquals("-3", saved.templ);
    }

    /** A recording made in the editor is kept as a file on the note and plays back from the note's text. */
    @Test
    public void recordsVoiceNoteAndPlaysIt() throws Exception {
        // Recording needs both permissions to be granted before the editor starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        AddRichNoteActivity editor = openEditor(new Intent());
        editor.mRecord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NoteBookRecordView recorder = editor.voiceRecorder;
        // button1 starts a recording whose file path lies under AUDIO_DIR.
        recorder.getView().findViewById(R.id.button1).performClick();
        assertTrue(recorder.recording);
        File file = new File(recorder.recordPath);
        assertTrue(file.getPath().startsWith(AppConstants.AUDIO_DIR));
        // Writes three bytes at the recording path, so the file has a known size.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        recorder.getView().findViewById(R.id.btn_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, editor.voiceRecorder);
        // Completing the recording closes the recorder and adds one voice. The voice's size is the
        // file's 3 bytes, written as a string.
        assertEquals(1, editor.mNotebook.voiceList.size());
        assertEquals(file.getPath(), editor.mNotebook.voiceList.get(0).path);
        assertEquals("3", editor.mNotebook.voiceList.get(0).size);

        // Registers a 3000 ms clip for the file with ShadowMediaPlayer, which needs media info for
        // a data source before it will play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The body's tap listener cannot be reached from here, so it is read by reflection and its
        // media tap is called directly.
        MyRichEditText.RichEditListener taps = ReflectionHelpers.getField(editor.mBody, "listener");
        taps.onMediaClick("");
        // 200 ms of looper time lets the player panel appear.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.VISIBLE, editor.mRecordLL.getVisibility());
        editor.imageFragment.getView().findViewById(R.id.button1).performClick();
        assertTrue(editor.imageFragment.playing);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(editor.imageFragment.mediaPlayer).getState());
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(editor.imageFragment.mediaPlayer).getDataSource());
        editor.imageFragment.togglePlay();
    }

    /** A recording paused and resumed is kept as one voice on the note, its parts joined. */
    @Test
    public void pausedRecordingIsOneVoice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        AddRichNoteActivity editor = openEditor(new Intent());
        editor.mRecord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NoteBookRecordView recorder = editor.voiceRecorder;
        // Each click on button1 toggles recording, so every pair of clicks starts and stops one
        // part.
        View record = recorder.getView().findViewById(R.id.button1);
        for (byte[] part : new byte[][]{{1, 2, 3, 4, 5, 6, 7}, {0, 0, 0, 0, 0, 0, 8}}) {
            // each part's file is named by the second it starts in
            long second = System.currentTimeMillis() / 1000;
            // Spins until a new second begins, so that no two parts share a file name.
            while (System.currentTimeMillis() / 1000 == second) {
                Thread.sleep(10);
            }
            record.performClick();
            // Writes the part's bytes to the path of the part now recording, between its start and
            // stop clicks.
            Files.write(new File(recorder.recordPath).toPath(), part);
            record.performClick();
        }
        Thread.sleep(1000); // and the joined file in a later second
        recorder.getView().findViewById(R.id.btn_complete).performClick();
        // Waits for the recorder to close, then sleeps 100 ms and idles once more before reading
        // the voice list.
        idleUntil(() -> editor.voiceRecorder == null);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, editor.mNotebook.voiceList.size());
        assertEquals("8", editor.mNotebook.voiceList.get(0).size);
    }

    /** A tapped picture in a note opens the picture viewer with the note's pictures; one removed there leaves the note. */
    @Test
    public void notePictureOpensViewerAndRemovalComesBack() throws Exception {
        // Writes a 4x4 JPEG to a temporary file for the note's picture.
        File pic = File.createTempFile("note", ".jpg");
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(pic));
        AddRichNoteActivity editor = openEditor(new Intent());
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(pic.getPath());
        // Request 100 with a pictures list is how the editor receives chosen pictures. They are
        // added after the call returns, so the test waits for them.
        editor.onActivityResult(100, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pictures", pictures));
        idleUntil(() -> editor.mNotebook.picList.size() == 1);

        // a tap where the picture stands, the first character of the body
        MyRichEditText body = editor.mBody;
        // Sends an ACTION_UP one pixel inside the top-left corner of the text, found from the
        // padding less the scroll. A lone UP at the picture is enough to open the viewer.
        body.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                body.getTotalPaddingLeft() - body.getScrollX() + 1, body.getTotalPaddingTop() - body.getScrollY() + 1, 0));
        Intent view = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ImageViewer.class.getName(), view.getComponent().getClassName());
        // The viewer is started for a result, with the note's picture paths.
        assertEquals(pic.getPath(), view.getStringArrayExtra("pic_paths")[0]);

        ArrayList<Integer> removed = new ArrayList<>();
        removed.add(0);
        // Request 6 is the viewer's reply. positionArray lists the removed indexes, here the only
        // picture.
        editor.onActivityResult(6, Activity.RESULT_OK, new Intent().putIntegerArrayListExtra("positionArray", removed));
        // Waits until the picture is gone from both the picture list and the body's HTML.
        idleUntil(() -> editor.mNotebook.picList.isEmpty() && !editor.mBody.getTextHTML().contains("<img"));
    }

    /** A checklist in a note opens the checklist editor with its items, and the edited list replaces it in the saved note. */
    @Test
    public void noteChecklistOpensWithItemsAndSaves() {
        AddRichNoteActivity editor = openEditor(new Intent());
        ArrayList<String> contents = new ArrayList<>(java.util.Arrays.asList("milk", "bread"));
        ArrayList<String> checkeds = new ArrayList<>(java.util.Arrays.asList("checked", "check"));
        // Request 102 inserts the checklist into the body.
        editor.onActivityResult(102, Activity.RESULT_OK, new Intent().putStringArrayListExtra("contents", contents)
                .putStringArrayListExtra("checkeds", checkeds));
        assertTrue(editor.mBody.getText().toString().contains("milk"));

        // Puts the cursor at offset 3, within the checklist's text, so the click opens that
        // checklist for editing.
        editor.mBody.setSelection(3);
        editor.mBody.performClick();
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(TodoActivity.class.getName(), open.getComponent().getClassName());
        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class, open).setup().get();
        todo.findViewById(R.id.btn_complete).performClick();
        // the editor shows the note's items: finishing unchanged is a cancelled edit, with nothing to replace
        assertEquals(Activity.RESULT_CANCELED, shadowOf(todo).getResultCode());

        contents.set(1, "jam");
        // Request 103 is the reply from editing that checklist, with jam in place of bread.
        editor.onActivityResult(103, Activity.RESULT_OK, new Intent().putStringArrayListExtra("contents", contents)
                .putStringArrayListExtra("checkeds", checkeds));
        editor.mTitleET.setText("List");
        editor.mSave.performClick();
        Cursor c = NoticeDao.getInstance(editor).queryNotes(-1, -1);
        c.moveToFirst();
        EcalendarTableNoteBook saved = DatabaseManager.fromCursor(c, new EcalendarTableNoteBook());
        c.close();
        // The saved HTML holds a checklist as an inputs element with one checkbox input per item,
        // with checked="checked" on ticked items. The title is passed as the failure message.
        assertTrue(saved.title, saved.title.contains("<inputs><input type=\"checkbox\" checked=\"checked\" value=\"milk\"/>"
                + "<input type=\"checkbox\" value=\"jam\"/></inputs>"));
        assertFalse(saved.title, saved.title.contains("bread"));
    }
}
