/*
 * Checks the direct start with a city already saved: the splash should open MainActivity, which
 * then shows that city's weather. The test seeds agreement and the city, opens the splash, takes
 * the intent it starts, opens that, then polls until the temperature shows; show lays the screen
 * out at 720 by 1280 px, the 360 by 640 dp xhdpi size of the configuration, gathers the visible
 * texts and saves a picture.
 */
package cn.lannenia.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.lannenia.weather.module.main.ui.MainActivity;
import cn.lannenia.weather.module.main.ui.OpenScreens;
import cn.lannenia.weather.module.main.ui.SplashActivity;
import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.wlweather.privacy.PrivacyManager;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.ralvitor.ecalendar.longshi.R;

/** The program's start: launcher splash to the main screen, against the stand-in web API. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void splashOpensMainScreenWithTheCityWeather() throws Exception {
        // Fails early if Robolectric did not create the app's own application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof WeatherApplication);
        StubApi.use();
        // Agreement and a located city are stored before the splash opens, so the splash has what
        // it needs to go straight to the main screen, as the assertion below expects.
        PrivacyManager.setAgreed();
        // The first argument is the name the main screen is expected to show at the end.
        CityBean city = new CityBean("北京", "101010100", "", 0, "", 0, 0);
        StubApi.saveCities(Collections.singletonList(city));
        WeatherRepository.saveLocatedCityKey(city.getCityTag());

        SplashActivity splash = screens.open(SplashActivity.class, null);
        StubApi.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = screens.open(MainActivity.class, next);
        View root = main.getWindow().getDecorView();
        // Each poll lays the screen out first; before that the temperature view may not be found,
        // hence the null check.
        StubApi.await(() -> {
            layout(root);
            TextView temp = main.findViewById(R.id.weather_temp_txt);
            return temp != null && temp.getText().length() > 0;
        });
        List<String> texts = show(root, "Main screen", "start-main-screen.png");
        assertTrue(texts.contains("北京"));
    }

    /** Lays the screen out, prints its texts under the label and writes its screenshot to target/file; returns the texts. */
    public static List<String> show(View root, String label, String file) throws IOException {
        layout(root);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(label + " texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", file);
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // compress returns false when it cannot write, which fails the test rather than
            // leaving an empty file.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        return texts;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * Visits views depth first, parent before children, so texts come in layout tree order; a view
     * that is not VISIBLE hides its whole subtree, and empty texts are left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
