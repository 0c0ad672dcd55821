/*
 * Maps each loaded URL back to its slot through imageIndexByUrl and ignores unknown URLs and null
 * bitmaps. The image is scaled, cached against its view and then shown. A failed load leaves the
 * slot unchanged.
 */
package cn.ralvitor.ecalendar.settings;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.manager.ImageLoader;

/** A loaded screenshot takes its place in the row, scaled to the row's picture width. */
class ScreenshotLoadListener implements ImageLoader.ImageLoadListener {
    private final AppsGamesDetailActivity activity;

    ScreenshotLoadListener(AppsGamesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        Integer i = activity.imageIndexByUrl.get(url);
        if (i == null || bitmap == null) return;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, activity.imageWidth,
                activity.imageWidth * bitmap.getHeight() / Math.max(bitmap.getWidth(), 1), true);
        activity.bitmapCache.put(activity.imageViews[i], scaled);
        activity.imageViews[i].setImageBitmap(scaled);
    }

    @Override
    public void onImageFailed(String url) {
    }
}
