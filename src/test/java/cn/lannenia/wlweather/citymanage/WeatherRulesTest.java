/*
 * Drives WeatherPresenter and CityManagePresenter against cities saved with StubApi.saveCities,
 * and records what they push into an anonymous ForecastView or CityListView. Each test seeds the
 * saved cities, calls a presenter, then waits with StubApi.await for the asynchronous results
 * before asserting on the recorded list or error string. JUnit creates a new instance for each
 * test, so the fields shown and error start empty every time.
 */
package cn.lannenia.wlweather.citymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.Forecast40DayItem;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherMetaBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.view.CityListView;
import cn.lannenia.wlweather.view.ForecastView;

/** The rules the weather pages rest on, against the stand-in web API. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

    /**
     * Every WeathersBean passed to showWeathersResult, in arrival order; the tests count its
     * entries to tell a cached result from a refreshed one.
     */
    private final List<WeathersBean> shown = new ArrayList<>();
    private String error;

    private final ForecastView forecastView = new ForecastView() {
        public void showWeatherDetail(WeatherBean weather) {
        }

        public void showWeathersResult(WeathersBean weathers, boolean isSearchCity) {
            shown.add(weathers);
        }

        public void showForecast40Days(List<Forecast40DayItem> dayItemList) {
        }

        public void showError(String message) {
            error = message;
        }
    };

    @Before
    public void setUp() {
        // Runs before every test, so each presenter call goes through StubApi.
        StubApi.use();
    }

    /**
     * Builds a saved city whose weather already carries its key and lastUpdateTime, so the
     * presenter can match it and judge its age; this helper never sets meta.up_time.
     */
    private static CityBean city(String name, String key, long updated) {
        CityBean city = new CityBean(name, key, "", 0, "", 0, 0);
        city.weathersBean = new WeathersBean();
        city.weathersBean.meta = new WeatherMetaBean();
        city.weathersBean.meta.citykey = key;
        city.weathersBean.lastUpdateTime = updated;
        return city;
    }

    @Test
    public void cachedWeatherIsShownAndRefreshedOnlyWhenOlderThanFiveMinutes() throws Exception {
        long now = System.currentTimeMillis();
        // One city saved a minute ago and one six minutes ago, one on each side of the five-minute
        // limit.
        StubApi.saveCities(Arrays.asList(city("北京", "101010100", now - 60_000),
                city("上海", "101020100", now - 6 * 60_000)));

        new WeatherPresenter(forecastView).initWeatherCity("101010100", "101010100", 0, 0);
        // The pause gives a refresh, if one were started, time to arrive before the count is
        // checked.
        Thread.sleep(300);
        StubApi.await(() -> shown.size() == 1);
        // The only result is the saved copy, because a refresh would have set up_time.
        assertNull(shown.get(0).meta.up_time);

        new WeatherPresenter(forecastView).initWeatherCity("101020100", "101020100", 0, 0);
        // The six-minute-old city yields two results: the saved copy first, then the fetched one
        // at index 2, which carries the city name and an up_time.
        StubApi.await(() -> shown.size() == 3);
        assertEquals("上海", shown.get(2).meta.city);
        assertNotNull(shown.get(2).meta.up_time);
        // Of the three results only the refreshed one has an up_time, so the one-minute-old city
        // was never fetched again.
        assertEquals(2, shown.stream().filter(w -> w.meta.up_time == null).count());
    }

    @Test
    public void unknownCityKeyShowsTheServerError() {
        new WeatherPresenter(forecastView).initWeatherCity("999", "999", 0, 0);
        StubApi.await(() -> error != null);
        // showError receives the server's code itself, and no weather reaches the view.
        assertEquals("2001", error);
        assertEquals(0, shown.size());
    }

    @Test
    public void movedAndDeletedCitiesKeepTheirOrderInTheSavedList() {
        StubApi.saveCities(Arrays.asList(city("北京", "101010100", 0), city("上海", "101020100", 0),
                city("广州", "101280101", 0)));
        List<List<CityBean>> lists = new ArrayList<>();
        CityManagePresenter presenter = new CityManagePresenter(new CityListView() {
            public void showCityList(List<CityBean> cities, String key, String currentKey) {
                lists.add(new ArrayList<>(cities));
            }

            public void finish() {
            }
        });
        presenter.initCities();

        // Dragging index 0 to 2 moves the first city to the end and shifts the others up, so [北京,
        // 上海, 广州] becomes [上海, 广州, 北京].
        presenter.handleItemDrag(0, 2);
        assertEquals(Arrays.asList("101020100", "101280101", "101010100"), keys(CityManager.getInstance().getCityList()));
        // Deleting index 1 (广州) leaves the other two in their moved order in the last list the
        // view received.
        presenter.handleItemDelete(CityManager.getInstance().getCityList().get(1));
        assertEquals(Arrays.asList("101020100", "101010100"), keys(lists.get(lists.size() - 1)));

        // The repository is written asynchronously, so the test waits for it to hold two cities
        // before checking their order.
        StubApi.await(() -> WeatherRepository.getCachedCities().size() == 2);
        assertEquals(Arrays.asList("101020100", "101010100"), keys(WeatherRepository.getCachedCities()));
    }

    /**
     * Maps cities to their cityKey in list order, so the order can be compared as plain strings.
     */
    private static List<String> keys(List<CityBean> cities) {
        List<String> keys = new ArrayList<>();
        for (CityBean c : cities) {
            keys.add(c.cityKey);
        }
        return keys;
    }
}
