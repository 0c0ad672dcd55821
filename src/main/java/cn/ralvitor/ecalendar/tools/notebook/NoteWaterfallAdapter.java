package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.os.Handler;

import cn.ralvitor.ecalendar.manager.NoteHelper;

/** The waterfall's cards: the same note rows as the list, placed by the waterfall. */
class NoteWaterfallAdapter extends NoteListAdapter {
    NoteWaterfallAdapter(Activity activity, Handler handler, NoteHelper noteHelper) {
        super(activity, false);
    }
}
