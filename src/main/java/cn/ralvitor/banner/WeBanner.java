/*
 * A FrameLayout wraps a full-size ViewPager whose pages are each inflated from one layout, one
 * page per item. setBannerData installs a fresh adapter. For each page the pager creates, the
 * adapter inflates the layout and passes the item, the view and its position to the binder. The
 * binder must be set through loadImage before setBannerData, because a page inflated while the
 * binder is null stays unbound.
 */
package cn.ralvitor.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.wlweather.banner.BannerTransformer;

/**
 * A pager of banner pages: each page is the given layout, filled by the binder from one item.
 */
public class WeBanner extends FrameLayout {

    private final ViewPager pager;
    private ItemBinder binder;
    private int layoutRes;
    /**
     * Starts as an empty list, so the adapter count is 0 until data is set.
     */
    private List<?> items = new ArrayList<>();

    public interface ItemBinder {
        void loadBanner(WeBanner banner, Object model, View view, int position);
    }

    public WeBanner(Context context) {
        this(context, null);
    }

    public WeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageTransformer(BannerTransformer transformer) {
        pager.setPageTransformer(false, null);
    }

    /**
     * When off, the neighbouring pages are not drawn beside the current one.
     */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        setClipChildren(clipChildrenMode);
        pager.setClipChildren(clipChildrenMode);
    }

    public void loadImage(ItemBinder binder) {
        this.binder = binder;
    }

    public void setBannerData(int layoutRes, List<?> items) {
        this.layoutRes = layoutRes;
        this.items = items;
        // A new adapter on each call makes the pager drop its old pages and rebuild them from the
        // new list.
        pager.setAdapter(new BannerAdapter());
    }

    public int getBannerCurrentItem() {
        return pager.getCurrentItem();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object for each page is the page's own view, because instantiateItem returns
            // it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false because the view is added just below; destroyItem
            // removes that same view when the pager discards the page.
            View view = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
            if (binder != null) {
                binder.loadBanner(WeBanner.this, items.get(position), view, position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
