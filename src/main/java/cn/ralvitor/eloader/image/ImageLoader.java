/*
 * Builds one Glide request per display call: a placeholder and error image, a circle or
 * rounded-corner transform taken from an ETImageView's mode, an optional cache bypass, and a
 * listener that reports success or failure to an optional callback. Requests use the application
 * context, so their lifetime follows the application rather than an activity.
 */
package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/** Loads pictures into image views with Glide, shaped by an ETImageView's display mode. */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void display(final ImageView view, String url, int defaultRes, boolean skipCache,
                        final ETNetImageView.LoadCallback callback) {
        RequestOptions options = new RequestOptions().placeholder(defaultRes).error(defaultRes);
        // Views that are not an ETImageView get no transform.
        ETImageView.DisplayMode mode = view instanceof ETImageView ? ((ETImageView) view).displayMode : null;
        if (mode == ETImageView.DisplayMode.CIRCLE) {
            options = options.circleCrop();
        } else if (mode == ETImageView.DisplayMode.ROUNDED) {
            float density = context.getResources().getDisplayMetrics().density;
            // The radius is dp times density with a floor of 1 px: 8 dp at density 2.0 gives 16
            // px, and 0 dp gives 1.
            options = options.transform(new RoundedCorners(Math.max(1, (int) (((ETImageView) view).roundedPixel * density))));
        }
        if (skipCache) {
            // Both the memory and the disk cache are bypassed, so the picture is fetched again.
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean first) {
                if (callback != null) callback.onLoadFinished(view, false);
                // Returning false lets Glide still put the error drawable into the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource source,
                                           boolean first) {
                if (callback != null) callback.onLoadFinished(view, true);
                // False here too, so Glide sets the loaded drawable itself.
                return false;
            }
        }).into(view);
    }
}
