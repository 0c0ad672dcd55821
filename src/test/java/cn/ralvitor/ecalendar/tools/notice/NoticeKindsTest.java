/*
 * Robolectric tests, run with a plain Application, for two small editors. The first test ticks two
 * kinds in NoticeAddChoseActivity and saves. It checks the comma-joined ids in PreferenceStore,
 * then opens a second chooser to see the saved kinds come first and ticked. The second test checks
 * that TaskRemarkEditActivity shows the text it gets under the "note" extra and returns the edited
 * text under the same key.
 */
package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.task.activity.TaskRemarkEditActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeKindsTest {

    /** Ticking kinds in the chooser saves their ids in list order; saved ones come first next time, ticked. */
    @Test
    public void chooserSavesTickedKinds() {
        NoticeAddChoseActivity chooser = Robolectric.buildActivity(NoticeAddChoseActivity.class).setup().get();
        ListView list = chooser.findViewById(R.id.lv_notice_add_list);
        // Before anything is ticked, the first item is id 1003.
        assertEquals(1003, chooser.items.get(0).id);
        // Position 3 is clicked before position 0, yet the saved value is "1003,5019". The ids are
        // therefore stored in list order, not click order, and the item at position 3 is expected
        // to be 5019.
        list.performItemClick(null, 3, 0);
        list.performItemClick(null, 0, 0);
        chooser.findViewById(R.id.rb_noticechose_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("1003,5019", PreferenceStore.getInstance(chooser).getNoticeIds());

        // A fresh chooser reads the saved ids back from PreferenceStore, which is how the ticks
        // carry over to the next launch.
        NoticeAddChoseActivity again = Robolectric.buildActivity(NoticeAddChoseActivity.class).setup().get();
        assertEquals(1003, again.items.get(0).id);
        assertEquals(5019, again.items.get(1).id);
        assertTrue(again.items.get(1).selected);
    }

    /** The remark editor returns the edited note on save. */
    @Test
    public void remarkEditorReturnsNote() {
        Intent start = new Intent().putExtra("note", "bring keys");
        TaskRemarkEditActivity editor = Robolectric.buildActivity(TaskRemarkEditActivity.class, start).setup().get();
        EditText text = editor.findViewById(R.id.editText_remark);
        assertEquals("bring keys", text.getText().toString());
        text.setText("bring keys and map");
        editor.findViewById(R.id.btn_save).performClick();
        // The edited text comes back under the same "note" key that carried it in.
        assertEquals("bring keys and map", shadowOf(editor).getResultIntent().getStringExtra("note"));
    }
}
