/*
 * Checks the dream search screen, the detail screen for one dream and the category path to a
 * dream. A search with no match, or an empty search, shows the empty note; a match lists results
 * whose click starts the detail screen with the ids of that dream. The detail screen's drawer
 * switches to another dream and its texts. A category opens a tab screen whose grid starts the
 * detail screen with the picked dream's id and name. The panel's parts are found by their child
 * positions, so changing the layout breaks these lookups.
 */
package cn.ralvitor.ecalendar.tools.dream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DreamActivityTest {

    @Test
    public void searchCategoryItemsAndTexts() {
        // The external storage state is set to mounted before the screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DreamActivity dream = Robolectric.buildActivity(DreamActivity.class).setup().get();
        // Positions in the panel: 0 is the search row, 1 the empty note, 2 the result list and 3
        // the category grid.
        LinearLayout panel = (LinearLayout) ((LinearLayout) dream.findViewById(R.id.ll_content)).getChildAt(0);
        LinearLayout searchRow = (LinearLayout) panel.getChildAt(0);
        EditText search = (EditText) searchRow.getChildAt(0);
        Button searchButton = (Button) searchRow.getChildAt(1);
        TextView empty = (TextView) panel.getChildAt(1);
        ListView results = (ListView) panel.getChildAt(2);
        GridView categories = (GridView) panel.getChildAt(3);
        assertEquals(3, categories.getAdapter().getCount());

        // nothing found: the empty note shows, no list
        search.setText("龙");
        searchButton.performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        // An empty search also shows the empty note.
        search.setText("");
        searchButton.performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());

        search.setText("蛇");
        searchButton.performClick();
        assertEquals(View.GONE, empty.getVisibility());
        // The search for 蛇 returns two results.
        assertEquals(2, results.getAdapter().getCount());
        results.performItemClick(null, 1, 1);
        Intent second = shadowOf(dream).getNextStartedActivity();
        // Clicking the second result starts the detail screen with these first id, second id and
        // position extras.
        assertEquals(2, second.getIntExtra("firstId", 0));
        assertEquals(203, second.getIntExtra("secondId", 0));
        assertEquals(2, second.getIntExtra("secondPosition", 0));

        DreamSecondActivity item = Robolectric.buildActivity(DreamSecondActivity.class, second).setup().get();
        assertEquals("梦见小蛇", ((TextView) item.findViewById(R.id.tv_dreamsecond_title)).getText().toString());
        ListView texts = item.findViewById(R.id.lv_dream_search_list);
        assertEquals("梦见小蛇，会有小的收获。", texts.getAdapter().getItem(0));
        // the drawer's first dream: two texts, a written \n becomes a starred line
        ((ListView) item.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        assertEquals("梦见蛇", ((TextView) item.findViewById(R.id.tv_dreamsecond_title)).getText().toString());
        assertEquals(2, texts.getAdapter().getCount());
        assertEquals("梦见蛇，预示财运将至。\n★梦见被蛇咬，要注意身体。", texts.getAdapter().getItem(0));
        // The share link carries the query parameters of the dream picked in the drawer.
        assertEquals("http://share.example/jiemeng/index.html?id=2&parentId=201", item.getShareUrl());

        // category grid -> the category's dreams -> a dream
        categories.performItemClick(null, 0, 0);
        Intent tab = shadowOf(dream).getNextStartedActivity();
        DreamSecondTabActivity tabs = Robolectric.buildActivity(DreamSecondTabActivity.class, tab).setup().get();
        GridView grid = tabs.findViewById(R.id.gv_dream_second_tab);
        // The first category holds two dreams.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent picked = shadowOf(tabs).getNextStartedActivity();
        assertEquals(102, picked.getIntExtra("secondId", 0));
        // The tab screen passes both the picked dream's id and its name.
        assertEquals("梦见朋友", picked.getStringExtra("secondName"));
    }
}
