/*
 * Opens VipGuideActivity on StubApi and follows one purchase from the product list to a failed
 * payment. The test waits until the second product row is visible and checks both product labels.
 * It then taps the first product, reads the pay intent started for result and feeds back a failed
 * payment result. The payment's description must appear as a toast, and CityManager must still
 * report no VIP.
 */
package cn.lannenia.weather.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.mine.ui.PingPlusPayActivity;
import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.longshi.R;

/** The VIP guide: the full-screen products from the web API, a purchase that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipGuideActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void showsTheFullScreenProductsAndAnUnpaidPurchaseLeavesTheUserWithoutVip() {
        // StubApi.use() is called first, so the VIP status load and the screen both start after
        // it.
        StubApi.use();
        CityManager.getInstance().loadVipStatus();
        VipGuideActivity guide = screens.open(VipGuideActivity.class, null);
        // The products arrive asynchronously, and the test treats the second row turning visible
        // as the sign that both rows are bound.
        StubApi.await(() -> guide.findViewById(R.id.second_goods_layout).getVisibility() == View.VISIBLE);
        assertEquals("连续包月 ¥8", ((TextView) guide.findViewById(R.id.first_goods_txt)).getText().toString());
        assertEquals("12个月 ¥68", ((TextView) guide.findViewById(R.id.second_goods_txt)).getText().toString());

        guide.onFirstGoodsClick();
        // The guide starts the pay screen for result, so the test takes it from the
        // started-for-result queue rather than from the plain started list.
        Intent pay = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(PingPlusPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1001L, pay.getLongExtra("extra_item_id", 0));
        assertEquals("wx", pay.getStringExtra("extra_pay_method"));

        // The result comes back as RESULT_OK carrying payStatus fail. The toast and the missing
        // VIP checked below therefore follow from payStatus and payDesc, not from the result code.
        shadowOf(guide).receiveResult(pay, Activity.RESULT_OK,
                new Intent().putExtra("payStatus", "fail").putExtra("payDesc", "支付未完成"));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(CityManager.getInstance().isVip());
    }
}
