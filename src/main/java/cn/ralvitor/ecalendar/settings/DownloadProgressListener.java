/*
 * Receives download service callbacks for the game detail screen and filters them by the
 * activity's downloadUrl. Start and progress events for other URLs are ignored. Progress becomes a
 * percent on the bar and the label, and a finished, complete task is passed to installApk. Errors
 * show the network error text for any name.
 */
package cn.ralvitor.ecalendar.settings;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadQueue;
import jallalor.mobi.market.download.DownloadTask;

import cn.ralvitor.ecalendar.longshi.R;

/** Shows this game's download progress; a saved package is handed to the installer screen. */
class DownloadProgressListener implements DownloadMarketService.DownloadListener {
    private final AppsGamesDetailActivity activity;

    DownloadProgressListener(AppsGamesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart2(String url) {
        if (url.equals(activity.downloadUrl)) activity.installProgressText.setText(R.string.apps_downloading);
    }

    @Override
    public void onProgress(DownloadTask task) {
        if (!task.url.equals(activity.downloadUrl)) return;
        // The 100L makes the product a long. Math.max keeps the divisor at least 1 when the total
        // size is 0. Example: 512 of 2048 bytes gives 25.
        int percent = (int) (task.downloadedSize * 100L / Math.max(task.totalSize, 1));
        activity.installProgressBar.setProgress(percent);
        activity.installProgressText.setText(percent + "%");
    }

    @Override
    public void onFinish(String name, String extra) {
        DownloadTask task = DownloadQueue.getTask(activity.downloadUrl);
        // The callback's arguments are not compared. Instead, the queued task for this screen's
        // URL must exist and have all its bytes.
        if (task == null || task.downloadedSize < task.totalSize) return;
        activity.installProgressBar.setProgress(100);
        activity.installProgressText.setText(R.string.apps_install);
        activity.installApk(task.path, activity.downloadUrl);
    }

    @Override
    public void onError(String name) {
        activity.installProgressText.setText(R.string.netException);
    }
}
