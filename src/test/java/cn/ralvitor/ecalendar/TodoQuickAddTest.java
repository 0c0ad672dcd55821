package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TodoQuickAddTest {

    /** A todo typed into the todo page's quick-add box is listed on that page at once. */
    @Test
    public void quickAddedTodoIsListed() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(false);
        ECalendar calendar = CalendarScreens.open(new Intent()
                .putExtra(ECalendarView.EXTRA_TAB_INDEX, 1).putExtra("noticeType", 13));
        EditText box = calendar.findViewById(R.id.et_add);
        box.setText("买牛奶");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs the tasks already due on the main looper, so work posted by the editor action is
        // finished before the list is read.
        ShadowLooper.idleMainLooper();

        ListView list = calendar.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("买牛奶", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }
}
