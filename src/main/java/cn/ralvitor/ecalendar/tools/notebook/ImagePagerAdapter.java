/*
 * Serves the viewer's prebuilt page views straight from pageViews, adding each to the pager
 * container when it is shown and removing it when it is dropped. No views are created here.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The viewer's picture pages; after a delete every page is laid out again. */
class ImagePagerAdapter extends PagerAdapter {
    private final ImageViewer viewer;

    ImagePagerAdapter(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public int getCount() {
        return viewer.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so matching is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = viewer.pageViews.get(position);
        // A view can have only one parent, so a page must have been removed through destroyItem
        // before it is added again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild all
        // pages, so no deleted page stays on screen at a stale index.
        return POSITION_NONE;
    }
}
