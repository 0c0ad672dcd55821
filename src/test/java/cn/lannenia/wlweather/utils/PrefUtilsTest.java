/*
 * Confirms that values written through PrefUtils can be read back after init is called again on
 * the same application, and that absent keys return the caller's default. It also shows that
 * PrivacyManager and ApiConfig take their state from stored settings.
 */
package cn.lannenia.wlweather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.privacy.PrivacyManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefUtilsTest {

    @Test
    public void valuesSurviveReopeningAndAbsentKeysGiveTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        PrefUtils.putString("0x013", "[{\"city\":\"北京\"}]");
        PrefUtils.putInt("0x0036", 7);
        PrefUtils.putLong("0x0049", 20240501L);
        PrefUtils.putBoolean("0x0042", true);

        // A second init on the same Application comes before the reads, so they cannot depend on
        // the first setup only.
        PrefUtils.init(app);
        assertEquals("[{\"city\":\"北京\"}]", PrefUtils.getString("0x013", ""));
        assertEquals(7, PrefUtils.getInt("0x0036", 0));
        assertEquals(20240501L, PrefUtils.getLong("0x0049", 0L));
        assertTrue(PrefUtils.getBoolean("0x0042", false));
        // Keys never written give back the default passed in.
        assertEquals("cn", PrefUtils.getString("0x0051", "cn"));
        assertEquals(3, PrefUtils.getInt("pref_cold_temperature_value", 3));
    }

    @Test
    public void privacyAgreementAndBaseUrlComeFromSettings() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        // Robolectric begins each test with empty preferences, so agreement starts false.
        assertEquals(false, PrivacyManager.isAgreed());
        PrivacyManager.setAgreed();
        assertTrue(PrivacyManager.isAgreed());

        // commit writes synchronously, so the base URL is stored before ApiConfig.init reads it.
        app.getSharedPreferences("api_config", 0).edit().putString("base_url", "http://127.0.0.1:9/").commit();
        ApiConfig.init(app);
        assertEquals("http://127.0.0.1:9/", ApiConfig.baseUrl);
        // The privacy URL is the base URL followed by agreement/privacy.html; the base URL's
        // trailing slash supplies the separator.
        assertEquals("http://127.0.0.1:9/agreement/privacy.html", ApiConfig.getPrivacyPolicyUrl());
    }
}
