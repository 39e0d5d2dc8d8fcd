/*
 * Hands FragmentPagerAdapter the fragment at each position of the given list. The list is kept as
 * passed, not copied, so its size sets the page count.
 */
package com.dornetix.browser.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the vertical home pager, one given fragment each, in the list's order.
 */
public class MyVerticalPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public MyVerticalPageAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
