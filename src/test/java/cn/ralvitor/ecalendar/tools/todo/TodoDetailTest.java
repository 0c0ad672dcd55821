package cn.ralvitor.ecalendar.tools.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.model.DayInfo;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;

@RunWith(RobolectricTestRunner.class)
public class TodoDetailTest {

    /** A saved todo opens in its detail with its sub item; ticking the only sub item stores the todo as done. */
    @Test
    public void detailShowsTodoAndTicksItsItem() throws Exception {
        // Called before the editor is built; the app context is assigned next because this class
        // has no @Before.
        AlarmSetTest.resetReminderManager();
        ApplicationManager.appContext = RuntimeEnvironment.getApplication();
        TodoEditActivity editor = Robolectric.buildActivity(TodoEditActivity.class, new Intent()).setup().get();
        editor.titleEdit.setText("buy milk");
        editor.contentEdit.setText("2 bottles");
        editor.findViewById(R.id.btn_save).performClick();
        Cursor c = NoticeDao.getInstance(editor).queryTodos(4001);
        assertTrue(c.moveToFirst());
        int id = c.getInt(0);
        c.close();

        TodoDetailActivity detail = Robolectric.buildActivity(TodoDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("buy milk", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        ListView list = (ListView) detail.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds the row fresh; the single sub item comes from the
        // text typed into the content field.
        CheckedTextView item = (CheckedTextView) list.getAdapter().getView(0, null, list);
        assertEquals("2 bottles", item.getText().toString());

        list.performItemClick(item, 0, 0);
        ShadowLooper.idleMainLooper();
        c = NoticeDao.getInstance(detail).queryTodo(id);
        assertTrue(c.moveToFirst());
        DayInfo saved = new DayInfo();
        saved.parseData(c.getString(25));
        c.close();
        assertEquals(1, saved.isDone);
        assertEquals(1, saved.reminders.get(0).isDone);
    }
}
