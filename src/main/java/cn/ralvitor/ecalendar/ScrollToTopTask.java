/*
 * Runnable that jumps RecentFragment's list to its first row, and does nothing while the list has
 * not been created.
 */
package cn.ralvitor.ecalendar;

class ScrollToTopTask implements Runnable {
    private final RecentFragment fragment;

    ScrollToTopTask(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listView != null) {
            fragment.listView.setSelection(0);
        }
    }
}
