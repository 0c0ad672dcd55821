package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 1: a page of notes is in; 5: show the picked group's name; 9002: the waterfall stops loading. */
class MessageHandler extends Handler {
    private final NoteBookFragment fragment;

    MessageHandler(NoteBookFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (msg.what == 1) {
            NoteRequest request = (NoteRequest) msg.obj;
            fragment.loading = false;
            if (request.page == 1) {
                fragment.notes.clear();
            }
            fragment.notes.addAll(request.notes);
            fragment.pageNo = request.page;
            fragment.hasMoreData = request.hasMore;
            fragment.fillNoteLabels(fragment.notes);
            fragment.refreshViews();
        } else if (msg.what == 5) {
            fragment.setTitleText(null, fragment.noteGroup.labelName, null, 0);
        } else if (msg.what == 9002) {
            fragment.waterfallLoadingView.setVisibility(View.GONE);
        }
    }
}
