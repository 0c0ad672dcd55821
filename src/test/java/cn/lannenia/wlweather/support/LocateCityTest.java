/*
 * Verifies that LocationHelper, given a position stored under PREF_FIXED_LOCATION, resolves the
 * matching city and reports it through LocationCallback. The callback fires asynchronously, so the
 * test waits with StubApi.await until the one-element array is filled.
 */
package cn.lannenia.wlweather.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.weather.module.main.model.bean.LocationBean;
import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.wlweather.utils.PrefUtils;

/** Locate me, the position coming from the location setting, matched by the city API. */
@RunWith(RobolectricTestRunner.class)
public class LocateCityTest {

    @Test
    public void locatedDistrictIsMatchedToItsCityKey() {
        StubApi.use();
        PrefUtils.putString(LocationHelper.PREF_FIXED_LOCATION,
                "{\"latitude\":22.53,\"longitude\":113.93,\"city\":\"深圳市\",\"district\":\"南山区\",\"adCode\":\"440305\"}");
        // A one-element array lets the anonymous callback hand out its result, since an inner
        // class may capture only effectively final locals.
        CityBean[] located = new CityBean[1];
        LocationHelper.getInstance().startLocation(RuntimeEnvironment.getApplication(), new LocationHelper.LocationCallback() {
            public void onLocated(LocationBean locationBean, CityBean cityBean) {
                located[0] = cityBean;
            }

            public void onFailed() {
            }
        });
        StubApi.await(() -> located[0] != null);
        // The 南山区 district resolves to its own key, and the result is flagged as located with
        // isLocate 1.
        assertEquals("101280604", located[0].cityKey);
        assertEquals(1, located[0].isLocate);
        // The located city is also saved as JSON under this preference key, with its key in the
        // cityKey2 field.
        assertTrue(PrefUtils.getString("0x011", "").contains("\"cityKey2\":\"101280604\""));
    }
}
