/*
 * Main-looper handler for the picture viewer. Message 1 rebuilds one ImageView page per bitmap, in
 * the order of viewer.bitmaps, sets a new pager adapter and opens at viewer.position. Message 3
 * shows a toast that a picture could not be loaded.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 1: the pictures are in, one page each, opening at the asked one; 3: a picture could not be read. */
class ImageHandler extends Handler {
    private final ImageViewer viewer;

    ImageHandler(ImageViewer viewer) {
        super(Looper.getMainLooper());
        this.viewer = viewer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Cleared first, so a repeated message 1 does not add the pages twice.
            viewer.pageViews.clear();
            for (android.graphics.Bitmap bitmap : viewer.bitmaps) {
                ImageView page = new ImageView(viewer);
                page.setImageBitmap(bitmap);
                viewer.pageViews.add(page);
            }
            // A new adapter each time, so the pager takes the rebuilt page list from the start.
            viewer.pagerAdapter = new ImagePagerAdapter(viewer);
            viewer.viewPager.setAdapter(viewer.pagerAdapter);
            viewer.viewPager.setCurrentItem(viewer.position);
        } else if (msg.what == 3) {
            CalendarUtils.showToast(viewer, "图片加载失败");
        }
    }
}
