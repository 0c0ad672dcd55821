/*
 * Opens VipCenterActivity with a StubServer base url and checks the purchase flow up to the pay
 * screen. After three products load, the buy button starts nothing while the agreement is
 * unchecked. Choosing the second product and the alipay method, then checking the agreement, leads
 * to a PingPlusPayActivity intent with that method and item id 1002.
 */
package cn.lannenia.weather.module.vip.ui;

import static cn.lannenia.weather.module.mine.ui.PingPlusPayActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.weather.module.mine.ui.PingPlusPayActivity;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

/** The VIP centre lists the server's products and sends the chosen one to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest {

    @Test
    public void theChosenProductGoesToThePayScreenOnlyWithTheAgreementChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        ApiConfig.baseUrl = StubServer.start().url();
        VipCenterActivity activity = Robolectric.buildActivity(VipCenterActivity.class,
                new Intent(app, VipCenterActivity.class)).setup().get();
        RecyclerView goods = activity.findViewById(R.id.recycler_view);
        // The adapter may be set only once the products arrive, so it is checked for null before
        // its count is read.
        await(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 3);
        assertEquals(app.getString(R.string.vip_your_are_not), ((TextView) activity.findViewById(R.id.vip_status_txt)).getText().toString());

        // First click, before any product or method is chosen and with the agreement unchecked.
        // getNextStartedActivity returning null shows that no screen was started.
        activity.findViewById(R.id.action_right_txt).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Holders exist only after measure and layout; at 1080×600 the holder for position 1 is
        // laid out and can be clicked.
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1080, 600);
        // Position 1 is the second product, which the pay intent later carries as item 1002.
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.pay_alipay_txt).performClick();
        ShadowLooper.idleMainLooper();
        ((CheckBox) activity.findViewById(R.id.protocol_check_box)).setChecked(true);
        activity.findViewById(R.id.action_right_txt).performClick();
        ShadowLooper.idleMainLooper();
        // The pay screen is started for result, so it is read from the started-for-result queue.
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PingPlusPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("alipay", pay.intent.getStringExtra("extra_pay_method"));
        assertEquals(1002L, pay.intent.getLongExtra("extra_item_id", 0));
    }
}
