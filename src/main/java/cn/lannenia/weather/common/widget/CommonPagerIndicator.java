/*
 * Paints one drawable under the tabs and moves it with the pager. The navigator supplies tab
 * geometry through onPositionDataProvide. onPageScrolled turns the page and scroll fraction into
 * left and right edges, and onDraw places the drawable between them at the bottom of the view.
 * Selection and scroll-state callbacks do nothing, so only scroll events move it.
 */
package cn.lannenia.weather.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

import cn.lannenia.wlweather.indicator.PagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * Draws a drawable under the selected tab, sliding it as the pager scrolls. Mode 0 spans the whole
 * tab, 1 its text, 2 the set drawable width.
 */
public class CommonPagerIndicator extends View implements PagerIndicator {

    private Drawable indicatorDrawable;
    private List<PositionData> positions;
    private int mode;
    private int drawableWidth;
    private int drawableHeight;
    private float yOffset;
    /**
     * Both edges start at 0, so nothing is drawn before the first scroll event.
     */
    private float left;
    private float right;

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
    }

    public void setDrawableWidth(int width) {
        drawableWidth = width;
    }

    public void setDrawableHeight(int height) {
        drawableHeight = height;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        int last = positions.size() - 1;
        // Indexes are clamped into the list, so on the last page current and next are the same tab
        // and the indicator stays put.
        PositionData current = positions.get(Math.min(Math.max(position, 0), last));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), last));
        // Linear blend by the scroll fraction: current left 0, next left 100 and fraction 0.25
        // give 25.
        left = edge(current, true) + (edge(next, true) - edge(current, true)) * positionOffset;
        right = edge(current, false) + (edge(next, false) - edge(current, false)) * positionOffset;
        invalidate();
    }

    private float edge(PositionData data, boolean leftEdge) {
        if (mode == 0) {
            return leftEdge ? data.mLeft : data.mRight;
        }
        if (mode == 1) {
            return leftEdge ? data.mContentLeft : data.mContentRight;
        }
        // Centred on the tab: a centre of 150 with drawableWidth 40 gives edges 130 and 170.
        return data.horizontalCenter() + (leftEdge ? -drawableWidth : drawableWidth) / 2f;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorDrawable == null || right <= left) {
            return;
        }
        // yOffset lifts the bottom edge up from the view's bottom; a negative drawableHeight is
        // treated as 0.
        int bottom = (int) (getHeight() - yOffset);
        indicatorDrawable.setBounds((int) left, bottom - Math.max(drawableHeight, 0), (int) right, bottom);
        indicatorDrawable.draw(canvas);
    }
}
