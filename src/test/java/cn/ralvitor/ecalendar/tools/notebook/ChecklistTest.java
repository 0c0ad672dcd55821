package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChecklistTest {

    /**
     * The test app is a plain Application, so the static context that ApplicationManager keeps is
     * set by hand before each test.
     */
    @Before
    public void setUp() {
        ApplicationManager.appContext = RuntimeEnvironment.getApplication();
    }

    /** Items typed into a new checklist come back to the editor (request 102) as parallel contents/checkeds lists. */
    @Test
    public void newChecklistReturnsItems() {
        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class).setup().get();
        // newItemView is the row being typed. btn_addnotice adds it to the list, after which
        // newItemView takes the next item.
        todo.newItemView.setContent("milk");
        todo.newItemView.setCheckBox(true);
        todo.findViewById(R.id.btn_addnotice).performClick();
        todo.newItemView.setContent("bread");
        // bread is still in the typing row and was never added, yet completing the list includes
        // it.
        todo.findViewById(R.id.btn_complete).performClick();
        Intent result = shadowOf(todo).getResultIntent();
        assertEquals(Arrays.asList("milk", "bread"), result.getStringArrayListExtra("contents"));
        assertEquals(Arrays.asList("checked", "check"), result.getStringArrayListExtra("checkeds"));
    }

    /** An edit that changes nothing is cancelled; a fast-add checklist is saved as a note in its group. */
    @Test
    public void unchangedEditCancelsAndFastAddSaves() {
        // Opens an edit of one unticked item, a. Completing it without a change gives
        // RESULT_CANCELED.
        Intent edit = new Intent().putExtra("isEdit", true)
                .putStringArrayListExtra("contents", new ArrayList<>(Arrays.asList("a")))
                .putStringArrayListExtra("checkeds", new ArrayList<>(Arrays.asList("check")));
        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class, edit).setup().get();
        todo.findViewById(R.id.btn_complete).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(todo).getResultCode());

        Intent fast = new Intent().putExtra("isFromFastAdd", true).putExtra("catid", 7);
        todo = Robolectric.buildActivity(TodoActivity.class, fast).setup().get();
        // Idles the looper after start-up so that work the fast-add screen posts has run before
        // typing.
        shadowOf(Looper.getMainLooper()).idle();
        todo.newItemView.setContent("call mum");
        todo.findViewById(R.id.btn_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(todo).getResultCode());
        // The note lands in group 7, the catid given in the intent.
        Cursor c = NoticeDao.getInstance(todo).queryNotes(7, -1);
        assertEquals(1, c.getCount());
        c.close();
    }

    /** Back on a changed edit asks first; "save" there hands the edited items back to the note. */
    @Test
    public void backOnChangedEditAsksThenReturnsItems() {
        Intent edit = new Intent().putExtra("isEdit", true)
                .putStringArrayListExtra("contents", new ArrayList<>(Arrays.asList("a")))
                .putStringArrayListExtra("checkeds", new ArrayList<>(Arrays.asList("check")));
        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class, edit).setup().get();
        todo.findViewById(R.id.btn_addnotice).performClick();
        todo.newItemView.setContent("b");
        // Back after an added item does not finish the screen but shows a dialog. The dialog's
        // positiveButton field is read by reflection to press save.
        todo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(todo.isFinishing());
        ((Button) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "positiveButton")).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(todo).getResultCode());
        // The returned list is the original a followed by the added b.
        assertEquals(Arrays.asList("a", "b"), shadowOf(todo).getResultIntent().getStringArrayListExtra("contents"));
    }
}
