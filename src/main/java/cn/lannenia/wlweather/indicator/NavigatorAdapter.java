package cn.lannenia.wlweather.indicator;

import android.content.Context;

/**
 * Supplies a tab strip with its titles and its indicator.
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract PagerTitleView getTitleView(Context context, int index);

    public abstract PagerIndicator getIndicator(Context context);
}
