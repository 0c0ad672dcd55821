/*
 * Checks that the more-tools screen shows the tools of the category passed in its intent, and that
 * clicking a tool opens its action URL. The category carries two items built in the test, each
 * with an id, a hot flag and an action URL. The activity loads them into a grid, which the test
 * polls until it fills.
 */
package cn.ralvitor.ecalendar.tools.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.bean.AdDex24Bean;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.longshi.R;

@RunWith(RobolectricTestRunner.class)
public class MoreToolsActivityTest {
    @Test
    public void showsCategoryToolsAndOpensClickedTool() throws Exception {
        ToolCategory cat = new ToolCategory();
        cat.id = "12";
        cat.title = "生活";
        // Item i gets id i and isHot i, so both items have a nonzero hot flag, and each gets its
        // own action URL ending in its number.
        for (int i = 1; i <= 2; i++) {
            AdDex24Bean b = new AdDex24Bean();
            b.id = i;
            b.isHot = i;
            b.actionUrl = "http://127.0.0.1/tool" + i;
            cat.items.add(new ToolItem("tool" + i, "", b, i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreToolsActivity.class).putExtra("more_click", cat);
        MoreToolsActivity a = Robolectric.buildActivity(MoreToolsActivity.class, intent).setup().get();
        GridView grid = a.findViewById(R.id.gridView_moreTools);
        // The grid fills asynchronously, so this waits up to 100 rounds of 20 ms, about 2 s, and
        // idles the looper each round so posted updates land.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("生活", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        // Builds the second cell directly from the adapter rather than from the laid-out grid.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("tool2", ((TextView) cell.findViewById(R.id.textView_more_tools_1)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.view_hot).getVisibility());
        cell.findViewById(R.id.ll_more_tools_1).performClick();
        assertEquals("http://127.0.0.1/tool2", shadowOf(a).getNextStartedActivity().getDataString());
        // After tool 2 is opened, no red point is expected for id 2.
        assertFalse(AlarmHelper.getInstance(a).isShowRedPoint(2));
    }
}
