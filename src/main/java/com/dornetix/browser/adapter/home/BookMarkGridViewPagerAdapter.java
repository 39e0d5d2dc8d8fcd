package com.dornetix.browser.adapter.home;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of the home bookmark grid: one GridView of bookmarks per page, built by
 * HomeBookmarkGridAdapter. The views are given whole and only added to and removed from the pager.
 */
public class BookMarkGridViewPagerAdapter extends PagerAdapter {
    /**
     * Held as given, not copied, so later changes to the caller's list show only after
     * notifyDataSetChanged.
     */
    private List<GridView> viewList;

    public BookMarkGridViewPagerAdapter(List<GridView> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem hands back the GridView itself as the page key, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridView gridView = viewList.get(position);
        // The GridView must have no parent here; destroyItem removes it from the pager.
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
