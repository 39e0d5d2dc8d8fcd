/*
 * Builds the search results list from grouped rows, each row's layout chosen by the entity's item
 * type. A web-result row fills a vertical nested list with a new WebSearchAdapter that receives
 * the current keywords, and tapping a result passes its URL to ViewUtils.forwardWebActivity. The
 * user and organisation vendor rows share one layout: a group title over a horizontal nested list
 * whose items open VendorActivity. Every nested adapter and layout manager is created anew on each
 * bind, so a nested list shows the entity bound last.
 */
package com.dornetix.browser.adapter.search;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.search.WebInfo;
import com.dornetix.browser.bean.search.WebInfoMultiEntity;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.bean.user.VendorWrapper;
import com.dornetix.browser.ui.vendor.VendorActivity;
import com.dornetix.browser.util.ViewUtils;

import java.util.List;

/**
 * 搜尋分頁中，搜尋出來的網頁適配器。
 */
public class WebSearchAdapter2 extends BaseMultiItemQuickAdapter<WebInfoMultiEntity, BaseViewHolder> {

    /**
     * Handed to each nested WebSearchAdapter at bind time; null turns emphasis off.
     */
    private List<String> mKeywordsList;

    public WebSearchAdapter2(List<String> mKeywordsList) {
        // Data starts empty (null) and is supplied later; each view type is mapped to its layout,
        // and both vendor types reuse one.
        super(null);
        this.mKeywordsList = mKeywordsList;
        addItemType(WebInfoMultiEntity.VIEW_TYPE_WEB_INFO, R.layout.search_web_info_recycle_item_news);
        addItemType(WebInfoMultiEntity.VIEW_TYPE_VENDOR_USER, R.layout.search_flash_news_recycle_item_vendor);
        addItemType(WebInfoMultiEntity.VIEW_TYPE_VENDOR_ORG, R.layout.search_flash_news_recycle_item_vendor);
    }

    public void setKeywords(List<String> keywordList) {
        mKeywordsList = keywordList;
    }

    @Override
    protected void convert(BaseViewHolder helper, WebInfoMultiEntity item) {
        if (item == null) return;
        switch (item.getItemType()) {
            case WebInfoMultiEntity.VIEW_TYPE_WEB_INFO:
                List<WebInfo> webInfoList = item.getWebInfoList();
                // A group with no web results empties the row and binds nothing.
                if (webInfoList == null || webInfoList.isEmpty()) {
                    ((RecyclerView) helper.getView(R.id.recycler_view)).setAdapter(null);
                    return;
                }
                RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                // A fresh vertical layout manager and child adapter replace whatever a recycled
                // row held, so results from another group don't linger.
                recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
                WebSearchAdapter adapter = new WebSearchAdapter(mContext);
                adapter.setKeywords(mKeywordsList);
                adapter.setNewData(webInfoList);
                adapter.bindToRecyclerView(recycler_view);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position indexes the child adapter's own list; a null item is
                        // ignored.
                        WebInfo item = (WebInfo) adapter.getItem(position);
                        if (item == null) return;
                        ViewUtils.forwardWebActivity(view.getContext(), item.getHtml_url());
                    }
                });
                break;
            case WebInfoMultiEntity.VIEW_TYPE_VENDOR_USER:
                VendorWrapper vendorUser = item.getVendorUser();
                // A vendor row without its wrapper returns before any view is set.
                if (vendorUser == null) return;
                helper.setText(R.id.tv_vendor_group, (vendorUser.getTitle() == null) ? "" : vendorUser.getTitle());
                RecyclerView recycler_view_user = helper.getView(R.id.recycler_view);
                // Horizontal layout so the related vendors scroll sideways under the group title.
                recycler_view_user.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // Recycled rows keep their decorations, so the count check adds the spacing only
                // once; without it every rebind would add another 6dp per side and the gaps would
                // keep growing.
                if (recycler_view_user.getItemDecorationCount() < 1) {
                    recycler_view_user.addItemDecoration(new RecyclerView.ItemDecoration() {
                        final int space = ViewUtils.dip2px(6f);

                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // Each item gets 6dp, converted to pixels, on both sides, so two
                            // neighbours sit 12dp apart and the first and last items are inset by
                            // 6dp.
                            outRect.left = space;
                            outRect.right = space;
                        }
                    });
                }
                final VendorUserAdapter mAdapter = new VendorUserAdapter();
                mAdapter.setNewData(vendorUser.getRelated_list());
                mAdapter.bindToRecyclerView(recycler_view_user);
                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Reads from the final local adapter rather than the callback parameter;
                        // the vendor at that position is handed to VendorActivity.
                        Vendor item = mAdapter.getItem(position);
                        VendorActivity.startActivity(view.getContext(), item);
                    }
                });
                break;
            case WebInfoMultiEntity.VIEW_TYPE_VENDOR_ORG:
                VendorWrapper vendorOrg = item.getVendorOrg();
                if (vendorOrg == null) return;
                helper.setText(R.id.tv_vendor_group, (vendorOrg.getTitle() == null) ? "" : vendorOrg.getTitle());
                RecyclerView recycler_view_org = helper.getView(R.id.recycler_view);
                recycler_view_org.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // Same once-only spacing guard as the user row, since both types inflate the same
                // layout.
                if (recycler_view_org.getItemDecorationCount() < 1) {
                    recycler_view_org.addItemDecoration(new RecyclerView.ItemDecoration() {
                        final int space = ViewUtils.dip2px(6f);

                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            outRect.left = space;
                            outRect.right = space;
                        }
                    });
                }
                final VendorOrgAdapter mOrgAdapter = new VendorOrgAdapter();
                mOrgAdapter.setNewData(vendorOrg.getRelated_list());
                mOrgAdapter.bindToRecyclerView(recycler_view_org);
                mOrgAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Tapping an organisation opens the same vendor page that a user item
                        // does.
                        Vendor item = mOrgAdapter.getItem(position);
                        VendorActivity.startActivity(view.getContext(), item);
                    }
                });
                break;
        }
    }
}
