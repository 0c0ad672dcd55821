/*
 * Drives PingPlusPayActivity with a StubServer base url, starting it with an intent that carries
 * the alipay method and a product id. pay() waits for the activity to start Ping++'s
 * PaymentActivity for result and builds that screen from the same intent. It can make that screen
 * finish with a chosen result, then feeds the result code and intent back. The pay screen must
 * then finish with RESULT_OK and a payStatus extra. The tests check the returned statuses and that
 * pref_vip_status stays 0. The static await() here is the polling helper that the other test
 * classes import.
 */
package cn.lannenia.weather.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import stubserver.StubServer;

/** The pay screen as VipCenterActivity starts it, against the stand-in server and billing. */
@RunWith(RobolectricTestRunner.class)
public class PingPlusPayActivityTest {

    /**
     * Runs before each test: preferences and density are initialised, and the static base url is
     * pointed at a StubServer before any activity is built.
     */
    @Before
    public void setUp() {
        PrefUtils.init(RuntimeEnvironment.getApplication());
        DensityUtils.getInstance().init(RuntimeEnvironment.getApplication());
        ApiConfig.baseUrl = StubServer.start().url();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, so it allows
     * about 5 s plus idle time. One last idle and check follow the loop, so work that came in
     * during the final sleep still counts. If the condition is still false, the AssertionError
     * fails the calling test directly.
     */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Shared by pay() and the unknown-product test. 1002 is a product the server accepts, and 42
     * one it rejects with a product_id error.
     */
    private PingPlusPayActivity start(long productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PingPlusPayActivity.class)
                .putExtra("extra_pay_method", "alipay")
                .putExtra("extra_item_id", productId);
        return Robolectric.buildActivity(PingPlusPayActivity.class, intent).setup().get();
    }

    /** Starts the pay screen, lets Ping++ open its payment screen and hands back what that screen answers. */
    private String pay(String testResult) throws InterruptedException {
        PingPlusPayActivity activity = start(1002);
        ShadowActivity shadow = shadowOf(activity);
        // The payment screen is started after a delay, so the test polls for the
        // started-for-result intent instead of reading it at once.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, payment.requestCode);
        // The charge extra must be present. PaymentActivity is then built from this same intent.
        assertNotNull(payment.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        PaymentActivity pa = Robolectric.buildActivity(PaymentActivity.class, payment.intent).setup().get();
        // With null, setResultAndFinish is skipped, and the result read below is whatever
        // PaymentActivity set during its own setup.
        if (testResult != null) {
            pa.setResultAndFinish(testResult);
        }
        // Delivers the payment screen's result code and intent to the pay screen's
        // onActivityResult, matched to the intent it started.
        shadow.receiveResult(payment.intent, shadowOf(pa).getResultCode(), shadowOf(pa).getResultIntent());
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // In each pay() case the pay screen reports RESULT_OK, and the outcome travels in
        // payStatus.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getStringExtra("payStatus");
    }

    @Test
    public void billingStandInLeavesTheUserUnpaid() throws Exception {
        // With no result set by the test, payStatus comes back as invalid and no VIP status is
        // stored.
        assertEquals("invalid", pay(null));
        assertEquals(0, PrefUtils.getInt("pref_vip_status", 0));
    }

    @Test
    public void sdkSuccessIsCheckedWithTheServerAndCancelIsPassedOn() throws Exception {
        // A success result from the payment screen alone does not make the payment count.
        // payStatus comes back unpaid and pref_vip_status stays 0.
        assertEquals("unpaid", pay("success"));
        assertEquals(0, PrefUtils.getInt("pref_vip_status", 0));
        // A cancel result is passed through unchanged as payStatus.
        assertEquals("cancel", pay("cancel"));
    }

    @Test
    public void anUnknownProductEndsWithTheServersError() throws Exception {
        PingPlusPayActivity activity = start(42);
        await(activity::isFinishing);
        assertEquals("fail", shadowOf(activity).getResultIntent().getStringExtra("payStatus"));
        // The server's error text is handed on in payDesc, and it names the product_id field.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("payDesc").contains("product_id"));
    }
}
