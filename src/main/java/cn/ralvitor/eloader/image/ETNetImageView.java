package cn.ralvitor.eloader.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ETImageView that loads its picture from a URL through an ImageLoader. */
public class ETNetImageView extends ETImageView {
    public interface LoadCallback {
        void onLoadFinished(ImageView view, boolean success);
    }

    private ImageLoader imageLoader;

    public ETNetImageView(Context context) {
        super(context);
    }

    public ETNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected ImageLoader getImageLoader() {
        if (imageLoader == null) imageLoader = new ImageLoader(getContext());
        return imageLoader;
    }

    /** The laid-out width, else the requested one, else the screen's. */
    protected int getViewWidth() {
        int w = getWidth();
        if (w <= 0 && getLayoutParams() != null) w = getLayoutParams().width;
        return w > 0 ? w : getResources().getDisplayMetrics().widthPixels;
    }

    /** Shows defaultRes while loading and on failure; skipCache loads past the caches. */
    public void loadImageUrl(String url, int defaultRes, LoadCallback callback, boolean skipCache) {
        getImageLoader().display(this, url, defaultRes, skipCache, callback);
    }
}
