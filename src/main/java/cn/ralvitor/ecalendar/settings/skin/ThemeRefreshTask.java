/*
 * Marks BgSettingFragment as refreshing, which stops ThemeScrollListener from loading further
 * pages, then queries page 1 of the themes.
 */
package cn.ralvitor.ecalendar.settings.skin;

class ThemeRefreshTask implements Runnable {
    private final BgSettingFragment fragment;

    ThemeRefreshTask(BgSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshing = true;
        fragment.queryThemes(1);
    }
}
