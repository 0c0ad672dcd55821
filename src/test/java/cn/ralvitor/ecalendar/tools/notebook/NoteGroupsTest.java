/*
 * Drives the note-group screens end to end under the app's own application class. loadList opens
 * the group list and waits for its data. save fills in and submits the add-group screen. The tests
 * chain these two, so a group saved on one screen is read back by the next list or by direct
 * database queries. The list starts with "all" and the default group, so the first group a test
 * adds sits at position 2.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.EventDbManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class NoteGroupsTest {

    /**
     * Polls at most 100 times, 20 ms apart (about two seconds), idling the main looper each round
     * so results posted by the load are delivered. It returns even if the adapter is still null,
     * which leaves the caller's assertions to fail.
     */
    private static NoteBookGroupActivity loadList(Intent intent) throws InterruptedException {
        NoteBookGroupActivity list = Robolectric.buildActivity(NoteBookGroupActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && list.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /**
     * Idles once after setup so the screen's startup work is done before the name is typed. Idles
     * again after the click so the save, and the result it sets, are finished before the caller
     * reads them. Passing a "noteGroupId" extra makes the same screen rename that group instead of
     * adding one.
     */
    private static NoteAddGroupActivity save(Intent intent, String name) {
        NoteAddGroupActivity edit = Robolectric.buildActivity(NoteAddGroupActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) edit.findViewById(R.id.edt_noteaddgroup_groupName)).setText(name);
        edit.findViewById(R.id.btn_noteaddgroup_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /** From the notebook tab: add a group, see it listed after "all" and the default group, rename it, pick it. */
    @Test
    public void addRenamePickGroup() throws Exception {
        NoteBookGroupActivity list = loadList(new Intent().putExtra("from", 256));
        assertEquals(2, list.groups.size());
        list.findViewById(R.id.Button_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        NoteAddGroupActivity edit = save(add, "Travel");
        // The new group's id comes back in the result's "catid" extra; 0 is only the fallback when
        // the extra is missing.
        int id = shadowOf(edit).getResultIntent().getIntExtra("catid", 0);

        list = loadList(new Intent());
        assertEquals(3, list.groups.size());
        assertEquals("Travel", list.groups.get(2).labelName);

        edit = save(new Intent().putExtra("noteGroupId", id), "Trips");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Column 4 of the fetched row is read as the group's stored name.
        Cursor c = EventDbManager.getInstance(edit).queryGroupById(id);
        c.moveToFirst();
        assertEquals("Trips", c.getString(4));
        c.close();

        list = loadList(new Intent());
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 2, 0);
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals(id, picked.getIntExtra("catid", 0));
        assertEquals("Trips", picked.getStringExtra("labelName"));
    }

    /** A new group may not take an existing name; nothing is stored. */
    @Test
    public void duplicateNameRefused() {
        save(new Intent(), "Work");
        NoteAddGroupActivity again = save(new Intent(), "Work");
        assertNotNull(((EditText) again.findViewById(R.id.edt_noteaddgroup_groupName)).getError());
        Cursor c = EventDbManager.getInstance(again).queryGroupByName("Work");
        assertEquals(1, c.getCount());
        c.close();
    }

    /** A name typed after spaces is stored whole, without them, and then counts as taken. */
    @Test
    public void nameStoredWithoutLeadingSpaces() {
        // The second save, with the plain name, is refused and the name still matches a single
        // row, which shows the first save was stored trimmed.
        save(new Intent(), "   Mountains");
        NoteAddGroupActivity again = save(new Intent(), "Mountains");
        assertNotNull(((EditText) again.findViewById(R.id.edt_noteaddgroup_groupName)).getError());
        Cursor c = EventDbManager.getInstance(again).queryGroupByName("Mountains");
        assertEquals(1, c.getCount());
        c.close();
    }
}
