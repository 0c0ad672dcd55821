/*
 * Turns a data-changed callback into message 12 on the fragment's handler, which reloads the
 * calendar pages.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.AppCallback;

class FragmentDataCallback implements AppCallback {
    private final ECalendarFragment fragment;

    FragmentDataCallback(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        // Removing any queued 12 first merges several changes in a row into one reload.
        fragment.handler.removeMessages(12);
        fragment.handler.sendEmptyMessage(12);
    }
}
