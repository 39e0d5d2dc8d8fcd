/*
 * Pages through a grid of sites in a ViewPager. Each page is a two-column RecyclerView with its
 * own SiteGridAdapter, built from one inner list of sitePageList. setData swaps the whole page
 * list, and because getItemPosition answers POSITION_NONE, every page is torn down and rebuilt.
 * Tapping a site opens its URL in the web activity, and the indicator uses the same icon for every
 * page.
 */
package com.dornetix.browser.adapter.navi;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.SiteInfo;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.ViewUtils;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class SitePagerAdapter extends PagerAdapter implements IconPagerAdapter {
    /**
     * The outer list holds the pages and each inner list holds the sites on one page; null means
     * there are no pages.
     */
    private List<List<SiteInfo>> sitePageList;

    public void setData(List<List<SiteInfo>> sitePageList){
        this.sitePageList = sitePageList;
        notifyDataSetChanged();
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.site_page_indicator;
    }

    @Override
    public int getCount() {
        // Until setData supplies a list the count is 0, so instantiateItem is never asked to index
        // a null list.
        return sitePageList == null ? 0 : sitePageList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt after setData, so new lists replace the sites they show.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A failed removal is logged rather than thrown, so paging continues.
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            Logger.e("dev","destroyItem: failed to destroy item and clear it's used resources",e);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.site_info_page_recycle_item,container,false);

        setView(context,itemView,sitePageList.get(position));

        container.addView(itemView);
        return itemView;
    }

    private void setView(Context context,View itemView,List<SiteInfo> siteInfoList){
        RecyclerView recycler_view = itemView.findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        // Two columns: even adapter positions sit on the left, odd positions on the right.
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        recycler_view.setLayoutManager(layoutManager);
        // The count check keeps a second decoration from stacking on the same RecyclerView.
        if(recycler_view.getItemDecorationCount() < 1){
            recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                final int padding = ViewUtils.dip2px(16);
                final int xSpace = ViewUtils.dip2px(13);
                final int ySpace = ViewUtils.dip2px(15);
                // These four values are shared across calls, but each call sets all four before
                // use, so nothing carries over from one cell to the next.
                int left;
                int top;
                int right;
                int bottom;
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    // Outer edges get the 16dp padding, and the 13dp gap is split between the two
                    // columns. At density 2 that is 32px on the outside and 13px on each side of
                    // the middle, giving a 26px gap.
                    if(position % 2 == 0){
                        left = padding;
                        right = xSpace/2;
                    }else {
                        left = xSpace/2;
                        right = padding;
                    }
                    // The first row (positions 0 and 1) sits flush at the top. Later rows get 15dp
                    // above them and nothing below.
                    if(position < 2){
                        top = 0;
                        bottom = 0;
                    }else {
                        top = ySpace;
                        bottom = 0;
                    }

                    outRect.set(left,top,right,bottom);
                }
            });
        }
        SiteGridAdapter adapter = new SiteGridAdapter(context);
        adapter.bindToRecyclerView(recycler_view);
        adapter.setNewData(siteInfoList);
        // A null item opens nothing; otherwise the item's site URL is passed to the web activity.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SiteInfo siteInfo = (SiteInfo) adapter.getItem(position);
                    if(siteInfo != null){
                        ViewUtils.forwardWebActivity(view.getContext(),siteInfo.getSite_url());
                    }
            }
        });
    }

}
