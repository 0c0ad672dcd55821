package cn.lannenia.weather.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.weather.module.main.ui.WebViewActivity;
import cn.lannenia.weather.module.vip.ui.VipCenterActivity;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;

/** Job P: the Mine tab shows the VIP card and opens its pages. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static String next(FragmentActivity host, View mine, int id) {
        ShadowLooper.idleMainLooper();
        mine.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : "");
    }

    @Test
    public void theVipCardAndLinksOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View mine = fragment.getView();
        assertEquals(app.getString(R.string.vip_your_are_not), ((TextView) mine.findViewById(R.id.vip_status_txt)).getText().toString());

        assertEquals(VipCenterActivity.class.getName(), next(host, mine, R.id.vip_status_layout));
        assertEquals(NotificationSettingActivity.class.getName(), next(host, mine, R.id.setting_notification_txt));
        assertEquals(FeedbackActivity.class.getName(), next(host, mine, R.id.setting_feedback_txt));
        assertEquals(WebViewActivity.class.getName() + " https://app-docs.example/compliance.html",
                next(host, mine, R.id.setting_person_txt));
    }
}
