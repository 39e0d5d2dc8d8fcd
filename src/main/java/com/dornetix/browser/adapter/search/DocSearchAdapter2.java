/*
 * Renders a mixed search-result list in which each entity is one of three kinds, each drawn with a
 * nested RecyclerView: a block of financial-report DocInfo rows, or a horizontal strip of vendor
 * users or vendor organizations under a group title. For the report kind, convert builds a fresh
 * DocSearchAdapter on each bind and passes it the current keyword list for highlighting. Tapping a
 * report row opens DocumentDisplayActivity with the document URL and title. The two vendor kinds
 * share one layout and differ only in which wrapper and inner adapter they use; tapping a vendor
 * starts VendorActivity with that Vendor.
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
import com.dornetix.browser.bean.search.DocInfo;
import com.dornetix.browser.bean.search.DocInfoMultiEntity;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.bean.user.VendorWrapper;
import com.dornetix.browser.ui.vendor.VendorActivity;
import com.dornetix.browser.ui.web.DocumentDisplayActivity;
import com.dornetix.browser.util.ViewUtils;

import java.util.List;

/**
 * 财报多类型搜索适配器
 */
public class DocSearchAdapter2 extends BaseMultiItemQuickAdapter<DocInfoMultiEntity, BaseViewHolder> {

    private List<String> mKeywordsList;

    /**
     * Passing null to the base starts the list empty, and items arrive later through the base
     * adapter's data methods. The keyword list is kept for the nested report adapters.
     */
    public DocSearchAdapter2(List<String> keywordList) {
        super(null);
        mKeywordsList = keywordList;
        // 1: 财报列表，2: vendor用户，3: vendor机构
        addItemType(DocInfoMultiEntity.VIEW_TYPE_DOC_INFO, R.layout.search_web_info_recycle_item_news);
        // The user and organization kinds map to the same layout, so both branches look up the
        // same view ids, tv_vendor_group and recycler_view.
        addItemType(DocInfoMultiEntity.VIEW_TYPE_VENDOR_USER,
                R.layout.search_flash_news_recycle_item_vendor);
        addItemType(DocInfoMultiEntity.VIEW_TYPE_VENDOR_ORG,
                R.layout.search_flash_news_recycle_item_vendor);
    }

    /**
     * Only rows bound after this call see the new list, because convert reads it when it creates
     * each nested adapter; rows already on screen keep their old highlighting until they are
     * rebound.
     */
    public void setKeywords(List<String> keywordList){
        mKeywordsList = keywordList;
    }

    @Override
    protected void convert(BaseViewHolder helper, DocInfoMultiEntity item) {
        if (item == null){
            return;
        }
        // getItemType picks the branch; a type not registered in the constructor falls to default
        // and binds nothing.
        switch (item.getItemType()){
            case DocInfoMultiEntity.VIEW_TYPE_DOC_INFO:
                List<DocInfo> docInfoList = item.getDocInfoList();
                // Returns before touching the nested list, so when there are no reports nothing in
                // this row is set.
                if (docInfoList == null || docInfoList.isEmpty()){
                    return;
                }
                RecyclerView recycler_view = helper.getView(R.id.recycler_view);
                // mContext is the base adapter's context field. A new layout manager and adapter
                // are installed on every bind and replace whatever a recycled row held.
                recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
                DocSearchAdapter adapter = new DocSearchAdapter(mContext);
                adapter.setKeywords(mKeywordsList);
                adapter.setNewData(docInfoList);
                adapter.bindToRecyclerView(recycler_view);
                // The listener receives the nested adapter, so position indexes docInfoList, not
                // this outer list.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        DocInfo item = (DocInfo) adapter.getItem(position);
                        if (item != null) {
                            DocumentDisplayActivity.openActivity(view.getContext(), item.getDoc_url(),
                                    item.getTitle());
                        }
                    }
                });
                break;
            case DocInfoMultiEntity.VIEW_TYPE_VENDOR_USER:
                final VendorWrapper vendorUser = item.getVendorUser();
                if (vendorUser == null){
                    return;
                }
                // vendor条目组标题
                String title = vendorUser.getTitle() == null ? "" : vendorUser.getTitle();
                helper.setText(R.id.tv_vendor_group, title);

                RecyclerView recycler_view_user = helper.getView(R.id.recycler_view);
                recycler_view_user.setLayoutManager(new LinearLayoutManager(mContext,
                        LinearLayoutManager.HORIZONTAL, false));
                // The row view and its RecyclerView are reused across binds, so the spacing
                // decoration is added only once; adding it on each bind would stack the offsets.
                // With 6dp on each side, neighboring vendor cards end up 12dp apart.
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
                        // mAdapter is captured as final, so the tap resolves against the inner
                        // vendor adapter's data, which is vendorUser.getRelated_list().
                        Vendor item = mAdapter.getItem(position);
                        VendorActivity.startActivity(view.getContext(), item);
                    }
                });
                break;
            case DocInfoMultiEntity.VIEW_TYPE_VENDOR_ORG:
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
                // Uses the same one-time decoration guard as the user branch, on the organization
                // row's RecyclerView.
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
