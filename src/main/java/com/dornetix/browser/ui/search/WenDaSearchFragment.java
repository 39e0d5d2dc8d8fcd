/*
 * Shows paged question-and-answer search results for one keyword in a RecyclerView and mixes in up
 * to two vendor cards. A refresh comes from the lazy load or from a matching OnSearchRefreshEvent.
 * It clears the list, asks the vendor API for related vendors, and only then requests page one of
 * the search. The vendor entities wait in fields so initMixedList can place them between blocks of
 * results. Load-more asks for later pages, with mPage holding the page last requested. mSearchCall
 * and isRunning keep an older search or vendor request from adding results after a new refresh.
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

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.WebSearchAdapter2;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.search.SearchResult;
import com.dornetix.browser.bean.search.WebInfo;
import com.dornetix.browser.bean.search.WebInfoMultiEntity;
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

public class WenDaSearchFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private WebSearchAdapter2 mAdapter2;
    /**
     * Page of the latest search request. Refresh sets it back to PAGE_START, load-more raises it
     * before the call, and a failed later page lowers it again.
     */
    private int mPage = Const.PAGE_START;
    /**
     * Tab index read from the arguments. It filters refresh events and is sent with every scroll
     * event.
     */
    private int mPosition;
    private String mKeywords;
    private boolean keywordsChanged = false;
    private WebInfoMultiEntity vendorUserEntity;/* 智能助手 */
    private WebInfoMultiEntity vendorOrgEntity;/* 热门网站 */
    /**
     * Only the latest search call is kept, so resetData can cancel that one page request and no
     * other.
     */
    private Call<SearchResult<List<WebInfo>>> mSearchCall;

    /**
     * Keywords and position go into the arguments, and initData reads them back in
     * onLayoutCreated.
     */
    public static WenDaSearchFragment newInstance(String keywords, int position) {
        Bundle args = new Bundle();
        args.putString(Const.EXTRA_FRAGMENT_ARGS_KEY, keywords);
        args.putInt(Const.EXTRA_FRAGMENT_POSITION, position);
        WenDaSearchFragment fragment = new WenDaSearchFragment();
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
        // Registers after initView, so any refresh event that arrives finds mAdapter2 and
        // recycler_view already set up.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onLayoutCreated.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // With empty keywords nothing loads, and the list stays empty until a refresh event brings
        // keywords.
        if (!TextUtils.isEmpty(mKeywords)) {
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
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter2 = new WebSearchAdapter2(null);
        mAdapter2.bindToRecyclerView(recycler_view);
        // mPage is raised before the call, so page 1 is followed by a request for 2. onFailure
        // lowers it again if that request fails.
        mAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!TextUtils.isEmpty(mKeywords))
                    getSearchForWenDa(context, mKeywords, ++mPage);
            }
        }, recycler_view);
        // Stays off until a search response arrives, so load-more cannot fire on the empty list.
        mAdapter2.setEnableLoadMore(false);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sends the vertical offset on every scroll, tagged with mPosition so receivers
                // can tell which tab moved.
                EventBus.getDefault().post(
                        new OnScrollEvent(mPosition, recyclerView.computeVerticalScrollOffset()));
            }
        });
    }

    private void getSearchForWenDa(final Context context, String keywords, final int page) {
        // Only the first page shows the progress dialog; later pages rely on the adapter's
        // load-more footer.
        if (page == Const.PAGE_START) {
            showProgressDialog();
        }
        mSearchCall = ApiServiceFactory.getIQuantaApi().getSearchForWenDa(keywords, page);
        mSearchCall
                .enqueue(new Callback<SearchResult<List<WebInfo>>>() {
                    @Override
                    public void onResponse(Call<SearchResult<List<WebInfo>>> call, Response<SearchResult<List<WebInfo>>> response) {
                        // Any response turns load-more on, even one that ends the list.
                        mAdapter2.setEnableLoadMore(true);
                        if (page == Const.PAGE_START)
                            hideProgressDialog();
                        if (null == response) {
                            if (page > Const.PAGE_START)
                                mAdapter2.loadMoreEnd();
                            return;
                        }
                        // There is no return after the toast. Retrofit's body() is null for an
                        // unsuccessful response, so setSearchResult then does nothing.
                        if (!response.isSuccessful()) {
                            if (page > Const.PAGE_START)
                                mAdapter2.loadMoreEnd();
                            LibToast.show("服务器错误：" + response.code());
                        }
                        SearchResult<List<WebInfo>> result = response.body();
                        setSearchResult(context, result, page);
                    }

                    @Override
                    public void onFailure(Call<SearchResult<List<WebInfo>>> call, Throwable t) {
                        mAdapter2.setEnableLoadMore(true);
                        if (page == Const.PAGE_START)
                            hideProgressDialog();
                        else if (!call.isCanceled()) {
                            mPage--;
                            mAdapter2.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * The header is rebuilt with the brief on every page. Page one builds the mixed list and
     * scrolls to the top; later pages add their results as one more block.
     */
    private void setSearchResult(Context context, SearchResult<List<WebInfo>> result, int page) {
        if (result != null) {
            String brief = result.getBrief();
            View header = LayoutInflater.from(context).inflate(
                    R.layout.search_result_header_total_amount, recycler_view, false);
            TextView tv_brief = header.findViewById(R.id.tv_brief);
            ViewUtils.setTextView(tv_brief, brief);
            mAdapter2.setHeaderView(header);
            mAdapter2.setKeywords(result.getKeyword());
            List<WebInfo> list = result.getInfo();
            if (page == Const.PAGE_START) {
                initMixedList(list);
                recycler_view.scrollToPosition(0);
            } else {
                if (list != null && !list.isEmpty())
                    addEntityFromWebInfo(list);
            }
            // For example, page_num 3 at page 2 leaves load-more open, and page_num 3 at page 3
            // ends it.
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
        keywordsChanged = !TextUtils.equals(mKeywords, newKeywords);
        mKeywords = newKeywords;
        if (mPosition == event.getFragmentPosition()) {
            refreshData(mKeywords);
        }
    }

    private void refreshData(String keywords) {
        resetData();
        getRelatedVendor(keywords);
    }

    private void resetData() {
        // 上一次搜索未返回的结果不再加入列表
        if (mSearchCall != null)
            mSearchCall.cancel();
        // The adapter's own list is cleared in place and then notified.
        List<WebInfoMultiEntity> data = mAdapter2.getData();
        data.clear();
        mAdapter2.notifyDataSetChanged();

        mAdapter2.setEnableLoadMore(false);

        // The vendor cards are dropped so cards from the previous keyword cannot be inserted into
        // the new results.
        vendorUserEntity = null;
        vendorOrgEntity = null;
        mPage = Const.PAGE_START;
        keywordsChanged = false;
    }

    /**
     * True while a vendor request is pending. A refresh in that time skips the request, and the
     * pending response re-requests for mKeywords if the keyword changed.
     */
    boolean isRunning = false;

    private void getRelatedVendor(final String keywords) {
        if (TextUtils.isEmpty(keywords) || isRunning) {
            return;
        }
        isRunning = true;
        ApiServiceFactory.getVendorApi().getSearchForRelatedVendor(keywords)
                .enqueue(new Callback<ApiResult<VendorSearchResult>>() {
                    @Override
                    public void onResponse(Call<ApiResult<VendorSearchResult>> call, Response<ApiResult<VendorSearchResult>> response) {
                        isRunning = false;
                        // A null context means the fragment is detached, so the chain stops here.
                        if (getContext() == null)
                            return;
                        // 请求期间关键词已改变，则为新关键词重新请求
                        if (!TextUtils.equals(keywords, mKeywords)) {
                            getRelatedVendor(mKeywords);
                            return;
                        }
                        // The vendor cards are built only when ApiUtils accepts the result. Users
                        // and websites are each optional.
                        ApiResult<VendorSearchResult> result = ApiUtils.checkResponse(response);
                        if (ApiUtils.checkResult(result)) {
                            VendorSearchResult infos = result.getInfos();
                            if (infos != null) {
                                VendorWrapper vendorUser = infos.getUsers();
                                if (vendorUser != null)
                                    vendorUserEntity = new WebInfoMultiEntity(vendorUser, WebInfoMultiEntity.VIEW_TYPE_VENDOR_USER);
                                VendorWrapper vendorOrg = infos.getWebsites();
                                if (vendorOrg != null)
                                    vendorOrgEntity = new WebInfoMultiEntity(vendorOrg, WebInfoMultiEntity.VIEW_TYPE_VENDOR_ORG);
                            }
                        }
                        // 结果无效时也继续获取搜索结果
                        getSearchForWenDa(getContext(), keywords, mPage);
                    }

                    @Override
                    public void onFailure(Call<ApiResult<VendorSearchResult>> call, Throwable t) {
                        isRunning = false;
                        if (getContext() == null)
                            return;
                        if (!TextUtils.equals(keywords, mKeywords)) {
                            getRelatedVendor(mKeywords);
                            return;
                        }
                        // 请求失败时也继续获取搜索结果
                        getSearchForWenDa(getContext(), keywords, mPage);
                    }
                });
    }

    /**
     * With 8 results and both cards, the list is results 0-2, the website card, results 3-5, the
     * user card, then results 6-7. With no website card, results 0-5 form one block before the
     * user card. With fewer than 3 results, the results come first and then each card.
     */
    private void initMixedList(List<WebInfo> list) {
        if (list != null) {
            if (list.size() >= 3) {
                List<WebInfo> cacheList = new ArrayList<>();

                // 3 条数据后插入热门网站
                if (vendorOrgEntity != null) {
                    addEntityFromWebInfo(list.subList(0, 3));
                    addEntityFromVendor(vendorOrgEntity);
                } else {
                    cacheList = new ArrayList<>(list.subList(0, 3));
                }

                // 6条数据，插入快捷模块
                if (list.size() > 3) {
                    // The end index is min(size, 6), so at most results 3-5 join this block.
                    cacheList.addAll(list.subList(3, list.size() > 5 ? 6 : list.size()));
                }
                if (vendorUserEntity != null) {
                    addEntityFromWebInfo(cacheList);
                    addEntityFromVendor(vendorUserEntity);
                    // The list is emptied after its block is added, so results from 6 on start a
                    // new block.
                    cacheList = new ArrayList<>();
                }

                if (list.size() > 6) {
                    cacheList.addAll(list.subList(6, list.size()));
                }
                if (cacheList != null && cacheList.size() > 0) {
                    addEntityFromWebInfo(cacheList);
                }
                // Returns early so the trailing appends do not add the vendor cards a second time.
                return;
            } else {
                addEntityFromWebInfo(list);
            }
        }
        // Reached only for a null list or fewer than 3 results. Each card is skipped when it is
        // null.
        addEntityFromVendor(vendorOrgEntity);
        addEntityFromVendor(vendorUserEntity);
    }

    /**
     * Each call adds one entity holding a whole block of results; an empty list adds nothing.
     */
    private void addEntityFromWebInfo(List<WebInfo> list) {
        if (!list.isEmpty()) {
            mAdapter2.addData(new WebInfoMultiEntity(list));
        }
    }

    private void addEntityFromVendor(WebInfoMultiEntity vendorEntity) {
        if (null != vendorEntity) {
            mAdapter2.addData(vendorEntity);
        }
    }

}
