package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;

/** Pulling the waterfall down syncs the notes and reloads them. */
class WaterfallRefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final NoteBookFragment fragment;

    WaterfallRefreshListener(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        SynService.startSync(fragment.getActivity());
        fragment.finishRefresh(true);
    }
}
