/*
 * Receives LoadGamesThread's answer on the handler's own thread. Message 0 turns the loading text
 * into a network error; any other code is taken as the front-page JSON object.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.longshi.R;

/** 1: the front page came (obj); 0: it could not be had. */
class GamesHandler extends Handler {
    private final AppsAndGameActivity activity;

    GamesHandler(AppsAndGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.loadingView.setText(activity.getString(R.string.netException));
            return;
        }
        // The data is kept on the activity before use. Its featured array fills the first page and
        // its categories array the second; a missing array reaches setData as null.
        activity.peacockData = (JSONObject) msg.obj;
        activity.loadingView.setVisibility(View.GONE);
        activity.featuredPage.setData(activity.peacockData.optJSONArray("featured"));
        activity.recommendPage.setData(activity.peacockData.optJSONArray("categories"));
    }
}
