// Stand-in for MagicIndicator's BadgePagerTitleView (not served): wraps an inner title view and passes
// selection to it (no badge is ever set by the app).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.lannenia.wlweather.indicator.PagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements PagerTitleView {
    private PagerTitleView mInnerPagerTitleView;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    /**
     * Only the inner title is added here; the library view also holds a badge view laid over it,
     * which it can clear when the title is selected.
     */
    public void setInnerPagerTitleView(PagerTitleView innerPagerTitleView) {
        mInnerPagerTitleView = innerPagerTitleView;
        removeAllViews();
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
    }

    public int getContentLeft() {
        return mInnerPagerTitleView instanceof SimplePagerTitleView
                ? getLeft() + ((SimplePagerTitleView) mInnerPagerTitleView).getContentLeft() : getLeft();
    }

    public int getContentRight() {
        return mInnerPagerTitleView instanceof SimplePagerTitleView
                ? getLeft() + ((SimplePagerTitleView) mInnerPagerTitleView).getContentRight() : getRight();
    }
}
