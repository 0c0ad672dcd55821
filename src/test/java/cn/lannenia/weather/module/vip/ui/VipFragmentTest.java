package cn.lannenia.weather.module.vip.ui;

import static cn.lannenia.weather.module.mine.ui.PingPlusPayActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

/** The VIP page, hosted as a tab: a user without VIP sees so, and the price of the server's first product. */
@RunWith(RobolectricTestRunner.class)
public class VipFragmentTest {

    @Test
    public void showsTheStatusAndThePriceOfTheFirstProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        ApiConfig.baseUrl = StubServer.start().url();
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VipFragment fragment = new VipFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.getView();
        TextView price = page.findViewById(R.id.action_right_txt);
        await(() -> price.getText().length() > 0);
        assertEquals(app.getString(R.string.vip_open_price, "8"), price.getText().toString());
        assertEquals(app.getString(R.string.vip_your_are_not), ((TextView) page.findViewById(R.id.vip_status_txt)).getText().toString());
    }
}
