package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads web pictures into views with Glide.
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void display(ImageView view, String url, int defaultRes, boolean skipMemoryCache,
                        @Nullable final ETNetImageView.LoadCallback callback) {
        RequestOptions options = new RequestOptions().skipMemoryCache(skipMemoryCache);
        if (defaultRes != 0) {
            options = options.placeholder(defaultRes).error(defaultRes);
        }
        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoaded(false);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoaded(true);
                }
                return false;
            }
        }).into(view);
    }
}
