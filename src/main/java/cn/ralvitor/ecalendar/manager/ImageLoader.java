/*
 * Loads pictures through Glide with the application context held by a lazily created singleton.
 * One overload decodes a URL into a Bitmap and reports success or failure to an ImageLoadListener.
 * The other binds a URL straight into an ImageView with an optional placeholder and memory-cache
 * bypass. release empties Glide's memory cache.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** 按地址异步取位图, 结果交给 ImageLoadListener (主线程) */
public class ImageLoader {

    public interface ImageLoadListener {
        void onImageLoaded(String url, Bitmap bitmap);

        void onImageFailed(String url);
    }

    private static ImageLoader instance;
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void loadImage(final String url, final ImageLoadListener listener) {
        // Glide delivers onResourceReady and onLoadFailed on the main thread. onLoadCleared is
        // left empty, so the listener is never told when Glide releases the bitmap.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onImageLoaded(url, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onImageFailed(url);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** 把 url 的图片显示到 view; width 为 -1 时按原图, skipMemoryCache 为真时不用内存缓存 */
    public void loadImage(ImageView view, String url, int defaultRes, int width, boolean skipMemoryCache) {
        // The width parameter is not read. Only the cache flag and the placeholder shape the
        // request.
        RequestOptions options = new RequestOptions().skipMemoryCache(skipMemoryCache);
        // A defaultRes of 0 or less means no placeholder and no error image.
        if (defaultRes > 0) {
            options = options.placeholder(defaultRes).error(defaultRes);
        }
        Glide.with(context).load(url).apply(options).into(view);
    }

    public void release() {
        // Empties only the memory cache and leaves the disk cache in place. Glide requires this
        // call on the main thread.
        Glide.get(context).clearMemory();
    }
}
