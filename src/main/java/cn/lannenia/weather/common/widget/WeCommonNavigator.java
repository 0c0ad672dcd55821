/*
 * Sets up a CommonNavigator tab strip from a list of titles. Fluent setters store the titles,
 * typeface, text size, indicator drawable and mode, and the click listener, and initAdapter
 * installs a TitleAdapter. The adapter reads those fields only when it builds views, not when it
 * is created. Each title is a SimplePagerTitleView inside a BadgePagerTitleView, and a click
 * reports its index to the listener. The indicator is drawable-based when a drawable is set, and a
 * line otherwise.
 */
package cn.lannenia.weather.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.indicator.NavigatorAdapter;
import cn.lannenia.wlweather.indicator.PagerIndicator;
import cn.lannenia.wlweather.indicator.PagerTitleView;
import cn.lannenia.wlweather.utils.DensityUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class WeCommonNavigator extends CommonNavigator {
    private Drawable indicatorDrawable;
    private OnItemClickListener itemClickListener;
    private int selectedColor;
    private int indicatorColor;
    private List<String> titles;
    /**
     * Applied in sp units.
     */
    private int textSize = 16;//默认字号
    private Typeface typeface;
    private int indicatorMode;
    private int normalColor;

    public WeCommonNavigator(Context context) {
        super(context);
        setScrollPivotX(0.6f);
        // Default mode, passed to whichever indicator getIndicator builds.
        setIndicatorMode(2);
        normalColor = ContextCompat.getColor(context, R.color.color_333333);
        selectedColor = ContextCompat.getColor(context, R.color.color_157CF8);
        indicatorColor = ContextCompat.getColor(context, R.color.color_157CF8);
        // Typeface for the selected title until setTypeface2 changes it.
        typeface = Typeface.DEFAULT;
    }

    /**
     * Must be set before the adapter is used. getCount and getTitleView read this list, and a
     * null list throws.
     */
    public WeCommonNavigator setTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    /**
     * Affects only the selected title; deselected titles go back to Typeface.DEFAULT.
     */
    public WeCommonNavigator setTypeface2(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * Each call installs a new adapter.
     */
    public void initAdapter() {
        setAdapter(new TitleAdapter());
    }

    /**
     * A non-null drawable makes getIndicator build the drawable-based indicator instead of the
     * line.
     */
    public WeCommonNavigator setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
        return this;
    }

    public WeCommonNavigator setIndicatorMode(int mode) {
        this.indicatorMode = mode;
        return this;
    }

    public WeCommonNavigator setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public WeCommonNavigator setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public class TitleAdapter extends NavigatorAdapter {
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public PagerTitleView getTitleView(Context context, int index) {
            // The badge view wraps the title view and is what the adapter returns.
            BadgePagerTitleView mBadgePagerTitleView = new BadgePagerTitleView(context);

            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                // After the library's own onDeselected, the typeface goes back to Typeface.DEFAULT. After onSelected,
                // the configured typeface is applied. Colours and size are left to the library.
                @Override
                public void onDeselected(int index, int totalCount) {
                    super.onDeselected(index, totalCount);
                    setTypeface(Typeface.DEFAULT);
                }

                @Override
                public void onSelected(int index, int totalCount) {
                    super.onSelected(index, totalCount);
                    setTypeface(WeCommonNavigator.this.typeface);
                }
            };
            // 15dp of horizontal padding on each side sets the gap between titles.
            int padding = DensityUtils.dp2px(context, 15f);
            simplePagerTitleView.setPadding(padding, 0, padding, 0);
            simplePagerTitleView.setText(titles.get(index));
            simplePagerTitleView.setNormalColor(normalColor);
            simplePagerTitleView.setSelectedColor(selectedColor);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // The index is captured when the view is built, so a click reports that position.
            simplePagerTitleView.setOnClickListener(view -> {
                onItemClick(index, view);
            });
            mBadgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
            return mBadgePagerTitleView;
        }

        @Override
        public PagerIndicator getIndicator(Context context) {
            if (indicatorDrawable != null) {
                // Sized to the drawable's intrinsic width and height and offset by 8dp.
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(indicatorMode);
                indicator.setIndicatorDrawable(indicatorDrawable);
                indicator.setDrawableWidth(indicatorDrawable.getIntrinsicWidth());
                indicator.setDrawableHeight(indicatorDrawable.getIntrinsicHeight());
                indicator.setYOffset(DensityUtils.dp2px(context, 8f));
                return indicator;
            }
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(indicatorMode);
            indicator.setRoundRadius(DensityUtils.dp2px(context, 1));
            // With a single title the line's height and width are 0, so no underline shows. With
            // two or more titles it is 2dp high and 15dp wide.
            indicator.setLineHeight(getCount() > 1 ? DensityUtils.dp2px(context, 2) : 0);
            indicator.setLineWidth(getCount() > 1 ? DensityUtils.dp2px(context, 15) : 0);
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(indicatorColor);
            return indicator;
        }

        /**
         * Only the index is passed on; the clicked view is not.
         */
        private void onItemClick(int index, View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(index);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
