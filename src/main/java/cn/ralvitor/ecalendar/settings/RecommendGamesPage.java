/*
 * Keeps FeaturedGamesPage's layout and loading and changes only two things: the label, which is
 * the item's catName, and what a tap opens.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.json.JSONObject;

import cn.fenvilix.sdk.PeacockManager;

/** The game centre's second tab: the categories; a tap lists one's games. */
class RecommendGamesPage extends FeaturedGamesPage {
    RecommendGamesPage(Activity activity, PeacockManager peacockManager, ViewPager pager) {
        super(activity, peacockManager, pager);
    }

    @Override
    String label(JSONObject item) {
        return item.optString("catName");
    }

    @Override
    void open(JSONObject item) {
        // Both catName and catKey are passed to the category list; a missing key becomes an empty
        // string through optString.
        activity.startActivity(new Intent(activity, AGamesListInCatActivity.class)
                .putExtra("catName", item.optString("catName")).putExtra("catKey", item.optString("catKey")));
    }
}
