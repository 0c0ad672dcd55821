/*
 * Keeps the viewer's current position and its "n/total" counter in step with the selected page.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.support.v4.view.ViewPager;

/** The shown picture's number follows the page. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ImageViewer viewer;

    PageChangeListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onPageSelected(int position) {
        viewer.position = position;
        // Shown 1-based: page 0 of 5 reads "1/5".
        viewer.countView.setText(position + 1 + "/" + viewer.pageViews.size());
    }
}
