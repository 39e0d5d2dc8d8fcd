/*
 * Turns one list of bookmarks into a swipeable banner: the list is split into pages of at most
 * ten, each shown by a five-column GridView with its own BookMarkBannerGridViewAdapter. The
 * GridViews are handed to a BookMarkGridViewPagerAdapter set on the row's ViewPager. Clicks on a
 * cell go to HomeAdapter.onBookmarkClick with the tapped bookmark.
 */
package com.dornetix.browser.adapter.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.MyApplication;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.HomeBookmark;

import java.util.ArrayList;
import java.util.List;

public class HomeBookmarkGridAdapter extends BaseQuickAdapter<List<HomeBookmark>, BaseViewHolder> {

    public HomeBookmarkGridAdapter() {
        super(R.layout.home_bookmark_banner);
    }

    @Override
    protected void convert(BaseViewHolder helper, final List<HomeBookmark> item) {
        if (item != null) {
                ViewPager viewPager = helper.getView(R.id.bookmark_viewpager);
                List<GridView> gridViewList = new ArrayList<GridView>();
                // Ten per page in five columns makes two rows per page.
                int max_size = 10;
                // 23 bookmarks give pages 0-9, 10-19 and 20-22, so three GridViews; an empty list
                // gives none.
                for (int i = 0; i < item.size(); i += max_size) {
                    GridView gridView = new GridView(MyApplication.getInstance());
                    gridView.setNumColumns(5);
                    int toIndex = Math.min(i + max_size, item.size());
                    final BookMarkBannerGridViewAdapter mBookMarkBannerGridViewAdapter =
                            new BookMarkBannerGridViewAdapter(MyApplication.getInstance(), item.subList(i, toIndex));
                    gridView.setAdapter(mBookMarkBannerGridViewAdapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position is within the page, so the page's own adapter resolves
                            // it.
                            HomeBookmark homeBookmark = mBookMarkBannerGridViewAdapter.getItem(position);
                            HomeAdapter.onBookmarkClick(mContext, homeBookmark);
                        }
                    });
                    gridViewList.add(gridView);
                }
                // A new pager adapter and new GridViews are built on each bind.
                BookMarkGridViewPagerAdapter bookMarkGridViewPagerAdapter = new BookMarkGridViewPagerAdapter(gridViewList);
                viewPager.setAdapter(bookMarkGridViewPagerAdapter);
        }
    }
}
