/*
 * Looks up the skin's url in the adapter's items at construction. In run it streams the package
 * from that url straight into WidgetSkinLoader.unzip, targeting skin_ plus the id. Success sends
 * 24 and any exception sends 25.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import cn.ralvitor.ecalendar.common.AppConstants;

/** Saves the listed skin's package into its folder under SKIN_DIR; posts 24, or 25 on failure. */
class SkinDownloadTask extends Thread {
    private final WidgetSkinFragment fragment;
    private final String skinId;
    private final String url;

    SkinDownloadTask(WidgetSkinFragment fragment, Context context, String skinId, int versionCode) {
        this.fragment = fragment;
        this.skinId = skinId;
        String url = null;
        // There is no break, so with duplicate ids the last match's url wins.
        for (SkinItem item : fragment.skinAdapter.items) {
            if (item.id.equals(skinId)) url = item.url;
        }
        this.url = url;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(url).openStream()) {
            WidgetSkinLoader.unzip(in, new File(AppConstants.SKIN_DIR + "skin_" + skinId));
            fragment.handler.sendEmptyMessage(24);
        } catch (Exception e) {
            fragment.handler.sendEmptyMessage(25);
        }
    }
}
