/*
 * Robolectric tests for the skin and theme screens against the stubbed server. Each choice is
 * clicked twice: the first click downloads the item, the second puts it to use. The tests then
 * check the file on disk and the value in SettingsManager or AppConstants. tab() picks a fragment
 * out of DiySkinActivity by class.
 */
package cn.ralvitor.ecalendar.settings.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.settings.CustomCalendarSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SkinJobsTest {

    /**
     * Returns the first attached fragment of the class. If there is none, it throws AssertionError
     * so the test fails with a clear message.
     */
    private static <T> T tab(DiySkinActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void downloadedSkinAndThemeArePutToUseAndShown() {
        StubApi.use();
        DiySkinActivity screen = Robolectric.buildActivity(DiySkinActivity.class, new Intent().putExtra("type", 1)).setup().get();
        SettingsManager settings = SettingsManager.getInstance(screen);

        // widget skins: the first is downloaded, then put to use
        LocalThemeFragment skins = tab(screen, LocalThemeFragment.class);
        // The list is filled asynchronously; two items mark the server response as loaded.
        StubApi.await(() -> skins.skinAdapter != null && skins.skinAdapter.getCount() == 2);
        skins.listView.performItemClick(null, 0, 0);
        // After the first click, the item's status becomes DOWNLOADED and its files are unpacked
        // under SKIN_DIR.
        StubApi.await(() -> skins.skinAdapter.items.get(0).status == SkinStatus.DOWNLOADED);
        assertTrue(new File(AppConstants.SKIN_DIR + "skin_201/logo.png").exists());
        // A second click on the same, now downloaded, item applies it.
        skins.listView.performItemClick(null, 0, 0);
        StubApi.await(() -> "简洁白".equals(settings.getWidgetSkinName()));
        // A separate screen shows the same skin name, so the choice is read from settings and not
        // from the skin tab.
        CustomCalendarSettingActivity custom = Robolectric.buildActivity(CustomCalendarSettingActivity.class,
                new Intent().putExtra("personlize_num", "0")).setup().get();
        assertEquals("简洁白", ((TextView) custom.findViewById(R.id.tv_widgetname)).getText().toString());

        // background themes: three built in, then the server's first page (a grid that shows them
        // all may already ask for the second)
        SkinListFragment themes = tab(screen, SkinListFragment.class);
        // The three built-in themes take positions 0 to 2, so five or more means at least two
        // server themes are present.
        StubApi.await(() -> themes.themeListData.themes.size() >= 5);
        // Position 3 is the first server theme; applying it writes its image to BG_IMAGE_PATH.
        themes.gridView.performItemClick(null, 3, 3);
        StubApi.await(() -> "101".equals(settings.getBgTheme()));
        assertTrue(new File(AppConstants.BG_IMAGE_PATH).length() > 0);
        // Position 1 is a built-in theme; choosing it removes the custom background file.
        themes.gridView.performItemClick(null, 1, 1);
        StubApi.await(() -> "bg_1".equals(settings.getBgTheme()));
        assertTrue(!new File(AppConstants.BG_IMAGE_PATH).exists());
    }

    @Test
    public void savedColourThemeBecomesTheAppColour() {
        StubApi.use();
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        ThemeSettingFragment themes = new ThemeSettingFragment();
        // commitNow attaches the fragment at once, so its adapter and grid exist before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, themes).commitNow();
        StubApi.await(() -> themes.adapter.getCount() == 2);
        themes.gridView.performItemClick(null, 0, 0);
        // The download is started as a service, which Robolectric does not run, so it is created
        // and started here by hand.
        Robolectric.buildService(jallalor.mobi.market.download.DownloadMarketService.class).create().startCommand(0, 1);
        StubApi.await(() -> ((cn.ralvitor.ecalendar.model.ThemeEntry) themes.adapter.getItem(0)).installed);
        assertTrue(new File(AppConstants.THEME_DIR, "101/theme.jpg").length() > 0);
        // A click on the installed entry applies it. The colour must reach both SettingsManager
        // and the static AppConstants.themeColor.
        themes.gridView.performItemClick(null, 0, 0);
        assertEquals(android.graphics.Color.parseColor("#4A90D9"), SettingsManager.getInstance(host).getThemeColor());
        assertEquals(android.graphics.Color.parseColor("#4A90D9"), AppConstants.themeColor);
    }
}
