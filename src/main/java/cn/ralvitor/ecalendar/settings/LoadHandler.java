/*
 * Finishes every page request. The loading flag and both indicators are reset before the result is
 * examined, so after a failure the next scroll to the end can try again.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 1: a page of games came (obj) and is added to the list; 0: it could not be had. */
class LoadHandler extends Handler {
    private final AGamesListInCatActivity activity;

    LoadHandler(AGamesListInCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.isLoading = false;
        activity.loadingView.setVisibility(View.GONE);
        activity.footerView.setVisibility(View.INVISIBLE);
        if (msg.what == 0) {
            CalendarUtils.showToast(activity, R.string.netException);
            return;
        }
        JSONObject data = (JSONObject) msg.obj;
        // The server's page and count drive the next scroll load. Missing keys read as 0, which
        // makes games.size() < gameCount false and stops paging.
        activity.currentPage = data.optInt("page");
        activity.gameCount = data.optInt("count");
        JSONArray list = data.optJSONArray("data");
        for (int i = 0; list != null && i < list.length(); i++) {
            GamesBean game = new GamesBean();
            // Each item becomes a GamesBean through its JSON string and is appended, so pages
            // accumulate rather than replace each other.
            game.stringToBean(list.optJSONObject(i).toString());
            activity.games.add(game);
        }
        // The adapter is created on the first successful page and reused afterwards, so later
        // pages need only a redraw.
        if (activity.adapter == null) {
            activity.adapter = new GamesAdapter(activity);
            activity.listView.setAdapter(activity.adapter);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
