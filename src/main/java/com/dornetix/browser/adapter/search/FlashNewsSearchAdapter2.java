/*
 * Renders a mixed flash-news search page in which each entity is one of three kinds, each hosting
 * a nested RecyclerView: a sectioned list of flash news, or a horizontal strip of vendor users or
 * vendor organizations under a group title. The news kind gets a fresh FlashNewsSearchAdapter on
 * every bind, seeded with the current keyword string, and its rows get no tap handler here. The
 * vendor kinds share one layout and open VendorActivity with the tapped Vendor.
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
import com.dornetix.browser.bean.search.FlashNewsMultiEntity;
import com.dornetix.browser.bean.search.FlashNewsSectionEntity;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.bean.user.VendorWrapper;
import com.dornetix.browser.ui.vendor.VendorActivity;
import com.dornetix.browser.util.ViewUtils;

import java.util.List;

/**
 * 快讯多类型搜索适配器
 */
public class FlashNewsSearchAdapter2 extends BaseMultiItemQuickAdapter<FlashNewsMultiEntity, BaseViewHolder> {

    private String mKeywords;

    /**
     * Starts with no data; the keyword string is kept for the nested news adapters that convert
     * creates.
     */
    public FlashNewsSearchAdapter2(String keywords) {
        super(null);
        mKeywords = keywords;
        // 1: 快讯列表，2: vendor用户，3: vendor机构
        addItemType(FlashNewsMultiEntity.VIEW_TYPE_FLASH_NEWS, R.layout.search_flash_news_recycle_item_news);
        // Both vendor kinds use the same layout, so each branch reads the same ids,
        // tv_vendor_group and recycler_view.
        addItemType(FlashNewsMultiEntity.VIEW_TYPE_VENDOR_USER,
                R.layout.search_flash_news_recycle_item_vendor);
        addItemType(FlashNewsMultiEntity.VIEW_TYPE_VENDOR_ORG,
                R.layout.search_flash_news_recycle_item_vendor);
    }

    /**
     * Affects only rows bound afterwards, because the keyword is copied into each nested adapter
     * when convert builds it.
     */
    public void setKeywords(String keywords){
        mKeywords = keywords;
    }

    @Override
    protected void convert(BaseViewHolder helper, FlashNewsMultiEntity item) {
        if (item == null){
            return;
        }
        // An unknown type hits the empty default and leaves the row unbound.
        switch (item.getItemType()){
            case FlashNewsMultiEntity.VIEW_TYPE_FLASH_NEWS:
                List<FlashNewsSectionEntity> flashNewsList = item.getFlashNewsList();
                // With no news the method returns before any view is touched.
                if (flashNewsList == null || flashNewsList.isEmpty()){
                    return;
                }
                RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                // The inner list is vertical; a new layout manager and adapter replace any left on
                // a recycled row.
                recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
                FlashNewsSearchAdapter adapter = new FlashNewsSearchAdapter(mContext, mKeywords);
                // The section entities are passed in as they are, and their header flags decide
                // which rows the nested adapter draws as day headers.
                adapter.setNewData(flashNewsList);
                adapter.bindToRecyclerView(recycler_view);
                break;
            case FlashNewsMultiEntity.VIEW_TYPE_VENDOR_USER:
                VendorWrapper vendorUser = item.getVendorUser();
                if (vendorUser == null){
                    return;
                }
                // vendor条目组标题
                String title = vendorUser.getTitle() == null ? "" : vendorUser.getTitle();
                helper.setText(R.id.tv_vendor_group, title);
                RecyclerView recycler_view_user = helper.getView(R.id.recycler_view);
                recycler_view_user.setLayoutManager(new LinearLayoutManager(mContext,
                        LinearLayoutManager.HORIZONTAL, false));
                // The holder's RecyclerView survives rebinding, so the 6dp-per-side spacing is
                // added only while no decoration exists; otherwise each bind would add another and
                // widen the gaps. Adjacent cards sit 12dp apart.
                if (recycler_view_user.getItemDecorationCount() < 1) {
                    recycler_view_user.addItemDecoration(new RecyclerView.ItemDecoration() {
                        final int space = ViewUtils.dip2px(6.0f);

                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                                   RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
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
                        // The tapped position indexes the nested adapter's data, which is the
                        // vendor list from getRelated_list().
                        Vendor item = mAdapter.getItem(position);
                        VendorActivity.startActivity(view.getContext(), item);
                    }
                });
                break;
            case FlashNewsMultiEntity.VIEW_TYPE_VENDOR_ORG:
                // Organization data comes from getVendorOrg rather than getVendorUser, although
                // the layout is shared.
                final VendorWrapper vendorOrg = item.getVendorOrg();
                if (vendorOrg == null){
                    return;
                }
                // vendor条目组标题
                String orgTitle = vendorOrg.getTitle() == null ? "" : vendorOrg.getTitle();
                helper.setText(R.id.tv_vendor_group, orgTitle);

                RecyclerView recycler_view_org = helper.getView(R.id.recycler_view);
                recycler_view_org.setLayoutManager(new LinearLayoutManager(mContext,
                        LinearLayoutManager.HORIZONTAL, false));
                // Uses the same one-time spacing guard as the user branch.
                if (recycler_view_org.getItemDecorationCount() < 1) {
                    recycler_view_org.addItemDecoration(new RecyclerView.ItemDecoration() {
                        final int space = ViewUtils.dip2px(6.0f);

                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                                   RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            outRect.left = space;
                            outRect.right = space;
                        }
                    });
                }
                // A new organization adapter is bound on each pass, so the click listener refers
                // to the data currently shown.
                final VendorOrgAdapter mOrgAdapter = new VendorOrgAdapter();
                mOrgAdapter.setNewData(vendorOrg.getRelated_list());
                mOrgAdapter.bindToRecyclerView(recycler_view_org);
                mOrgAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Vendor item = mOrgAdapter.getItem(position);
                        VendorActivity.startActivity(view.getContext(), item);
                    }
                });
                break;
            default:
        }
    }
}
