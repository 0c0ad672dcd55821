/*
 * Wraps a plain ListView of featured game items built from a JSON array. setData keeps the objects
 * in items in the same order as the label rows, so a tapped position maps to its object. open
 * starts AppsGamesDetailActivity with that object's JSON text.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import cn.fenvilix.sdk.PeacockManager;

/** The game centre's first tab: the featured games; a tap opens one's details. */
class FeaturedGamesPage {
    final Activity activity;
    final ListView listView;
    final ArrayList<JSONObject> items = new ArrayList<JSONObject>();

    FeaturedGamesPage(Activity activity, PeacockManager peacockManager, ViewPager pager) {
        this.activity = activity;
        listView = new ListView(activity);
        listView.setOnItemClickListener((p, v, position, id) -> open(items.get(position)));
    }

    View getView() {
        return listView;
    }

    void setData(JSONArray array) {
        items.clear();
        ArrayList<String> rows = new ArrayList<String>();
        // A null array leaves both items and the rows empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optJSONObject(i));
            rows.add(label(array.optJSONObject(i)));
        }
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
    }

    String label(JSONObject item) {
        // Title and desc joined by two spaces. optString turns missing keys into empty strings.
        return item.optString("title") + "  " + item.optString("desc");
    }

    void open(JSONObject item) {
        // The detail screen receives the whole item as a JSON string under AppsGamesData.
        activity.startActivity(new Intent(activity, AppsGamesDetailActivity.class).putExtra("AppsGamesData", item.toString()));
    }

    void onPause() {
    }

    void onResume() {
        // Re-notifies the current adapter so the rows redraw. Before the first setData there is no
        // adapter, and nothing happens.
        if (listView.getAdapter() != null) ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
    }
}
