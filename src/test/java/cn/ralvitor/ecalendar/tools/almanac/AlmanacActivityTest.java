package cn.ralvitor.ecalendar.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.weather.CityManager;
import cn.lannenia.wlweather.calendar3.CalendarDbLoader;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.DealIntentActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.longshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlmanacActivityTest {

    /**
     * Returns the text of line number "line" of the selected page: the child of that index in the
     * DayPageView's first LinearLayout.
     */
    private static String text(MyFlowViewHorizontal flow, int line) {
        LinearLayout page = (LinearLayout) ((DayPageView) flow.getNowSelectView()).getChildAt(0);
        return ((TextView) page.getChildAt(line)).getText().toString();
    }

    @Test
    public void showsTheLinkedDayAndSwipesToTheNext() {
        // the app object the calendar half reads (the manifest's application once it extends ApplicationManager)
        ApplicationManager.instance = new ApplicationManager();
        // the weather half's start copies the shipped almanac tables
        PrefUtils.init(RuntimeEnvironment.getApplication());
        // The weather half reads its own static context, so it also gets the test application.
        CityManager.appContext = RuntimeEnvironment.getApplication();
        // blockingFirst waits for the copy to finish and must emit true before any almanac data is
        // read.
        assertTrue(CalendarDbLoader.copyDatabaseIfMissing().blockingFirst());
        DealIntentActivity link = Robolectric.buildActivity(DealIntentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zhwnl://almanac?date=20251006"))).setup().get();
        // DealIntentActivity turns the link into an intent for the almanac screen, which is then
        // built from that intent.
        Intent intent = shadowOf(link).getNextStartedActivity();
        AlmanacActivity activity = Robolectric.buildActivity(AlmanacActivity.class, intent).setup().get();
        MyFlowViewHorizontal flow = activity.findViewById(R.id.myflowview);

        assertEquals("2025年10月", ((TextView) activity.findViewById(R.id.title_gtime)).getText().toString());
        // The btn_jin button is shown when the linked day is checked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_jin).getVisibility());
        assertEquals("2025年10月6日 星期一", text(flow, 0));
        assertEquals("八月十五", text(flow, 1));
        assertEquals("乙巳年 乙酉月 戊申日 【属蛇】", text(flow, 2));
        assertEquals("宜：祭祀 安葬 筑堤 补垣 塞穴", text(flow, 3));
        assertEquals("忌：出行 开市 上任 求医", text(flow, 4));
        assertEquals("冲虎 煞南", text(flow, 5));
        // 戊 day: the hours start at 壬子; 申 day: 青龙 at 子
        String[] hours = text(flow, 6).split("\n");
        // One line for each of the twelve double hours; index 3 is the 卯 hour and index 11 is the
        // 亥 hour.
        assertEquals(12, hours.length);
        assertEquals("子时 壬子 青龙 吉", hours[0]);
        assertEquals("卯时 乙卯 朱雀 凶", hours[3]);
        assertEquals("亥时 癸亥 勾陈 凶", hours[11]);

        // a swipe to the next day: 己酉 in the 酉 month is a 建 day
        flow.showNext();
        assertEquals("2025年10月7日 星期二", text(flow, 0));
        assertEquals("己酉日", text(flow, 2).split(" ")[2]);
        assertEquals("宜：出行 上任 会友 求医 祭祀", text(flow, 3));
        // After the swipe, the view before the current one still shows 6 October.
        assertEquals("2025年10月6日 星期一", ((TextView) ((LinearLayout) ((DayPageView) flow.getPreView()).getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
