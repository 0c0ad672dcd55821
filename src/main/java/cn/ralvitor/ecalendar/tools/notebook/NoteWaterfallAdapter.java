package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.manager.NoteHelper;

/** The waterfall's cards: the note rows of the list; a tapped card goes to the tab's handler (message 3). */
class NoteWaterfallAdapter extends NoteListAdapter {
    private final Handler handler;

    NoteWaterfallAdapter(Activity activity, Handler handler, NoteHelper noteHelper) {
        super(activity, false);
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View card = super.getView(position, convertView, parent);
        card.setOnClickListener(v -> handler.obtainMessage(3, getItem(position)).sendToTarget());
        return card;
    }
}
