package cn.ralvitor.ecalendar.common;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.style.ImageSpan;

/**
 * Marks a picture in a note's text by its src, which is also its media key (a tap reports it). The
 * picture itself (an ImageSpan over the same range) is loaded on attach and dropped on recycle, so
 * only pictures on screen hold bitmaps.
 */
public class MediaSpan extends MediaKeySpan {
    public interface Listener {
        void refreshSpan(MediaSpan media);
    }

    private final String path;
    private final Html.ImageGetter getter;
    private ImageSpan imageSpan;

    public MediaSpan(String path, Html.ImageGetter getter) {
        super(path, path);
        this.path = path;
        this.getter = getter;
    }

    public String getPath() {
        return path;
    }

    public ImageSpan getImageSpan() {
        return imageSpan;
    }

    ImageSpan load() {
        if (imageSpan == null && getter != null) {
            Drawable d = getter.getDrawable(path);
            if (d != null) imageSpan = new ImageSpan(d, path);
        }
        return imageSpan;
    }

    public void attach(Listener listener) {
        if (load() != null) listener.refreshSpan(this);
    }

    public void recycle() {
        if (imageSpan != null && imageSpan.getDrawable() instanceof BitmapDrawable) {
            ((BitmapDrawable) imageSpan.getDrawable()).getBitmap().recycle();
        }
        imageSpan = null;
    }
}
