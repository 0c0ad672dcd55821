/*
 * Scans fragment.skins, and for each item whose reId matches, runs SkinDownloadTask's body on this
 * thread, so downloads happen one after another.
 */
package cn.ralvitor.ecalendar.settings.skin;

/** Downloads the listed skin that carries this re_id. */
class SkinTask extends Thread {
    private final WidgetSkinFragment fragment;
    private final String reId;

    SkinTask(WidgetSkinFragment fragment, String reId) {
        this.fragment = fragment;
        this.reId = reId;
    }

    @Override
    public void run() {
        for (SkinItem item : fragment.skins) {
            if (item.reId.equals(reId)) new SkinDownloadTask(fragment, fragment.getActivity(), item.id, item.vercode).run();
        }
    }
}
