/*
 * Runnable that calls the fragment's fetchSkinList with the page fixed at construction, so the
 * fetch can be handed to another thread.
 */
package cn.ralvitor.ecalendar.settings.skin;

class LoadSkinsTask implements Runnable {
    private final WidgetSkinFragment fragment;
    private final int page;

    LoadSkinsTask(WidgetSkinFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        fragment.fetchSkinList(page);
    }
}
