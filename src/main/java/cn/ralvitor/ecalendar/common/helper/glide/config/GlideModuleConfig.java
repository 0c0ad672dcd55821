/*
 * Configures the app's Glide instance. applyOptions sizes the memory cache and bitmap pool from
 * the JVM heap limit and installs a disk cache built by CacheDirFactory. registerComponents
 * replaces Glide's URL loader with one backed by an OkHttp client that has a request interceptor
 * and 20-second timeouts. Manifest parsing is turned off, so Glide does not look for modules
 * declared in the manifest.
 */
package cn.ralvitor.ecalendar.common.helper.glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import base.util.log.Logger;
import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

@GlideModule
public class GlideModuleConfig extends AppGlideModule {
    /**
     * 缓存大小为最大可用内存的十六分之一
     */
    private static final int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        // The memory cache and bitmap pool each get this same byte budget, so together they may
        // hold up to one eighth of the heap.
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
        builder.setDiskCache(new CacheDirFactory(this, context));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new RequestInterceptor(this));
            builder.connectTimeout(20L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            // Replacing the GlideUrl-to-InputStream loader sends GlideUrl loads through this
            // client, so the interceptor and timeouts apply to them.
            registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
        } catch (Exception e) {
            // A failure while building the client or replacing the loader is only logged and not
            // rethrown, so Glide setup continues.
            Logger.debug("register components failed [" + e.getMessage() + "]");
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
