package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import cn.ralvitor.eloader.image.ImageLoader;

/** 网络图片视图共用的一个加载器 */
public class ImageLoaderManager {

    private static ImageLoaderManager instance;
    private final ImageLoader imageLoader;

    private ImageLoaderManager(Context context) {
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
}
