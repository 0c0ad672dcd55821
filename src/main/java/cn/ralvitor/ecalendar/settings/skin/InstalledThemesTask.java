/*
 * Reads the list from ThemeHelper.installed() on whichever thread runs it and sends it as obj of
 * message 1 to the fragment's handler.
 */
package cn.ralvitor.ecalendar.settings.skin;

/** Lists the saved themes; posts 1 with them. */
class InstalledThemesTask implements Runnable {
    private final ThemeSettingFragment fragment;

    InstalledThemesTask(ThemeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.obtainMessage(1, ThemeHelper.installed()).sendToTarget();
    }
}
