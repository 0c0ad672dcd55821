/*
 * Network image view that takes its ImageLoader from the shared ImageLoaderManager and rewrites
 * each URL for the view's width before loading. Both loadImage overloads pass the URL through
 * resolveUrl, which asks the manager for a width-specific URL and tags the view with it, then call
 * loadImageUrl. Any exception from either step is printed and swallowed, so a failed load never
 * reaches the caller.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.eloader.image.ImageLoader;

public class ETNetworkImageView extends ETNetImageView {
    public ETNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetworkImageView(Context context) {
        super(context);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Looked up lazily by whichever of getImageLoader or resolveUrl runs first, then reused.
     */
    private ImageLoaderManager imageLoaderManager;

    @Override
    protected ImageLoader getImageLoader() {
        if (imageLoaderManager == null) imageLoaderManager = ImageLoaderManager.getInstance(getContext());
        return imageLoaderManager.getImageLoader();
    }

    public void loadImage(String url, int defaultDrawableRes) {
        try {
            super.loadImageUrl(resolveUrl(url), defaultDrawableRes, null, false);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void loadImage(String url, int defaultDrawableRes, ETNetImageView.LoadCallback callBack) {
        try {
            super.loadImageUrl(resolveUrl(url), defaultDrawableRes, callBack, false);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private String resolveUrl(String url) {
        // A null or empty URL is returned unchanged, with no width lookup and no change to the
        // tag.
        if(TextUtils.isEmpty(url)) return url;
        int maxWidth = getViewWidth();

        if (imageLoaderManager == null) imageLoaderManager = ImageLoaderManager.getInstance(getContext());

        String uri = imageLoaderManager.getUrlForWidth(url, maxWidth);
        // The tag is set to the resolved URL before loading begins.
        setTag(uri);

        return uri;
    }
}
