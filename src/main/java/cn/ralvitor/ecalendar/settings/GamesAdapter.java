/*
 * Binds activity.games to two-line rows and reads the list on every call. Games that LoadHandler
 * appends therefore show after notifyDataSetChanged, and the adapter is never rebuilt.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.GamesBean;

/** Rows: a game's name and size, then its short description. */
class GamesAdapter extends BaseAdapter {
    private final AGamesListInCatActivity activity;

    GamesAdapter(AGamesListInCatActivity activity) {
        this.activity = activity;
    }

    @Override public int getCount() { return activity.games.size(); }
    @Override public Object getItem(int i) { return activity.games.get(i); }
    @Override public long getItemId(int i) { return i; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Every row uses the same platform two-line layout, so any recycled view can be reused as
        // it comes.
        if (view == null) view = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        GamesBean game = activity.games.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(game.title + "  " + game.size);
        ((TextView) view.findViewById(android.R.id.text2)).setText(game.desc);
        return view;
    }
}
