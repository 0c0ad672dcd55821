/*
 * Robolectric test of RxBus dispatch to methods marked @EventSubscribe. A method with no thread
 * mode runs inside post(). A MAIN_THREAD method runs only when the main looper is idled. After
 * unregister, neither kind is called. Subscriber records each call in order as a string, so the
 * test can compare the calls and their order.
 */
package cn.ralvitor.rxbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.thread.ThreadMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxBusTest {

    static class CityChanged {
        final String key;

        CityChanged(String key) {
            this.key = key;
        }
    }

    static class Subscriber {
        final List<String> received = new ArrayList<>();

        @EventSubscribe
        public void onCity(CityChanged event) {
            received.add("posting " + event.key);
        }

        /**
         * The same event type as onCity, but with delivery requested on the main thread.
         */
        @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
        public void onCityOnMain(CityChanged event) {
            received.add("main " + event.key);
        }

        /**
         * Takes a String, so a posted String would reach it while the subscriber is registered.
         */
        @EventSubscribe
        public void onText(String text) {
            received.add("text " + text);
        }
    }

    @Test
    public void eventsReachMatchingSubscribersUntilUnregistered() {
        Subscriber subscriber = new Subscriber();
        RxBus.getInstance().register(subscriber);
        RxBus.getInstance().post(new CityChanged("101010100"));
        // Right after post only the posting-thread method has run; the main-thread call is still
        // queued.
        assertEquals("[posting 101010100]", subscriber.received.toString());
        // Idling the main looper runs the queued main-thread delivery, which is appended second.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[posting 101010100, main 101010100]", subscriber.received.toString());

        RxBus.getInstance().unregister(subscriber);
        RxBus.getInstance().post(new CityChanged("101020100"));
        RxBus.getInstance().post("ignored");
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the CityChanged nor the String posted after unregister adds an entry, so the
        // count stays at 2.
        assertEquals(2, subscriber.received.size());
    }
}
