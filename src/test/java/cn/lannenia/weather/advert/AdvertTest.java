/*
 * Tests the advert code against a stub server and local files: one test fetches the slot layouts
 * and follows the splash slot into the SDK loader, one shows a picture banner as a splash and
 * skips it, and two check the show limits and the slot ids read from extJson. Asynchronous steps
 * post to the main looper, so the waits idle that looper between short sleeps until an event
 * arrives.
 */
package cn.lannenia.weather.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.advert.model.bean.AdDexLayoutBean;
import cn.lannenia.weather.advert.splash.GdtSplashLoader;
import cn.lannenia.weather.advert.splash.SplashAdListener;
import cn.lannenia.weather.advert.splash.SplashBannerAdPresenter;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

/**
 * A plain Application replaces the app's own, so only the helpers each test sets up are
 * initialised.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertTest {

    @Before
    public void setUp() {
        PrefUtils.init(RuntimeEnvironment.getApplication());
        // Clears saved ad configuration before each test, so slots fetched in one test do not
        // carry over.
        AdConfigHelper.clear();
    }

    /**
     * Polls at most 1000 times, idling the main looper and sleeping 10 ms, about 10 s in all, and
     * returns as soon as the list gains an element; on timeout it returns silently and the
     * caller's assertions fail.
     */
    private static void waitFor(List<?> list) throws InterruptedException {
        for (int i = 0; i < 1000 && list.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void splashSlotFromTheServerEndsInTheSdkNoAdCallback() throws Exception {
        ApiConfig.baseUrl = StubServer.start().url();
        List<String> done = new ArrayList<>();
        AdConfigHelper.fetchAdLayouts(new DataCallback<ArrayList<AdDexLayoutBean>>() {
            @Override
            public void onSuccess(ArrayList<AdDexLayoutBean> data) {
                AdConfigHelper.saveAdLayouts(data);
                done.add("saved");
            }

            @Override
            public void onFinish() {
                done.add("finish");
            }
        });
        waitFor(done);
        // Only the first event is awaited, so this asserts the save came before finish.
        assertEquals("saved", done.get(0));
        assertEquals(1, AdConfigHelper.getAdConfig("weather_top").ads.size());

        AdDexBean splash = AdConfigHelper.getSplashAd();
        AdInfo target = splash.getTargetAdInfoBean();
        AdInfo backup = splash.getBackupAdInfoBean();
        assertEquals("gdt", target.sdkType);
        assertEquals("toutiao", backup.sdkType);
        assertEquals(101L, backup.id);

        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        // Starts the gdt splash load; under Robolectric the one expected callback is an error
        // whose code and source print as 101 and gdt.
        new GdtSplashLoader(activity, new FrameLayout(activity), target, new SplashAdListener() {
            public void onAdLoaded(String code, String from) { events.add("loaded"); }
            public void onAdError(long code, String from, String message) { events.add("error " + code + " " + from); }
            public void onAdClicked(long code, AdInfo data, String from) { events.add("clicked"); }
            public void onAdShown(long code, AdInfo data, String from) { events.add("shown"); }
            public void onAdClosed(long code, String from) { events.add("closed"); }
        }).loadAndShow();
        waitFor(events);
        assertEquals("[error 101 gdt]", events.toString());
    }

    @Test
    public void bannerSplashSkippedOnItsCoverClosesOnlyOnce() throws Exception {
        DensityUtils.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        File picture = new File(activity.getFilesDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The second argument, screen, is the source that the closed event reports.
        AdInfo banner = new AdInfo(7L, "screen", "p7");
        banner.dexBean = new AdDexBean();
        banner.dexBean.banner = picture.getPath();
        FrameLayout container = new FrameLayout(activity);
        // A skip layout holding a TextView with the skip id, which the presenter is given
        // alongside the container.
        LinearLayout skip = new LinearLayout(activity);
        TextView skipText = new TextView(activity);
        skipText.setId(R.id.splash_skip_txt);
        skip.addView(skipText);
        List<String> events = new ArrayList<>();
        new SplashBannerAdPresenter(activity, container, skip, banner, new SplashAdListener() {
            public void onAdLoaded(String code, String from) { events.add("loaded"); }
            public void onAdError(long code, String from, String message) { events.add("error"); }
            public void onAdClicked(long code, AdInfo data, String from) { events.add("clicked"); }
            public void onAdShown(long code, AdInfo data, String from) { events.add("shown"); }
            public void onAdClosed(long code, String from) { events.add("closed " + from); }
        }).loadPeacockAd();
        // Waits for shown rather than the first event, since loaded comes first.
        for (int i = 0; i < 1000 && !events.contains("shown"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // The close control is looked up inside the container, so the presenter must have added it
        // by now.
        container.findViewById(R.id.top_right_view).performClick();
        // Advances the looper clock ten seconds so any timed close also runs; the list must still
        // hold one closed event.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("[loaded, shown, closed screen]", events.toString());
    }

    @Test
    public void adShowLimitsCountWithinTheWindowAndTheRunningTime() {
        AdDexBean ad = new AdDexBean();
        ad.id = 7;
        ad.limitView = 2;
        ad.limitHour = 24;
        // With limitView 2 in a 24 hour window, two shows are allowed and the third check fails.
        assertTrue(AdConfigHelper.canShow(ad));
        AdConfigHelper.onInsertAdShown(ad);
        assertTrue(AdConfigHelper.canShow(ad));
        AdConfigHelper.onInsertAdShown(ad);
        assertFalse(AdConfigHelper.canShow(ad));
        // The window start key carries the ad id 7; moving it 25 hours back puts it past
        // limitHour, and canShow passes again.
        PrefUtils.putLong("pref_ad_window_7", System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertTrue(AdConfigHelper.canShow(ad));

        // A start time a minute ahead blocks the ad even inside a fresh window.
        ad.startTime = System.currentTimeMillis() + 60000;
        assertFalse(AdConfigHelper.canShow(ad));
    }

    @Test
    public void slotIdsComeFromTheExtJson() {
        AdDexBean ad = new AdDexBean();
        ad.sdk_type = "gdt";
        ad.extJson = "{\"backupSdk\":\"toutiao\"}";
        // Without adId neither bean is built, and unparseable JSON gives null instead of an
        // exception.
        assertNull(ad.getTargetAdInfoBean());
        assertNull(ad.getBackupAdInfoBean());
        ad.extJson = "{not json";
        assertNull(ad.getTargetAdInfoBean());
        ad.extJson = "{\"adId\":\"p1\",\"backupSdk\":\"toutiao\",\"backupAdId\":\"b1\"}";
        assertEquals("p1", ad.getTargetAdInfoBean().adId);
        assertEquals("b1", ad.getBackupAdInfoBean().adId);
        ad.key = "dsp";
        assertTrue(ad.isDspAd());
    }
}
