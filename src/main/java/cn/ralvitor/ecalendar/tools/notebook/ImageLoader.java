package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;

import cn.ralvitor.ecalendar.common.AppConstants;

import java.io.File;

/**
 * Where a note's picture is: {local file to show, web address to fetch, file to fetch it into}.
 * A local picture has only the first; a web one has its cached copy first once fetched.
 */
class ImageLoader {
    private static ImageLoader instance;

    static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    String[] resolveImage(String path, Context context, int width) {
        if (!path.startsWith("http")) {
            return new String[]{path, "", ""};
        }
        String dir = AppConstants.IMAGE_CACHE_DIR != null ? AppConstants.IMAGE_CACHE_DIR : context.getCacheDir() + "/images/";
        File target = new File(dir, Integer.toHexString(path.hashCode()) + ".jpg");
        return new String[]{target.exists() ? target.getPath() : "", path, target.getPath()};
    }
}
