package cn.ralvitor.ecalendar.tools.share;

import android.view.View;

/** 确认删除图片: 不再带图发送 */
class DeletePictureListener implements View.OnClickListener {
    private final ShareToSnsActivity a;

    DeletePictureListener(ShareToSnsActivity activity) {
        a = activity;
    }

    @Override
    public void onClick(View v) {
        a.iconUrl = "";
        a.pictureView.setVisibility(View.GONE);
        a.previewLayout.setVisibility(View.GONE);
    }
}
