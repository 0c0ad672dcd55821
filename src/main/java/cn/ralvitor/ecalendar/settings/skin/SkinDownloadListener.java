/*
 * Relays the download service's callbacks to the fragment handler. A finished download sends 24,
 * which refreshes the skin list, and an error sends 25, which shows a network error toast. Start
 * and progress are ignored.
 */
package cn.ralvitor.ecalendar.settings.skin;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTask;

/** A skin the download service saved refreshes the list. */
class SkinDownloadListener implements DownloadMarketService.DownloadListener {
    private final WidgetSkinFragment fragment;

    SkinDownloadListener(WidgetSkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onStart2(String url) { }
    @Override public void onProgress(DownloadTask task) { }

    @Override
    public void onFinish(String name, String extra) {
        fragment.handler.sendEmptyMessage(24);
    }

    @Override
    public void onError(String name) {
        fragment.handler.sendEmptyMessage(25);
    }
}
