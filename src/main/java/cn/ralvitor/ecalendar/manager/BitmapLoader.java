package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public class BitmapLoader {
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The image of url cached in dir under the url's last path segment, or null when not cached. */
    public static Bitmap loadBitmap(String url, String dir) {
        String name = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        return BitmapFactory.decodeFile(dir + name.substring(name.lastIndexOf('/') + 1));
    }
}
