/*
 * Holds one eloader ImageLoader for the whole app and derives the cache file for an image URL. The
 * width argument changes neither the URL nor the file name.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import cn.ralvitor.eloader.image.ImageLoader;

/** 网络图片视图共用的一个加载器 */
public class ImageLoaderManager {

    private static ImageLoaderManager instance;
    private final Context context;
    private final ImageLoader imageLoader;

    private ImageLoaderManager(Context context) {
        this.context = context.getApplicationContext();
        imageLoader = new ImageLoader(context);
    }

    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** 图片地址与显示宽度无关, 原样返回 */
    public String getUrlForWidth(String url, int width) {
        return url;
    }

    /** 图片在本地缓存目录中的文件 (按地址散列命名); 地址为空时为 "" */
    public String getCachePath(String url, int width) {
        // The file name is "img_" plus the URL's String.hashCode, which can be negative (for
        // example "img_-5"). URLs with equal hash codes share one file.
        return TextUtils.isEmpty(url) ? "" : new File(context.getCacheDir(), "img_" + getUrlForWidth(url, width).hashCode()).getPath();
    }
}
