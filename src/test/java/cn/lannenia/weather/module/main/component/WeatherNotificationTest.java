/*
 * Robolectric test of the resident weather notification. The current city is saved through the
 * widget test's helper, the notification is shown, and its expanded layout is inflated to read the
 * city and temperature texts. The current city is then switched through the repository, and the
 * notification must show the new city and open the splash screen when tapped.
 */
package cn.lannenia.weather.module.main.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.ui.SplashActivity;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;

import static cn.lannenia.weather.widget.WeatherWidgetTest.saveCurrentCity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherNotificationTest {

    /**
     * Reads the notification posted under id -0x1111. Its bigContentView is applied to a throwaway
     * FrameLayout, and the text of the view with the given id is returned.
     */
    private String shown(Application app, int viewId) {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-0x1111);
        return ((TextView) n.bigContentView.apply(app, new FrameLayout(app)).findViewById(viewId)).getText().toString();
    }

    @Test
    public void residentNotificationShowsTheCurrentCityAndIsRebuiltOnCityChange() {
        Application app = RuntimeEnvironment.getApplication();
        CityManager.appContext = app;
        PrefUtils.init(app);
        saveCurrentCity("北京", "101010100", true);
        WeatherNotification.show(app);
        assertEquals("北京", shown(app, R.id.location_txt));
        assertEquals("-2°", shown(app, R.id.temperature_txt));

        // Saving Shanghai first creates its CityBean so it can be looked up. Beijing is then saved
        // back as current and Shanghai is added to the city list. The switch below therefore
        // starts from Beijing.
        saveCurrentCity("上海", "101020100", true);
        CityBean shanghai = CityManager.getInstance().findCity("101020100");
        saveCurrentCity("北京", "101010100", true);
        CityManager.getInstance().getCityList().add(shanghai);
        // Changing the current city key through the repository must rebuild the notification
        // without another show call.
        WeatherRepository.saveCurrentCityKeyAndRefresh(shanghai.getCityTag());
        assertEquals("上海", shown(app, R.id.location_txt));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-0x1111);
        // The saved intent inside the notification's PendingIntent must target SplashActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }
}
