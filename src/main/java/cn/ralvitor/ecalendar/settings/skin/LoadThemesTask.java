/*
 * Runnable that calls the fragment's queryThemes with the page fixed at construction, so the query
 * can be handed to another thread.
 */
package cn.ralvitor.ecalendar.settings.skin;

class LoadThemesTask implements Runnable {
    private final BgSettingFragment fragment;
    private final int page;

    LoadThemesTask(BgSettingFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        fragment.queryThemes(page);
    }
}
