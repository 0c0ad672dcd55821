/*
 * Drives four weather tool screens end to end under Robolectric, with their requests answered by
 * StubApi: the history screen's date and district pickers, the typhoon map and its info dialog,
 * the climate threshold pickers, and drag reordering in the city manager. Each test first saves
 * cities through saveCities, because the screens read the saved list and located city, and then
 * opens its screen through the OpenScreens rule. Pickers are driven through click(), which idles
 * the main looper and returns the dialog that is showing. The city drag sends raw touch events
 * through touch() at the window root, after a forced 720×1280 layout.
 */
package cn.lannenia.weather.module.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.widget.wheel.WheelView;
import cn.lannenia.weather.module.main.ui.OpenScreens;
import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherTyphoonBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.citymanage.TyphoonPresenter;
import cn.lannenia.wlweather.view.TyphoonView;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;
import com.amap.api.maps2d.MapView;

/** The weather tools whose layouts once broke them: history, typhoon map, climate thresholds, city order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherToolScreensTest {
    /**
     * Opens each screen under test; tests use open() or pass their own Intent when the screen
     * needs extras.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() {
        // Runs before each test, so every screen opened below works against StubApi.
        StubApi.use();
    }

    /** Saves the cities with their weather, the first one shown. */
    private static void saveCities(String... keys) {
        saveCities(0, keys);
    }

    /** Saves the cities with their weather, the first one shown and, when firstIsLocate is 1, the located city. */
    private static void saveCities(int firstIsLocate, String... keys) {
        List<CityBean> cities = new ArrayList<>();
        for (String key : keys) {
            WeathersBean weathers = StubApi.weathers(key);
            // cities.isEmpty() holds only on the first pass, so only the first city receives
            // firstIsLocate and every later one receives 0.
            CityBean city = new CityBean(weathers.meta.city, key, "", cities.isEmpty() ? firstIsLocate : 0, "", 0, 0);
            city.weathersBean = weathers;
            cities.add(city);
        }
        StubApi.saveCities(cities);
        // Both overloads save the first city's tag as the located city key, whatever firstIsLocate
        // is.
        WeatherRepository.saveLocatedCityKey(cities.get(0).getCityTag());
    }

    /** One touch event dispatched at the root, as the window passes a finger's touch on. */
    private static void touch(View root, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state 0 means no modifier keys are held.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        root.dispatchTouchEvent(event);
        // Dispatch is synchronous, so the event can go back to the framework's pool right after
        // it.
        event.recycle();
    }

    private <T extends Activity> T open(Class<T> screen) {
        return screens.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog click(View view) {
        // ButterKnife's click debouncing is static: a click in an earlier test may have left it off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        ShadowLooper.idleMainLooper();
        // This is the latest dialog shown so far, which is the one this click opened only when the
        // click opens one; callers that click a confirm button ignore it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void historyAnswersForAPickedDateAndDistrict() {
        saveCities("101010100");
        WeatherHistoryActivity history = open(WeatherHistoryActivity.class);
        // Waits until the date text is filled, which marks the screen as loaded before its pickers
        // are used.
        StubApi.await(() -> !text(history, R.id.weather_target_date_txt).isEmpty());

        Dialog dates = click(history.findViewById(R.id.weather_target_date_txt));
        WheelView years = dates.findViewById(R.id.left_wheel);
        // year is last year; the year wheel is expected to open on the current year, which is year
        // + 1.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        assertEquals(year + 1 + "年", years.getAdapter().getItem(years.getCurrentItem()));
        // Item 1 on the year wheel, item 5 on the month wheel and item 9 on the day wheel; the
        // assertion below expects these to read as last year, month 06 and day 10.
        years.setCurrentItem(1);
        ((WheelView) dates.findViewById(R.id.center_wheel)).setCurrentItem(5);
        ((WheelView) dates.findViewById(R.id.right_wheel)).setCurrentItem(9);
        click(dates.findViewById(R.id.dialog_confirm_btn));
        assertEquals(year + "年06月10日", text(history, R.id.weather_target_date_txt));
        // The temperature text must be CJK characters, a space, then two integers that may be
        // negative, joined by / and ending in a degree sign, for example 晴 5/-3°.
        StubApi.await(() -> text(history, R.id.weather_target_temp_txt).matches("[\\u4e00-\\u9fa5]+ -?\\d+/-?\\d+°"));

        // The province picker reads the district database, so the test waits until it holds at
        // least one province.
        StubApi.await(() -> !CityManager.getInstance().districtDatabase.getDistrictDao().findProvinces().isEmpty());
        Dialog districts = click(history.findViewById(R.id.weather_province_txt));
        ((WheelView) districts.findViewById(R.id.left_wheel)).setCurrentItem(2);
        // read before the pick: its answer may already be shown when click() has idled the looper
        String yesterday = text(history, R.id.weather_history_temp_txt);
        click(districts.findViewById(R.id.dialog_confirm_btn));
        // Left wheel item 2 is expected to be 广东, and 番禺 then shows as the current district.
        assertEquals("广东", text(history, R.id.weather_province_txt));
        assertEquals("番禺", text(history, R.id.current_district_txt));
        // Passes once the history temperature differs from the text read before the pick, which
        // shows an answer for the new district arrived.
        StubApi.await(() -> !text(history, R.id.weather_history_temp_txt).equals(yesterday));
    }

    @Test
    public void typhoonMapOpensTheTyphoonInfo() {
        saveCities("101010100");
        WeatherTyphoonActivity map = open(WeatherTyphoonActivity.class);
        // The info dialog is added under this tag only once typhoon data has arrived, so finding
        // it means loading has finished.
        StubApi.await(() -> map.getSupportFragmentManager().findFragmentByTag("typhoon_fragment") != null);
        DialogFragment info = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("typhoon_fragment");
        // Idles the looper so the dialog fragment's view exists and is filled before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("海燕", ((TextView) info.getView().findViewById(R.id.typhoon_name_txt)).getText().toString());
    }

    @Test
    public void typhoonMapShowsTheRouteMarkersOnceResumed() {
        saveCities("101010100");
        WeatherTyphoonActivity map = open(WeatherTyphoonActivity.class);
        StubApi.await(() -> map.getSupportFragmentManager().findFragmentByTag("typhoon_fragment") != null);
        // Route markers are expected on the map as soon as the info fragment exists, with no
        // further idling.
        assertFalse(((MapView) map.findViewById(R.id.map_view)).getMap().getMapScreenMarkers().isEmpty());
    }

    @Test
    public void typhoonMapDrawsTheRouteOfATyphoonWithNoCurrentPoint() {
        saveCities("101010100");
        WeatherTyphoonActivity map = open(WeatherTyphoonActivity.class);
        StubApi.await(() -> map.getSupportFragmentManager().findFragmentByTag("typhoon_fragment") != null);
        // A one-element array lets the anonymous view pass its result out of the callback.
        WeatherTyphoonBean[] answer = new WeatherTyphoonBean[1];
        new TyphoonPresenter(new TyphoonView() {
            public void showTyphoon(WeatherTyphoonBean bean) {
                answer[0] = bean;
            }
        }).getTyphoonData();
        StubApi.await(() -> answer[0] != null);
        // Removing the first active typhoon's current point sets up the case this test names;
        // three markers are still expected after it is drawn.
        answer[0].actives.get(0).current = null;
        // Calls showTyphoon on the activity directly with the altered bean, outside the screen's
        // own load.
        map.showTyphoon(answer[0]);
        assertEquals(3, ((MapView) map.findViewById(R.id.map_view)).getMap().getMapScreenMarkers().size());
    }

    @Test
    public void climateThresholdIsSaved() {
        saveCities("101010100");
        // These extras seed the four thresholds the screen starts with: cold -5, heat 35, decrease
        // 8 and increase 8.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClimateSettingActivity.class)
                .putExtra("extra_cold_temperature", -5).putExtra("extra_heat_temperature", 35)
                .putExtra("extra_decrease_temperature", 8).putExtra("extra_increase_temperature", 8);
        ClimateSettingActivity settings = screens.open(ClimateSettingActivity.class, intent);
        settings.findViewById(R.id.cold_temperature_check).performClick();
        // Ticking the cold check alone must store true at once, with no confirm step.
        assertTrue(PrefUtils.getBoolean("pref_cold_temperature_check", false));

        Dialog picker = click(settings.findViewById(R.id.cold_temperature_txt));
        ((WheelView) picker.findViewById(R.id.left_wheel)).setCurrentItem(28);
        // Left wheel item 28 is expected to save -2; -100 is only the fallback when nothing was
        // stored.
        click(picker.findViewById(R.id.dialog_confirm_btn));
        assertEquals(-2, PrefUtils.getInt("pref_cold_temperature_value", -100));
    }

    @Test
    public void climatePickerOpensOnTheSavedTopValue() {
        saveCities("101010100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClimateSettingActivity.class)
                .putExtra("extra_cold_temperature", -5).putExtra("extra_heat_temperature", 35)
                .putExtra("extra_decrease_temperature", 8).putExtra("extra_increase_temperature", 30);
        ClimateSettingActivity settings = screens.open(ClimateSettingActivity.class, intent);
        // The increase check is ticked before its picker is opened.
        settings.findViewById(R.id.increase_temperature_check).performClick();

        Dialog picker = click(settings.findViewById(R.id.increase_temperature_txt));
        WheelView wheel = picker.findViewById(R.id.left_wheel);
        // The increase extra of 30 passed above must be the value the wheel opens on, shown as
        // 30°.
        assertEquals("30°", wheel.getAdapter().getItem(wheel.getCurrentItem()));
    }

    @Test
    public void aCityDraggedByItsHandleMovesUp() {
        // With no located city, the third city dropped onto row 1 must end at index 1, ahead of
        // the second city.
        ListView list = dragThirdCity(0, 1);

        assertEquals("101280101", ((CityBean) list.getAdapter().getItem(1)).cityKey);
    }

    @Test
    public void aCityDraggedAboveTheLocatedOneStopsBelowIt() {
        // When the first city is located, dropping the third city onto row 0 must leave the
        // located city at index 0 and place the dragged city at index 1.
        ListView list = dragThirdCity(1, 0);

        assertEquals("101010100", ((CityBean) list.getAdapter().getItem(0)).cityKey);
        assertEquals("101280101", ((CityBean) list.getAdapter().getItem(1)).cityKey);
    }

    /** Opens the city manager in edit mode and drags the third city's handle onto the given row. */
    private ListView dragThirdCity(int firstIsLocate, int ontoRow) {
        saveCities(firstIsLocate, "101010100", "101020100", "101280101");
        WeatherCityActivity manage = open(WeatherCityActivity.class);
        // This click puts the list into edit mode before any handle is touched.
        click(manage.findViewById(R.id.city_ok_img));
        View root = manage.getWindow().getDecorView();
        // Forcing a 720×1280 measure and layout of the decor view gives the rows and handles real
        // positions before their window locations are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        ListView list = manage.findViewById(R.id.city_list_view);
        // Child 2 is the third row laid out, here the third saved city.
        View handle = list.getChildAt(2).findViewById(R.id.drag_img);
        int[] at = new int[2];
        int[] listAt = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // A finger on the screen: the events enter at the window's root in window coordinates
        float x = at[0] + handle.getWidth() / 2f;
        float from = at[1] + handle.getHeight() / 2f;
        // The target is 4 px below the top of the target row; adding listAt[1] turns the row's
        // list-relative top into window coordinates.
        float to = listAt[1] + list.getChildAt(ontoRow).getTop() + 4;
        touch(root, MotionEvent.ACTION_DOWN, x, from);
        // Ten moves each cover a further tenth of the way; with from 500 and to 100, step 5 puts
        // the finger at 300.
        for (int step = 1; step <= 10; step++) {
            touch(root, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10);
        }
        touch(root, MotionEvent.ACTION_UP, x, to);
        // The drop animation posts itself until its time is up: run it frame by frame
        for (int frame = 0; frame < 60; frame++) {
            // Each sleep moves the clock 16 ms so the next animation frame is due; 60 frames give
            // the animation about 960 ms.
            SystemClock.sleep(16);
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        // Runs whatever the animation left queued, so the adapter order is settled before it is
        // read.
        ShadowLooper.idleMainLooper();
        return list;
    }
}
