/*
 * Keeps one shared single-thread executor for weather-page background work and hands decoded
 * background bitmaps to the application manager.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 天气页的后台任务线程, 及从文件读出的背景图 */
class BitmapHelper {
    static ExecutorService executor;

    /**
     * Synchronized and lazy, so concurrent callers get one executor; executor stays null until
     * this has run, so callers must call it first.
     */
    static synchronized void initExecutor() {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
    }

    /** 读出的背景图留在内存里, 下次不再从文件读 */
    static void process(Bitmap bitmap) {
        cn.ralvitor.ecalendar.common.ApplicationManager.getInstance().setWallpaperBitmap(bitmap);
    }
}
