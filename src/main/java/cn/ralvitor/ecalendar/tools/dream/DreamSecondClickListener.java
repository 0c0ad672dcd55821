/*
 * Acts on clicks by view id. The back button finishes the activity. The share button opens a
 * ShareDialog with the dream name, its first text (empty if there is none) and the activity's
 * share link. Any other view toggles the drawer.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class DreamSecondClickListener implements View.OnClickListener {
    private final DreamSecondActivity activity;

    DreamSecondClickListener(DreamSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dreamsecond_back:
                activity.finish();
                break;
            case R.id.btn_share:
                activity.shareHelper = new ShareDialog(activity);
                activity.shareHelper.setShareContent(activity.secondName,
                        activity.contents.isEmpty() ? "" : activity.contents.get(0), "", activity.getShareUrl());
                activity.shareHelper.show();
                break;
            default:
                activity.toggleDrawer();
                break;
        }
    }
}
