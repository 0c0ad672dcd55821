/*
 * Sets the fragment's progress dialog to the value in what, and does nothing when no dialog is
 * open, such as after ThemeStatusTask has closed it.
 */
package cn.ralvitor.ecalendar.settings.skin;

/** Moves the progress dialog to what percent. */
class ThemeUpdateTask implements Runnable {
    private final BgSettingFragment fragment;
    private final int what;

    ThemeUpdateTask(BgSettingFragment fragment, int what, String msg) {
        this.fragment = fragment;
        this.what = what;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null) fragment.progressDialog.setProgress(what);
    }
}
