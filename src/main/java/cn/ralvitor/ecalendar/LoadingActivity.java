package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lannenia.wlweather.calendar3.CalendarDbLoader;
import cn.ralvitor.ecalendar.common.PreferenceStore;

/**
 * Launcher of the calendar half: the guide on first run, the calendar afterwards.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the shipped festival, holiday and almanac tables the calendar reads
        CalendarDbLoader.copyDatabaseIfMissing().subscribe(copied -> { }, Throwable::printStackTrace);
        Class<?> next = PreferenceStore.getInstance(getApplicationContext()).isShowGuide()
                ? GuideActivity.class : ECalendar.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
