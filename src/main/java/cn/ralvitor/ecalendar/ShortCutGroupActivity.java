/*
 * Builds a fixed grid of nine shortcuts that open parts of the app. buildShortcuts fills shortcuts
 * with one JSONObject per entry, holding a title, an icon resource id and the Intent object to
 * launch. Most entries target ECalendar and tell its tabs apart with the loadPosition extra, plus
 * noticeType for two of them. The grid gets a ShortcutItemClickListener and a ShortcutAdapter that
 * both take this activity. A click on the root layout goes to a RootClickListener.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacActivity;
import cn.ralvitor.ecalendar.tools.astro.AstroActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShortCutGroupActivity extends EFragmentActivity {
    ArrayList<JSONObject> shortcuts = new ArrayList<JSONObject>();
    private GridView gridView;
    private ShortcutAdapter shortcutAdapter;
    LinearLayout rootLayout;

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Returns false, so the title is shown on this screen.
     */
    @Override
    public boolean isTitleHidden() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shortcutgroup_activity);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        rootLayout.setOnClickListener(rootClickListener);
        // The list is filled before the grid, its click listener and its adapter are set up.
        buildShortcuts();
        gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(new ShortcutItemClickListener(this));
        shortcutAdapter = new ShortcutAdapter(this);
        gridView.setAdapter(shortcutAdapter);
    }

    private void buildShortcuts() {
        // Entries are added in grid order. If any put throws, the entries after it are skipped but
        // the ones already added stay.
        try {
            JSONObject calShortcutEntity = new JSONObject();
            calShortcutEntity.put("title", "万年历");
            calShortcutEntity.put("icon", R.drawable.blank);
            // The calendar entry sets no loadPosition extra.
            Intent intent = new Intent(this, ECalendar.class);
            calShortcutEntity.put("intent", intent);
            shortcuts.add(calShortcutEntity);

            JSONObject alertShortcutEntity = new JSONObject();
            alertShortcutEntity.put("title", "提醒");
            alertShortcutEntity.put("icon", R.drawable.blank);
            Intent intent4 = new Intent(this, ECalendar.class);
            intent4.putExtra("loadPosition", 1);
            alertShortcutEntity.put("intent", intent4);

            shortcuts.add(alertShortcutEntity);
            JSONObject diaryShortcutEntity = new JSONObject();
            diaryShortcutEntity.put("title", "记事");
            diaryShortcutEntity.put("icon", R.drawable.blank);
            Intent intent5 = new Intent(this, ECalendar.class);
            intent5.putExtra("loadPosition", 2);
            diaryShortcutEntity.put("intent", intent5);

            shortcuts.add(diaryShortcutEntity);
            JSONObject checkListShortcutEntity = new JSONObject();
            checkListShortcutEntity.put("title", "清单");
            checkListShortcutEntity.put("icon", R.drawable.blank);
            Intent intent8 = new Intent(this, ECalendar.class);
            // The checklist and alarm entries both open loadPosition 1, the same as the reminder
            // entry, and differ from it only by noticeType 13 or 14.
            intent8.putExtra("loadPosition", 1);
            intent8.putExtra("noticeType", 13);
            checkListShortcutEntity.put("intent", intent8);
            shortcuts.add(checkListShortcutEntity);

            JSONObject alarmShortcutEntity = new JSONObject();
            alarmShortcutEntity.put("title", "闹钟");
            alarmShortcutEntity.put("icon", R.drawable.blank);
            Intent intent9 = new Intent(this, ECalendar.class);
            intent9.putExtra("loadPosition", 1);
            intent9.putExtra("noticeType", 14);
            alarmShortcutEntity.put("intent", intent9);

            shortcuts.add(alarmShortcutEntity);


            JSONObject weatherShortcutEntity = new JSONObject();
            weatherShortcutEntity.put("title", "天气");
            weatherShortcutEntity.put("icon", R.drawable.blank);

            // Weather, astro and almanac open their own activities with no extras.
            Intent weatherIntent = new Intent(this, WeatherMainActivity.class);


            weatherShortcutEntity.put("intent", weatherIntent);
            shortcuts.add(weatherShortcutEntity);
            JSONObject loveTestShortcutEntity = new JSONObject();
            loveTestShortcutEntity.put("title", "星座");
            loveTestShortcutEntity.put("icon", R.drawable.blank);
            Intent intent2 = new Intent(this, AstroActivity.class);
            loveTestShortcutEntity.put("intent", intent2);
            shortcuts.add(loveTestShortcutEntity);

            JSONObject huangliShortcutEntity = new JSONObject();
            huangliShortcutEntity.put("title", "黄历");
            huangliShortcutEntity.put("icon", R.drawable.blank);
            Intent intent3 = new Intent(this, AlmanacActivity.class);
            huangliShortcutEntity.put("intent", intent3);
            shortcuts.add(huangliShortcutEntity);

            JSONObject diarys = new JSONObject();
            diarys.put("title", "更多");
            diarys.put("icon", R.drawable.blank);
            // The final entry opens ECalendar at loadPosition 3.
            Intent intent7 = new Intent(this, ECalendar.class);
            intent7.putExtra("loadPosition", 3);
            diarys.put("intent", intent7);
            shortcuts.add(diarys);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener already exists
     * when onCreate attaches it to rootLayout.
     */
    private View.OnClickListener rootClickListener = new RootClickListener(this);
}
