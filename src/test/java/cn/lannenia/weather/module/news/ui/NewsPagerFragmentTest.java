/*
 * Hosts NewsPagerFragment in a bare AppCompatActivity and checks its tab strip and its first page.
 * The texts helper walks the tab view tree depth first and appends each TextView's text followed
 * by a space, so the whole strip reads as one string. The first page's NewsFragment is then taken
 * from the pager adapter, and its list must hold no items.
 */
package cn.lannenia.weather.module.news.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;

/** The news tab shows one tab per channel; the content stand-in delivers no items, so the first list stays empty. */
@RunWith(RobolectricTestRunner.class)
public class NewsPagerFragmentTest {

    /**
     * Depth first, with children in index order. A view that is both a TextView and a ViewGroup
     * adds its own text before its children's. Three tabs 推荐, 热点 and 娱乐 give "推荐 热点 娱乐 " with a
     * trailing space.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void showsTheChannelTabsAndAnEmptyFirstList() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsPagerFragment fragment = new NewsPagerFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idles the main looper so any work queued during the commit has run before the tab tree
        // is walked.
        ShadowLooper.idleMainLooper();
        StringBuilder tabs = new StringBuilder();
        texts(fragment.getView().findViewById(R.id.magic_tab), tabs);
        assertEquals("推荐 热点 娱乐 ", tabs.toString());

        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        // The first page is fetched through the adapter's getItem(0) and cast to NewsFragment. Its
        // mRefreshRecyclerView field is then read directly.
        NewsFragment first = (NewsFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = first.mRefreshRecyclerView.getRecyclerView();
        // No items arrive for the first channel, so the adapter count is 0.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
