/*
 * For info 1, creates a horizontal ProgressDialog titled with the theme name and stores it in the
 * fragment's progressDialog field. Any other info value does nothing.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.ProgressDialog;

/** Shows (info 1) the download progress dialog titled with the theme's name. */
class ThemeActionTask implements Runnable {
    private final BgSettingFragment fragment;
    private final int info;
    private final String title;

    ThemeActionTask(BgSettingFragment fragment, int info, String title) {
        this.fragment = fragment;
        this.info = info;
        this.title = title;
    }

    @Override
    public void run() {
        // A fragment detached from its activity gets no dialog.
        if (info != 1 || fragment.getActivity() == null) return;
        fragment.progressDialog = new ProgressDialog(fragment.activity);
        fragment.progressDialog.setTitle(title);
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        fragment.progressDialog.show();
    }
}
