/*
 * Loads skin info from SKIN_DIR/skin_<id>/ using the fragment's screen dimensions. It stores the
 * skin's name and that folder path, then sends 24 so the list refreshes.
 */
package cn.ralvitor.ecalendar.settings.skin;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.widget.data.WidgetSkinInfo;

/** Puts a saved skin to use: its name and folder become the widget skin setting. */
class SkinLoadTask extends Thread {
    private final WidgetSkinFragment fragment;
    private final String skinId;

    SkinLoadTask(WidgetSkinFragment fragment, String skinId) {
        this.fragment = fragment;
        this.skinId = skinId;
    }

    @Override
    public void run() {
        // The trailing slash is kept because SkinAdapter and the long-press check compare dirPath
        // to this exact string.
        String dir = AppConstants.SKIN_DIR + "skin_" + skinId + "/";
        WidgetSkinInfo info = new WidgetSkinLoader(fragment.getActivity(), dir, fragment.screenShort, fragment.screenLong).load();
        fragment.settings.setWidgetSkinName(info.name);
        fragment.settings.setWidgetSkinPath(dir);
        fragment.handler.sendEmptyMessage(24);
    }
}
