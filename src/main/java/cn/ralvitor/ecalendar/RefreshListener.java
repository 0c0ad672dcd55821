package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;

/** Pulling the list starts a sync; the list itself reloads when the synced data lands. */
class RefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final RecentFragment fragment;

    RefreshListener(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        SynService.startSync(fragment.getActivity());
        fragment.onRefreshComplete(false);
    }
}
