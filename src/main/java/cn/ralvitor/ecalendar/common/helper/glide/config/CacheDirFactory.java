package cn.ralvitor.ecalendar.common.helper.glide.config;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

import cn.ralvitor.ecalendar.common.AppConstants;

/** Glide's disk cache in the app's image cache folder, at most 100 MB. */
class CacheDirFactory implements DiskCache.Factory {
    private static final long SIZE = 100L * 1024 * 1024;
    private final Context context;

    CacheDirFactory(GlideModuleConfig config, Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public DiskCache build() {
        File dir = new File(AppConstants.IMAGE_CACHE_DIR != null ? AppConstants.IMAGE_CACHE_DIR
                : context.getCacheDir() + "/images/");
        dir.mkdirs();
        return DiskLruCacheWrapper.create(dir, SIZE);
    }
}
