/*
 * Fragment pager for the weather pages, built on a FragmentManager and adding nothing to the base
 * adapter.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.v4.app.FragmentManager;

import cn.lannenia.wlweather.base.BaseFragmentPagerAdapter;

public class WeatherPagerAdapter extends BaseFragmentPagerAdapter {

  public WeatherPagerAdapter(FragmentManager fm) {
    super(fm);
  }
}
