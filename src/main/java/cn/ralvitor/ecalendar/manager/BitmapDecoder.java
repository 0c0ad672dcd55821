/*
 * Decodes a picture file at reduced size. A bounds-only pass reads the width and returns null when
 * the file cannot be decoded. The real pass then uses the width divided by the target as the
 * sample size, so a 4000-pixel-wide image with target 1000 decodes at about a quarter of its size.
 */
package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a picture file scaled down to about the given width. */
public class BitmapDecoder {
    public Bitmap decode(String path, int width) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0) {
            return null;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = Math.max(1, o.outWidth / Math.max(1, width));
        return BitmapFactory.decodeFile(path, o);
    }
}
