package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.AppCallback;

/** A month's events were filled in: the upcoming list is built again from the current month. */
class AppListener implements AppCallback {
    private final RecentFragment fragment;

    AppListener(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.refreshData(false);
        fragment.reloadAll();
    }
}
