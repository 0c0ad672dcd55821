/*
 * Calls the history and typhoon presenters directly against StubApi and captures their output
 * through anonymous views. The history presenter is checked for a day fetched by key and date, for
 * an error message on an empty key, and for filling the district database from the city API. The
 * typhoon presenter is checked for the typhoon of the located city. Results arrive asynchronously,
 * so each step waits with StubApi.await before asserting.
 */
package cn.lannenia.wlweather.citymanage;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherTyphoonBean;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.view.CurrentWeatherView;
import cn.lannenia.wlweather.view.TyphoonView;

/** Jobs J (history by date and district list) and I (typhoon), through their presenters. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndTyphoonTest {

    @Before
    public void setUp() {
        StubApi.use();
    }

    @Test
    public void historyOnAPickedDateAndTheDistrictListFromTheCityApi() {
        List<WeatherBean> days = new ArrayList<>();
        // A one-element array lets the callback store the error message for the test to read.
        String[] error = new String[1];
        HistoryWeatherPresenter presenter = new HistoryWeatherPresenter(new CurrentWeatherView() {
            public void showWeather(WeatherBean weatherBean) {
                days.add(weatherBean);
            }

            public void showWeatherCompare(WeatherBean historyWeather, WeatherBean todayWeather) {
            }

            public void showError(String message) {
                error[0] = message;
            }
        });
        // Takes a city key and a yyyyMMdd date; the day returned must carry the same date.
        presenter.getHistoryWeather("101010100", "20260301");
        StubApi.await(() -> days.size() == 1);
        assertEquals("20260301", days.get(0).date);

        // An empty key with a far-future date must end in showError with the message 2002.
        presenter.getHistoryWeather("", "20990101");
        StubApi.await(() -> error[0] != null);
        assertEquals("2002", error[0]);

        // The district database is opened before the presenter loads city data into it.
        CityManager.getInstance().initDatabases();
        presenter.loadDbCitiesData();
        // Waits until both tables are filled: two districts for the key 101020100 and four
        // provinces.
        StubApi.await(() -> CityManager.getInstance().districtDatabase.getDistrictDao().findDistricts("101020100").size() == 2
                && CityManager.getInstance().districtDatabase.getDistrictDao().findProvinces().size() == 4);
        assertEquals(4, CityManager.getInstance().districtDatabase.getDistrictDao().findProvinces().size());
    }

    @Test
    public void typhoonOfTheSelectedCity() {
        // Saves the located city first, since the typhoon requested is the one for the selected
        // city.
        WeatherRepository.saveLocatedCityKey("101280601");
        WeatherTyphoonBean[] shown = new WeatherTyphoonBean[1];
        new TyphoonPresenter(new TyphoonView() {
            public void showTyphoon(WeatherTyphoonBean bean) {
                shown[0] = bean;
            }
        }).getTyphoonData();
        StubApi.await(() -> shown[0] != null);
        // The first active typhoon is expected to be 海燕, with three route points.
        assertEquals("海燕", shown[0].actives.get(0).current.name);
        assertEquals(3, shown[0].actives.get(0).routes.size());
    }
}
