/*
 * A tap on a row of a category's game list opens AppsGamesDetailActivity, with that game's json
 * string passed as the AppsGamesData extra.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Opens the tapped game's details. */
class GameItemClickListener implements AdapterView.OnItemClickListener {
    private final AGamesListInCatActivity activity;

    GameItemClickListener(AGamesListInCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows at or past the end of the games list are ignored, so a row with no game behind it,
        // such as a footer, never reaches get.
        if (position >= activity.games.size()) return;
        activity.startActivity(new Intent(activity, AppsGamesDetailActivity.class)
                .putExtra("AppsGamesData", activity.games.get(position).json));
    }
}
