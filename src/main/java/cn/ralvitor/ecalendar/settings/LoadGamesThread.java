/*
 * Runs off the main thread. It requests the front page, takes the reply's data object and posts it
 * to the activity's handler as message 1. Any exception, from the network or from missing or
 * malformed JSON, posts message 0 instead, and GamesHandler shows either result.
 */
package cn.ralvitor.ecalendar.settings;

import org.json.JSONObject;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

/** Loads the game centre's front page (games/v1/index); posts 1 with its data, or 0. */
class LoadGamesThread extends Thread {
    private final AppsAndGameActivity activity;

    LoadGamesThread(AppsAndGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject data = new JSONObject(NetworkUtils.getInstance().request(ApiConfig.baseUrl + "games/v1/index", null)).getJSONObject("data");
            activity.handler.obtainMessage(1, data).sendToTarget();
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
