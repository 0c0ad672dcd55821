/*
 * Robolectric tests for the ad feed loader and the floating weather ad view. Setup wires the
 * application into the static helpers (city manager context, preferences, density, ad SDK) before
 * an activity is built, because the loader and the view are created from that activity. The feed
 * test pumps the main looper until a callback arrives. The float test switches VIP state through
 * stored preferences to check when the view shows.
 */
package cn.lannenia.weather.advert.feed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.wlweather.ad.AdBean;
import cn.lannenia.wlweather.ad.AdSdkInitializer;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFeedTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        // The static initialisers run before the activity is created, so anything the activity
        // touches at creation already has its context.
        app = RuntimeEnvironment.getApplication();
        CityManager.appContext = app;
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        AdSdkInitializer.init(app);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void feedTriesTheTargetThenTheBackupAndReportsNoAd() throws Exception {
        List<String> events = new ArrayList<>();
        AdFeedLoader loader = new AdFeedLoader(activity);
        loader.setListener(new AdFeedLoader.FeedListener() {
            public void onSuccess(AdBean adBean, int backupLoaded) { events.add("ad"); }
            public void onError(String code, String msg) { events.add(msg); }
        });
        // The first AdInfo is the target slot and the second is the backup slot that the loader
        // falls back to.
        loader.load(new AdInfo(1, "gdt", "p1"), new AdInfo(1, "toutiao", "c1"));
        // Polls at most 500 times with 10 ms sleeps, about five seconds, and stops as soon as any
        // callback has recorded an event.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Exactly one event is expected: a single failure message after both slots, with no
        // success and no duplicate error.
        assertEquals(Collections.singletonList(app.getString(R.string.ad_get_failed)), events);
    }

    @Test
    public void floatAdShowsOnlyForUsersWithAdsAndStaysClosed() {
        AdDexListBean slot = new AdDexListBean();
        AdDexBean ad = new AdDexBean();
        ad.id = 9;
        ad.icon = "https://ads.example/icon.png";
        slot.ads = Collections.singletonList(ad);

        CityManager.getInstance().loadBlockAdFlag();
        // A VIP status of 1 with an expiry 86400000 ms (one day) ahead makes the user a VIP once
        // loadVipStatus re-reads the preferences.
        PrefUtils.putInt("pref_vip_status", 1);
        PrefUtils.putLong("pref_vip_expire_date", System.currentTimeMillis() + 86400000L);
        CityManager.getInstance().loadVipStatus();
        WeatherFloatAdView view = new WeatherFloatAdView(activity);
        view.show(activity, slot);
        assertEquals(View.GONE, view.getVisibility());

        // An expiry one second in the past ends VIP, so the same slot now shows.
        PrefUtils.putLong("pref_vip_expire_date", System.currentTimeMillis() - 1000L);
        CityManager.getInstance().loadVipStatus();
        view.show(activity, slot);
        assertEquals(View.VISIBLE, view.getVisibility());

        // After the close image is clicked, later show calls on that view keep it hidden.
        view.findViewById(R.id.ad_close_img).performClick();
        view.show(activity, slot);
        assertEquals(View.GONE, view.getVisibility());

        // A slot keyed "dsp" stays hidden on a fresh view even for a user who is not VIP.
        slot.key = "dsp";
        WeatherFloatAdView dsp = new WeatherFloatAdView(activity);
        dsp.show(activity, slot);
        assertEquals(View.GONE, dsp.getVisibility());
    }
}
