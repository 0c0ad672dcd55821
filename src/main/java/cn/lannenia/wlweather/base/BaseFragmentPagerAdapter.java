/*
 * Pager adapter whose pages are the fragments held in one list, refilled by calling clear and then
 * addFragment. Returning POSITION_NONE makes the pager drop and rebuild every page on
 * notifyDataSetChanged, which neither clear nor addFragment calls.
 */
package cn.lannenia.wlweather.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of fragments that can be cleared and refilled.
 */
public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void clear() {
        fragments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position yields null instead of throwing.
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
