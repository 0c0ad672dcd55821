/*
 * Serves a fixed list of prepared views to a ViewPager. Each page is the view at its index, which
 * is added to the container when the pager instantiates it and removed when the pager destroys it.
 * Because the view itself is returned as the page key, isViewFromObject is a plain identity check.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * <p>
 * viewPager传入的适配器是一个View列表的
 */

public class ViewListPagerAdapter extends PagerAdapter {
  private List<View> views;

  public ViewListPagerAdapter(List<View> views) {
    this.views = views;
  }

  /**
   * Returns null for a null or empty list, or for an index outside 0 to size minus one, instead of
   * throwing.
   */
  public View getViewAt(int position) {
    if (views != null && !views.isEmpty()) {
      if (position >=0 && position < views.size()) {
        return views.get(position);
      }
    }
    return null;
  }
  @Override
  public View instantiateItem(ViewGroup container, int position) {
    container.addView(views.get(position));
    return views.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(views.get(position));
  }

  @Override
  public int getCount() {
    return views.size();
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
    return view == o;
  }
}
