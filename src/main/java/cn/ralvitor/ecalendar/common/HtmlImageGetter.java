package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;

/**
 * Pictures of a note at the editor's width: a file:// src from its file, a web src from the
 * copy DownloadThread keeps in the image cache.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final Context context;
    private final MyRichEditText editor;

    public HtmlImageGetter(Context context, MyRichEditText editor) {
        this.context = context;
        this.editor = editor;
    }

    /**
     * The file name depends only on the url's hashCode, so the same url always maps to the same
     * cache file.
     */
    static File cacheFile(Context context, String url) {
        String dir = AppConstants.IMAGE_CACHE_DIR != null ? AppConstants.IMAGE_CACHE_DIR : context.getCacheDir() + "/images/";
        return new File(dir, Integer.toHexString(url.hashCode()) + ".jpg");
    }

    @Override
    public Drawable getDrawable(String source) {
        String file = source.startsWith("file://") ? source.substring(7) : cacheFile(context, source).getPath();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, o);
        if (o.outWidth <= 0) return null;
        // Before layout the editor's width is 0, so half the screen width acts as the floor.
        int width = Math.max(editor.getWidth() - editor.getPaddingLeft() - editor.getPaddingRight(),
                context.getResources().getDisplayMetrics().widthPixels / 2);
        o.inJustDecodeBounds = false;
        // This is integer division: a 2000 px picture for a 900 px width gives 2, which decodes
        // about 1000 px wide.
        o.inSampleSize = Math.max(1, o.outWidth / width);
        Bitmap b = BitmapFactory.decodeFile(file, o);
        if (b == null) return null;
        BitmapDrawable d = new BitmapDrawable(context.getResources(), b);
        int w = Math.min(width, b.getWidth());
        // Keeps the aspect ratio: that 1000 x 600 bitmap is bounded to 900 x 540, while a narrower
        // bitmap keeps its own size.
        d.setBounds(0, 0, w, b.getHeight() * w / b.getWidth());
        return d;
    }
}
