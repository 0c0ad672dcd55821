/*
 * Tests two contact pickers, one in this package and one in its activity subpackage, against a
 * fake contacts provider registered under the com.android.contacts authority. Phones answers every
 * query with the same two rows, so each picker sees exactly two contacts. The first test picks one
 * contact, adds a typed name, and reads the result extra as a JSON array. The second presses
 * select all, then confirms. Both start with a catid and an empty contacts extra, then idle the
 * main looper until the picker's adapter appears.
 */
package cn.ralvitor.ecalendar.tools.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.longshi.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectContactTest {

    /**
     * Robolectric creates the provider from its class, so it has to be a public static nested
     * class with the implicit no-argument constructor.
     */
    public static class Phones extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor's columns come from the caller's projection, and each row's four values
            // fill those columns in order. A projection that is not four columns wide would make
            // addRow throw.
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{"Li Lei", "138 0000 0001", 0, "1"});
            c.addRow(new Object[]{"Han Meimei", "139 0000 0002", 0, "2"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Picking a phone contact and a typed name for a birthday returns both as the contacts JSON. */
    @Test
    public void pickedContactsComeBackAsJson() throws Exception {
        // Only this test grants READ_CONTACTS; the participant picker test runs without it.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Phones.class, "com.android.contacts");
        Intent start = new Intent().putExtra("catid", "1003").putExtra("contacts", "");
        SelectContactActivity screen = Robolectric.buildActivity(SelectContactActivity.class, start).setup().get();
        // This waits up to 200 rounds of 10 ms, about two seconds, for searchAdapter to be set.
        for (int i = 0; i < 200 && screen.searchAdapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, screen.contactListView.getAdapter().getCount());
        // Position and id 1 select the second row, which comes back below with its spaces removed:
        // "139 0000 0002" becomes "13900000002".
        screen.contactListView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.editText_search)).setText("Grandma");
        screen.findViewById(R.id.button_contact_add).performClick();
        screen.findViewById(R.id.ll_add_contact).performClick();

        JSONArray picked = new JSONArray(shadowOf(screen).getResultIntent().getStringExtra("contacts"));
        assertEquals(2, picked.length());
        assertEquals("13900000002", picked.getJSONObject(0).getString("phone"));
        // The typed name follows the picked contact, so the array keeps the order in which the
        // contacts were added.
        assertEquals("Grandma", picked.getJSONObject(1).getString("name"));
    }

    /** The schedule's participant picker: "select all" then confirm returns every phone contact. */
    @Test
    public void participantPickerSelectsAll() throws Exception {
        Robolectric.setupContentProvider(Phones.class, "com.android.contacts");
        Intent start = new Intent().putExtra("catid", "1000").putExtra("contacts", "");
        cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity screen = Robolectric.buildActivity(
                cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity.class, start).setup().get();
        // The loop also stops if the list view is not found, so a missing view ends the wait at
        // once instead of running all 200 rounds.
        for (int i = 0; i < 200 && screen.findViewById(R.id.listView_contacts) != null
                && ((android.widget.ListView) screen.findViewById(R.id.listView_contacts)).getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.findViewById(R.id.btn_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_add_contact).performClick();
        JSONArray picked = new JSONArray(shadowOf(screen).getResultIntent().getStringExtra("contacts"));
        assertEquals(2, picked.length());
        // The first entry is the provider's first row, so select all keeps the cursor's order.
        assertEquals("Li Lei", picked.getJSONObject(0).getString("name"));
    }
}
