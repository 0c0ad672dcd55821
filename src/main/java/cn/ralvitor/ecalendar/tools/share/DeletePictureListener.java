/*
 * Drops the picture from the share by blanking the activity's icon path and hiding both the
 * picture and its preview area.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.view.View;

/** 确认删除图片: 不再带图发送 */
class DeletePictureListener implements View.OnClickListener {
    private final ShareToSnsActivity activity;

    DeletePictureListener(ShareToSnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.iconUrl = "";
        activity.pictureView.setVisibility(View.GONE);
        activity.previewLayout.setVisibility(View.GONE);
    }
}
