/*
 * Exercises the picture screens and the reward-video step with a StubServer base url. The first
 * test stores the ad layouts and forces RxJava's io scheduler to run inline. It opens
 * BeautyPictureActivity and waits for a first page of 18 pictures, then a second page that brings
 * the total to 23. It then opens the first picture and taps download, and the RewardVideoActivity
 * started for result finishes with RESULT_CANCELED. The second test starts RewardVideoActivity
 * directly with an ad sdk it cannot load and expects the same result. resetSchedulers undoes the
 * scheduler override after each test.
 */
package cn.lannenia.weather.module.picture.ui;

import static cn.lannenia.weather.module.mine.ui.PingPlusPayActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import cn.lannenia.weather.advert.model.bean.AdDexLayoutBean;
import cn.lannenia.weather.module.main.ui.RewardVideoActivity;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.baselib.component.widget.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

/** Background pictures a page at a time; a non-VIP download plays the reward video first. */
@RunWith(RobolectricTestRunner.class)
public class BeautyPictureActivityTest {

    @After
    public void resetSchedulers() {
        // The io handler set in the first test is global RxJava state, so it is reset here to keep
        // it from reaching other tests in the same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void picturesArePagedAndANonVipDownloadWaitsForTheRewardVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        ApiConfig.baseUrl = StubServer.start().url();
        // A one-element array lets the anonymous callback set a flag that the test thread polls,
        // since captured locals must be effectively final.
        boolean[] adsLoaded = new boolean[1];
        // Only onSuccess is overridden, so a failed fetch leaves the flag false and the await
        // below times out with an AssertionError.
        AdConfigHelper.fetchAdLayouts(new DataCallback<ArrayList<AdDexLayoutBean>>() {
            @Override
            public void onSuccess(ArrayList<AdDexLayoutBean> data) {
                AdConfigHelper.saveAdLayouts(data);
                adsLoaded[0] = true;
            }
        });
        await(() -> adsLoaded[0]);

        // The first load's spinner auto-refreshes and asks for page one again: requests run in
        // order, so no late page one replaces the next page
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        BeautyPictureActivity activity = Robolectric.buildActivity(BeautyPictureActivity.class,
                new Intent(app, BeautyPictureActivity.class)).setup().get();
        BeautyPictureFragment first = (BeautyPictureFragment) activity.getSupportFragmentManager().getFragments().get(0);
        WeRefreshRecyclerView refresh = first.getView().findViewById(R.id.refresh_layout);
        RecyclerView grid = refresh.getRecyclerView();
        // 18 items make the first page. Loading more must bring the total to 23, so the second
        // page adds 5.
        await(() -> grid.getAdapter().getItemCount() == 18);
        // onLoadMore is called directly with the refresh view instead of scrolling the grid to its
        // end.
        first.onLoadMore(refresh);
        await(() -> grid.getAdapter().getItemCount() == 23);

        // A RecyclerView creates view holders only after measure and layout, so the grid is laid
        // out at 1080×1920 before the holder for position 0 is looked up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent original = shadowOf(activity).getNextStartedActivity();
        assertEquals(OriginalPictureActivity.class.getName(), original.getComponent().getClassName());
        // The url ends with the first item's file, which ties the click to position 0.
        assertTrue(original.getStringExtra("extra_url").endsWith("/picture/file/1001.jpg"));

        // Storage permissions are granted before the picture screen opens, so any permission check
        // on the download click finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        OriginalPictureActivity picture = Robolectric.buildActivity(OriginalPictureActivity.class, original).setup().get();
        picture.findViewById(R.id.download_img).performClick();
        // With no VIP status stored, the download click starts RewardVideoActivity for result,
        // carrying an ad id under adId.
        ShadowActivity.IntentForResult reward = shadowOf(picture).getNextStartedActivityForResult();
        assertEquals(RewardVideoActivity.class.getName(), reward.intent.getComponent().getClassName());
        assertEquals("YOUR_GDT_REWARD_VIDEO_POS_ID", reward.intent.getStringExtra("adId"));

        RewardVideoActivity video = Robolectric.buildActivity(RewardVideoActivity.class, reward.intent).setup().get();
        await(video::isFinishing);
        // The video screen finishes by itself with RESULT_CANCELED, so the download does not get
        // the result the reward would give.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
    }

    @Test
    public void rewardVideoForAnAdNetworkItCannotLoadLeavesWithoutAReward() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        // The adSdk extra names a network this screen cannot load here. The screen must still
        // finish by itself, with RESULT_CANCELED.
        Intent intent = new Intent(app, RewardVideoActivity.class).putExtra("adId", "p1").putExtra("adSdk", "baidu");
        RewardVideoActivity video = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        await(video::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
    }
}
