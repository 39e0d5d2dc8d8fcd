/*
 * Shows document search results for the tab's keywords, mixing two vendor blocks into the first
 * page and paging in the rest. Every refresh runs resetData, then getRelatedVendor, whose
 * response, valid or not, starts getSearchForDoc for the first page. setSearchResult then lays out
 * that page through initMixedList, and later pages come from the adapter's load-more callback. A
 * refresh starts on first visibility, on an OnSearchRefreshEvent for this tab's position, or on
 * lazy load after the keywords changed while another tab was shown. mPage, the vendor entities and
 * keywordsChanged are shared between these callbacks and reset together in resetData.
 */
package com.dornetix.browser.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.DocSearchAdapter2;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.search.DocInfo;
import com.dornetix.browser.bean.search.DocInfoMultiEntity;
import com.dornetix.browser.bean.search.SearchResult;
import com.dornetix.browser.bean.user.VendorSearchResult;
import com.dornetix.browser.bean.user.VendorWrapper;
import com.dornetix.browser.event.OnScrollEvent;
import com.dornetix.browser.event.OnSearchRefreshEvent;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.EventBusUtils;
import com.dornetix.browser.util.ViewUtils;
import com.dornetix.browser.widget.LibToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search tab "财报": first asks for related vendors, then pages through document results for the
 * current keywords; a result opens DocumentDisplayActivity (through DocSearchAdapter2).
 */
public class DocSearchFragment extends BaseFragment {

    private RecyclerView recycler_view;

    private DocSearchAdapter2 mAdapter2;
    /**
     * Page last requested; resetData sets it back to PAGE_START and the load-more listener
     * advances it before each request.
     */
    private int mPage = Const.PAGE_START;
    // 用于判断当前fragment的位置 以与EventBus传回的的位置对比
    private int mPosition;
    /**
     * Taken from the arguments, then replaced by every OnSearchRefreshEvent, whichever tab the
     * event targets.
     */
    private String mKeywords;
    // 比较两次onMessageEvent中关键词是否一致
    private boolean keywordsChanged = false;
    /**
     * Built from the vendor response for the current keywords and placed into the first page by
     * initMixedList; null when the response lacked that part, or after resetData.
     */
    private DocInfoMultiEntity vendorUserEntity;/* 智能助手 */
    private DocInfoMultiEntity vendorOrgEntity;/* 热门网站 */
    /**
     * True while the vendor request is in flight; getRelatedVendor returns without a request while
     * it is set, so overlapping refreshes send one vendor request.
     */
    boolean isRunning = false;

    public static DocSearchFragment newInstance(String keywords, int position) {
        Bundle args = new Bundle();
        args.putString(Const.EXTRA_FRAGMENT_ARGS_KEY, keywords);
        args.putInt(Const.EXTRA_FRAGMENT_POSITION, position);
        DocSearchFragment fragment = new DocSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view_round_corner;
    }

    @Override
    public void onLayoutCreated() {
        initData(getArguments());
        initView(getContext());
        // Registered here and unregistered in onDestroy, so refresh events arrive only once the
        // list exists.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    // 第一次加载Fragment时执行的函数
    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // With no keywords nothing is loaded and the list stays empty.
        if (!TextUtils.isEmpty(mKeywords)) {
            refreshData(mKeywords);
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // 懒加载时判断当前关键词是否被改变  以便重新请求数据
        if (keywordsChanged) {
            refreshData(mKeywords);
        }
    }

    private void initData(Bundle bundle) {
        if (bundle != null) {
            mKeywords = bundle.getString(Const.EXTRA_FRAGMENT_ARGS_KEY);
            mPosition = bundle.getInt(Const.EXTRA_FRAGMENT_POSITION);
        }
    }

    private void initView(Context context) {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // Starts with no data; its rows are DocInfoMultiEntity items added by initMixedList,
        // addEntityFromDocInfo and addEntityFromVendor.
        mAdapter2 = new DocSearchAdapter2(null);
        mAdapter2.bindToRecyclerView(recycler_view);
        mAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mPage is incremented before the request, e.g. from PAGE_START to PAGE_START + 1
                // on the first load-more, so the field holds the page most recently asked for.
                if (!TextUtils.isEmpty(mKeywords))
                    getSearchForDoc(context, mKeywords, ++mPage);
            }
        }, recycler_view);
        // Load more stays off until the first response, and resetData turns it off again on each
        // refresh, so the footer cannot ask for a later page before the first page arrives.
        mAdapter2.setEnableLoadMore(false);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posted on every scroll with this tab's position and the list's vertical offset,
                // so listeners can ignore events from other tabs.
                EventBus.getDefault().post(
                        new OnScrollEvent(mPosition, recyclerView.computeVerticalScrollOffset()));
            }
        });
    }

    private void getSearchForDoc(final Context context, String keywords, final int page) {
        // Only the first page shows the blocking progress dialog; later pages rely on the
        // adapter's load-more footer.
        if (page == Const.PAGE_START) {
            showProgressDialog();
        }
        ApiServiceFactory.getIQuantaApi().getSearchForDoc(keywords, page)
                .enqueue(new Callback<SearchResult<List<DocInfo>>>() {
                    @Override
                    public void onResponse(Call<SearchResult<List<DocInfo>>> call, Response<SearchResult<List<DocInfo>>> response) {
                        // Re-enabled on every outcome, including the failure callback below.
                        mAdapter2.setEnableLoadMore(true);
                        if (page == Const.PAGE_START)
                            hideProgressDialog();
                        if (null == response) {
                            // For later pages loadMoreEnd stops the footer; for the first page
                            // only the dialog is dropped.
                            if (page > Const.PAGE_START)
                                mAdapter2.loadMoreEnd();
                            return;
                        }
                        if (!response.isSuccessful()) {
                            if (page > Const.PAGE_START)
                                mAdapter2.loadMoreEnd();
                            // Shows the HTTP status code of a failed response, e.g. 500.
                            LibToast.show("服务器错误：" + response.code());
                            return;
                        }
                        setSearchResult(context, response.body(), page);
                    }

                    @Override
                    public void onFailure(Call<SearchResult<List<DocInfo>>> call, Throwable t) {
                        mAdapter2.setEnableLoadMore(true);
                        if (page == Const.PAGE_START)
                            hideProgressDialog();
                    }
                });
    }

    // 设置该页的标题和搜索结果总数
    private void setSearchResult(Context context, SearchResult<List<DocInfo>> result, int page) {
        if (result != null) {
            // A new header is inflated for every page and shows that page's brief; recycler_view
            // is passed only for layout params, with attachToRoot false.
            View header = LayoutInflater.from(context).inflate(
                    R.layout.search_result_header_total_amount, recycler_view, false);
            TextView tv_brief = header.findViewById(R.id.tv_brief);
            ViewUtils.setTextView(tv_brief, result.getBrief());
            mAdapter2.setHeaderView(header);
            // 把从服务器拿到的关键词 交给适配器
            mAdapter2.setKeywords(result.getKeyword());
            List<DocInfo> list = result.getInfo();
            // The first page builds the mixed layout and scrolls to the top; a later page appends
            // its results as one more group row, and an empty page adds nothing.
            if (page == Const.PAGE_START) {
                initMixedList(list);
                recycler_view.scrollToPosition(0);
            } else {
                if (list != null && !list.isEmpty())
                    addEntityFromDocInfo(list);
            }
            // page_num is compared with the requested page: with page_num 3, a request for page 2
            // leaves more to load, while page 3 calls loadMoreEnd and stops further requests.
            if (result.getPage_num() > page) {
                mAdapter2.loadMoreComplete();
            } else {
                mAdapter2.loadMoreEnd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnSearchRefreshEvent event) {
        String newKeywords = event.getKeywords();
        // Recorded for every event, even one aimed at another tab, so onLazyLoad can reload when
        // the user switches to this tab.
        keywordsChanged = !TextUtils.equals(mKeywords, newKeywords);
        mKeywords = newKeywords;
        // Only the tab at the event's position reloads at once.
        if (mPosition == event.getFragmentPosition()) {
            refreshData(mKeywords);
        }
    }

    private void refreshData(String keywords) {
        resetData();
        getRelatedVendor(keywords);
    }

    private void resetData() {
        List<DocInfoMultiEntity> data = mAdapter2.getData();
        // Clears the adapter's own data list in place and then notifies, so the old rows vanish
        // before the new search.
        data.clear();
        mAdapter2.notifyDataSetChanged();

        mAdapter2.setEnableLoadMore(false);

        vendorUserEntity = null;
        vendorOrgEntity = null;
        mPage = Const.PAGE_START;
        // Cleared because the refresh about to run loads the current keywords.
        keywordsChanged = false;
    }

    private void getRelatedVendor(final String keywords) {
        // Empty keywords or a vendor request in flight skip the whole chain, because the document
        // search is only started from the vendor response.
        if (TextUtils.isEmpty(keywords) || isRunning) {
            return;
        }
        isRunning = true;
        ApiServiceFactory.getVendorApi().getSearchForRelatedVendor(keywords)
                .enqueue(new Callback<ApiResult<VendorSearchResult>>() {
                    @Override
                    public void onResponse(Call<ApiResult<VendorSearchResult>> call, Response<ApiResult<VendorSearchResult>> response) {
                        isRunning = false;
                        ApiResult<VendorSearchResult> result = ApiUtils.checkResponse(response);
                        if (ApiUtils.checkResult(result)) {
                            VendorSearchResult infos = result.getInfos();
                            if (infos != null) {
                                VendorWrapper vendorUser = infos.getUsers();
                                if (vendorUser != null)
                                    vendorUserEntity = new DocInfoMultiEntity(vendorUser,
                                            DocInfoMultiEntity.VIEW_TYPE_VENDOR_USER);
                                VendorWrapper vendorOrg = infos.getWebsites();
                                if (vendorOrg != null)
                                    vendorOrgEntity = new DocInfoMultiEntity(vendorOrg,
                                            DocInfoMultiEntity.VIEW_TYPE_VENDOR_ORG);
                            }
                        }
                        // 结果无效时也继续获取搜索结果
                        getSearchForDoc(getContext(), keywords, mPage);
                    }

                    @Override
                    public void onFailure(Call<ApiResult<VendorSearchResult>> call, Throwable t) {
                        // On failure the document search is not started, so the list stays as
                        // resetData left it.
                        isRunning = false;
                    }
                });
    }

    /**
     * First page: the org entity after the first 3 results, the user entity after results 4 to 6,
     * the rest below; under 3 results both entities follow the list.
     */
    private void initMixedList(List<DocInfo> list) {
        // With 8 results and both entities the rows are: group 0–2, org entity, group 3–5, user
        // entity, group 6–7. Without the org entity, results 0–5 form one group before the user
        // entity. Without the user entity, results 3 onward end up as one group after the org
        // entity.
        if (list != null && list.size() >= 3) {
            List<DocInfo> cacheList = new ArrayList<>();
            // 3 条数据后插入热门网站
            if (vendorOrgEntity != null) {
                addEntityFromDocInfo(list.subList(0, 3));
                addEntityFromVendor(vendorOrgEntity);
            } else {
                cacheList.addAll(list.subList(0, 3));
            }
            // 6条数据，插入快捷模块
            cacheList.addAll(list.subList(3, Math.min(list.size(), 6)));
            if (vendorUserEntity != null) {
                addEntityFromDocInfo(cacheList);
                addEntityFromVendor(vendorUserEntity);
                // Without a new list, results 3 to 5 would be added a second time by the final
                // addEntityFromDocInfo.
                cacheList = new ArrayList<>();
            }
            if (list.size() > 6) {
                cacheList.addAll(list.subList(6, list.size()));
            }
            addEntityFromDocInfo(cacheList);
            return;
        }
        if (list != null) {
            addEntityFromDocInfo(list);
        }
        // Fewer than 3 results, or none: the results come first, then org, then user; a null
        // entity is skipped by addEntityFromVendor.
        addEntityFromVendor(vendorOrgEntity);
        addEntityFromVendor(vendorUserEntity);
    }

    private void addEntityFromDocInfo(List<DocInfo> list) {
        if (!list.isEmpty()) {
            // Each call adds a single row that groups all the given results.
            mAdapter2.addData(new DocInfoMultiEntity(list));
        }
    }

    private void addEntityFromVendor(DocInfoMultiEntity vendorEntity) {
        if (null != vendorEntity) {
            mAdapter2.addData(vendorEntity);
        }
    }

}
