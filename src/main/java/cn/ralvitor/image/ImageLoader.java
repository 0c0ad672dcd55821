/*
 * A shared instance and static helpers wrap Glide: pictures go into an ImageView or a
 * DrawableTarget, or arrive as a Bitmap either by blocking or through a Callback. View and
 * drawable loads take ScaleOptions, which toRequestOptions turns into a placeholder, an error
 * image and a crop or fit. Bitmap loads use a bare request at the size asked for.
 */
package cn.ralvitor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import cn.lannenia.wlweather.drawing.DrawableTarget;

/**
 * Loads pictures (a URL, a file or a resource id) with Glide.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public interface Callback<T> {
        void onSuccess(T data);

        void onFailure();
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(Context context, ImageView imageView, Object model) {
        // The default options have no placeholder, no error image and no change of scale.
        displayImage(context, imageView, model, ImageOptions.ScaleOptions.defaultOptions());
    }

    public void displayImage(Context context, ImageView imageView, Object model, ImageOptions.ScaleOptions options) {
        if (options.scaleType != null) {
            // The view's own scale type is set as well as Glide's transform, so the two agree.
            imageView.setScaleType(options.scaleType);
        }
        Glide.with(context).load(model).apply(toRequestOptions(options)).into(imageView);
    }

    public void displayGif(Context context, ImageView imageView, int resId) {
        // asGif decodes the resource as an animated GIF, and a resource that is not a GIF fails to
        // load.
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    /**
     * Hands the loaded drawable to the target, or null when loading fails.
     */
    public void loadDrawable(Context context, Object model, ImageOptions.ScaleOptions options, final DrawableTarget target) {
        // No size is given, so Glide loads the picture at its original size.
        Glide.with(context).load(model).apply(toRequestOptions(options)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                target.setDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.setDrawable(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Blocks until the bitmap is loaded; null when it fails. Not for the main thread.
     */
    public static Bitmap loadBitmap(Context context, Object model, int width, int height) {
        try {
            // submit(width, height).get() waits on the calling thread; any failure or
            // interruption, including Glide refusing to wait on the main thread, ends in null.
            return bitmapRequest(context, model).submit(width, height).get();
        } catch (Exception e) {
            return null;
        }
    }

    public static void loadBitmapAsync(Context context, Object model, int width, int height, final Callback<Bitmap> callback) {
        // Callback methods run on the main thread, where Glide delivers target results.
        bitmapRequest(context, model).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onFailure();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static RequestBuilder<Bitmap> bitmapRequest(Context context, Object model) {
        // No options are applied, so bitmap loads get no placeholder, error image or crop.
        return Glide.with(context).asBitmap().load(model);
    }

    private static RequestOptions toRequestOptions(ImageOptions.ScaleOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        // 0 means none, so a ScaleOptions built with only a scale type adds neither image.
        if (options.placeholder != 0) {
            requestOptions = requestOptions.placeholder(options.placeholder);
        }
        if (options.error != 0) {
            requestOptions = requestOptions.error(options.error);
        }
        // Only CENTER_CROP and FIT_CENTER map to a Glide transform; other scale types, or null,
        // add none and are left to the view.
        if (options.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions = requestOptions.centerCrop();
        } else if (options.scaleType == ImageView.ScaleType.FIT_CENTER) {
            requestOptions = requestOptions.fitCenter();
        }
        return requestOptions;
    }
}
