package cn.ralvitor.ecalendar.manager;

import android.os.Environment;

public class BitmapLoader {
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
