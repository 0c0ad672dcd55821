package cn.ralvitor.eloader.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ETImageView that shows a picture from the web through the subclass's loader.
 */
public abstract class ETNetImageView extends ETImageView {

    public interface LoadCallback {
        void onLoaded(boolean success);
    }

    public ETNetImageView(Context context) {
        super(context);
    }

    public ETNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract ImageLoader getImageLoader();

    /**
     * Shows defaultDrawableRes while loading and when loading fails.
     */
    public void loadImageUrl(String url, int defaultDrawableRes, LoadCallback callback, boolean skipMemoryCache) {
        getImageLoader().display(this, url, defaultDrawableRes, skipMemoryCache, callback);
    }

    /**
     * The width the picture is shown at: the laid-out width, else the asked width, else the screen's.
     */
    protected int getViewWidth() {
        if (getWidth() > 0) {
            return getWidth();
        }
        if (getLayoutParams() != null && getLayoutParams().width > 0) {
            return getLayoutParams().width;
        }
        return getResources().getDisplayMetrics().widthPixels;
    }
}
