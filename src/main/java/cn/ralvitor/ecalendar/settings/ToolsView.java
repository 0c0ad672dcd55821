/*
 * Builds a three-column grid of tool categories fetched from the ad SDK's common data for slot 24.
 * Fetching and JSON parsing run on a new thread. Parsed categories go into categories and their
 * titles into a parallel list, and the adapter is set on the UI thread afterward. A cell tap
 * indexes categories by position, so both lists must keep the same order.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import cn.fenvilix.sdk.PeacockManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.tools.find.ToolCategory;

/** The tool categories of the ad server's tool slot (24), one cell each; a tap goes to the callback. */
class ToolsView extends GridView {
    private final ArrayList<ToolCategory> categories = new ArrayList<ToolCategory>();

    ToolsView(final Activity activity, final ToolsCallback callback) {
        super(activity);
        setNumColumns(3);
        // The position of a tapped cell maps straight onto categories, because titles was filled
        // in the same loop.
        setOnItemClickListener((p, v, position, id) -> callback.onCategoryClick(categories.get(position)));
        new Thread(() -> {
            String json = PeacockManager.getInstance(activity.getApplicationContext(), AppConstants.adAppKey).getCommonADJSONData(24, "");
            final ArrayList<String> titles = new ArrayList<String>();
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    ToolCategory c = new ToolCategory();
                    c.id = o.optString("id");
                    c.title = o.optString("title");
                    categories.add(c);
                    titles.add(c.title);
                }
            } catch (Exception e) {
                // no categories to show
            }
            // Runs even after a parse failure, so the grid always gets an adapter with whatever
            // titles were parsed, possibly none.
            activity.runOnUiThread(() -> setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles)));
        }).start();
    }
}
