/*
 * Stores a loaded avatar bitmap on its friend row and asks the adapter to redraw. A failed load
 * leaves the row's avatar unchanged.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.manager.ImageLoader;

/** 头像取到后记在该行上并刷新列表 */
class AvatarLoadCallback implements ImageLoader.ImageLoadListener {
    private final ImportFaceBookBirthdayActivity.FriendAdapter adapter;
    /**
     * The callback holds the row object, not a list position, so the bitmap lands on the right
     * friend.
     */
    private final ImportFaceBookBirthdayActivity.FriendInfo row;

    AvatarLoadCallback(ImportFaceBookBirthdayActivity.FriendAdapter adapter, ImportFaceBookBirthdayActivity.FriendInfo row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        row.avatar = bitmap;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onImageFailed(String url) {
    }
}
