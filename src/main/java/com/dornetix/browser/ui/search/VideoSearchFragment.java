/*
 * Shows video search results for one keyword set in a RecyclerView, with up to two vendor cards
 * mixed into the first page. A refresh clears the list and looks up related vendors. Only after
 * that lookup replies does it request the first results page, and setSearchResult turns each reply
 * into adapter rows; later pages come from the adapter's load-more callback. mPage, the vendor
 * entities and mCall are shared between these callbacks, and resetData resets them before each new
 * search. Keyword changes arrive as OnSearchRefreshEvent, and every scroll is reported on the
 * event bus with this fragment's position.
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

public class VideoSearchFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Each adapter row is either one group of WebInfo results or one vendor card, so one page of
     * results may span several rows.
     */
    private WebSearchAdapter2 mAdapter2;
    /**
     * Last page requested; load more advances it before calling, and a later page that fails
     * without being canceled moves it back.
     */
    private int mPage = Const.PAGE_START;
    /**
     * Tab index from the arguments, matched against refresh events and sent with each scroll
     * event.
     */
    private int mPosition;
    private String mKeywords;

    /**
     * Set by the vendor lookup and cleared by resetData; only initMixedList reads them, so they
     * affect the first page alone.
     */
    private WebInfoMultiEntity vendorUserEntity;
    private WebInfoMultiEntity vendorOrgEntity;

    /**
     * Set when an event brings different keywords so that onLazyLoad reloads; cleared in
     * resetData.
     */
    private boolean keywordsChanged = false;
    // 正在进行的请求, 关键词重新搜索时取消
    private Call<?> mCall;

    /**
     * The arguments are read back by initData when the layout is created.
     */
    public static VideoSearchFragment newInstance(String keywords, int position) {
        Bundle args = new Bundle();
        args.putString(Const.EXTRA_FRAGMENT_ARGS_KEY, keywords);
        args.putInt(Const.EXTRA_FRAGMENT_POSITION, position);
        VideoSearchFragment fragment = new VideoSearchFragment();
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
        // Registering last means an event cannot reach refreshData before mAdapter2 and the
        // RecyclerView exist.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // With no keywords nothing is requested and the list stays empty.
        if (!TextUtils.isEmpty(mKeywords)) {
            refreshData(mKeywords);
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // A fragment at another position only records the change when the event arrives; it
        // reloads here once it is shown.
        if (keywordsChanged) {
            refreshData(mKeywords);
        }
    }

    private void initData(Bundle bundle) {
        // Without arguments mKeywords stays null and mPosition stays 0, so nothing loads on first
        // show.
        if (bundle != null) {
            mKeywords = bundle.getString(Const.EXTRA_FRAGMENT_ARGS_KEY);
            mPosition = bundle.getInt(Const.EXTRA_FRAGMENT_POSITION);
        }
    }

    private void initView(final Context context) {
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter2 = new WebSearchAdapter2(null);
        mAdapter2.bindToRecyclerView(recycler_view);
        mAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!TextUtils.isEmpty(mKeywords)) {
                    // mPage is advanced before the request, so the callback's page value is the
                    // page just asked for; a failed request rolls it back.
                    getSearchForVideo(context, mKeywords, ++mPage);
                }
            }
        }, recycler_view);
        // Load more stays off until a reply arrives, so an empty list cannot trigger a page
        // request.
        mAdapter2.setEnableLoadMore(false);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                EventBus.getDefault().post(new OnScrollEvent(mPosition, recyclerView.computeVerticalScrollOffset()));
            }
        });
    }

    /**
     * Requests one results page: a page equal to Const.PAGE_START starts a new list, and any
     * higher page is a load-more request whose reply is appended.
     */
    private void getSearchForVideo(final Context context, String keywords, final int page) {
        // 页面已关闭（getContext() 为 null）时不再请求
        if (context == null) {
            return;
        }
        // The dialog belongs to the first page only; both callbacks hide it under the same check.
        if (page == Const.PAGE_START) {
            showProgressDialog();
        }
        Call<SearchResult<List<WebInfo>>> call = ApiServiceFactory.getIQuantaApi().getSearchForVideo(keywords, page);
        mCall = call;
        call.enqueue(new Callback<SearchResult<List<WebInfo>>>() {
            @Override
            public void onResponse(Call<SearchResult<List<WebInfo>>> call, Response<SearchResult<List<WebInfo>>> response) {
                // Load more is switched back on for every outcome, including a null or
                // unsuccessful reply.
                mAdapter2.setEnableLoadMore(true);
                if (page == Const.PAGE_START) {
                    hideProgressDialog();
                }
                // A null response only closes the load-more footer for later pages; a first page
                // gets no rows.
                if (response == null) {
                    if (page > Const.PAGE_START) {
                        mAdapter2.loadMoreEnd();
                    }
                    return;
                }
                // Retrofit gives a null body for an unsuccessful response, so after the toast
                // setSearchResult receives null and adds nothing.
                if (!response.isSuccessful()) {
                    if (page > Const.PAGE_START) {
                        mAdapter2.loadMoreEnd();
                    }
                    LibToast.show("服务器错误：" + response.code());
                }
                SearchResult<List<WebInfo>> result = response.body();
                setSearchResult(context, result, page);
            }

            @Override
            public void onFailure(Call<SearchResult<List<WebInfo>>> call, Throwable t) {
                mAdapter2.setEnableLoadMore(true);
                if (page == Const.PAGE_START) {
                    hideProgressDialog();
                }
                // 加载更多失败 可点击重试该页; 被取消的请求不再改动新的列表
                if (page > Const.PAGE_START && !call.isCanceled()) {
                    mPage--;
                    mAdapter2.loadMoreFail();
                }
            }
        });
    }

    /**
     * Turns a results body into rows: a new header with the brief, the adapter's keywords, then
     * either the first page mixed with vendor cards or a later page appended as one more group. A
     * null result changes nothing.
     */
    private void setSearchResult(Context context, SearchResult<List<WebInfo>> result, int page) {
        if (result != null) {
            String brief = result.getBrief();
            View header = LayoutInflater.from(context).inflate(R.layout.search_result_header_total_amount, recycler_view, false);
            TextView tv_brief = header.findViewById(R.id.tv_brief);
            ViewUtils.setTextView(tv_brief, brief);
            // Each page replaces the header, so it always shows the brief of the latest reply.
            mAdapter2.setHeaderView(header);

            mAdapter2.setKeywords(result.getKeyword());

            List<WebInfo> list = result.getInfo();
            if (page == Const.PAGE_START) {
                // 第一页
                initMixedList(list);
                recycler_view.scrollToPosition(0);
            } else {
                if (list != null && !list.isEmpty()) {
                    addEntityFromWebInfo(list);
                }
            }
            // getPage_num is compared with the page just loaded: with 3 pages, page 2 keeps load
            // more open and page 3 ends it.
            if (result.getPage_num() > page) {
                mAdapter2.loadMoreComplete();
            }
            else {
                mAdapter2.loadMoreEnd();
            }
        }
    }

    /////////////////////////////////   搜索框事件   ////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnSearchRefreshEvent event) {
        String newKeywords = event.getKeywords();
        // The comparison runs before mKeywords is overwritten; the flag stays set until this
        // fragment reloads, even if a later event repeats the keywords.
        keywordsChanged = keywordsChanged || !TextUtils.equals(mKeywords, newKeywords);
        mKeywords = newKeywords;
        // Only the fragment whose position matches reloads at once.
        if (mPosition == event.getFragmentPosition()) {
            refreshData(mKeywords);
        }
    }

    /**
     * The vendor lookup comes first; its callbacks start the first results page.
     */
    private void refreshData(String keywords) {
        resetData();
        getRelatedVendor(keywords);
    }

    private void resetData() {
        List<WebInfoMultiEntity> data = mAdapter2.getData();
        // Clears the adapter's own list in place, then has it redraw the now empty list.
        data.clear();
        mAdapter2.notifyDataSetChanged();
        mAdapter2.setEnableLoadMore(false);

        vendorUserEntity = null;
        vendorOrgEntity = null;

        // The next search, started from the vendor callbacks, asks for Const.PAGE_START.
        mPage = Const.PAGE_START;

        keywordsChanged = false;

        // 取消旧关键词仍在进行的请求
        if (mCall != null) {
            // mCall holds whichever request started last, the vendor lookup or a results page; a
            // canceled one does not touch the new list.
            mCall.cancel();
        }
        // A canceled lookup's onFailure returns before clearing the flag, so it is cleared here to
        // let the new lookup start.
        isRunning = false;
    }

    /**
     * Keeps vendor lookups from overlapping; resetData cancels a running one, so a refresh always
     * starts a new lookup.
     */
    boolean isRunning = false;
    private void getRelatedVendor(final String keywords) {
        if(!TextUtils.isEmpty(keywords) && !isRunning) {
            isRunning = true;

            Call<ApiResult<VendorSearchResult>> call = ApiServiceFactory.getVendorApi().getSearchForRelatedVendor(keywords);
            // Kept so a later refresh can cancel this lookup.
            mCall = call;
            call.enqueue(new Callback<ApiResult<VendorSearchResult>>(){

                @Override
                public void onResponse(Call<ApiResult<VendorSearchResult>> call, Response<ApiResult<VendorSearchResult>> response) {
                    isRunning = false;
                    ApiResult<VendorSearchResult> result = ApiUtils.checkResponse(response);
                    if(ApiUtils.checkResult(result)) {
                        VendorSearchResult infos = result.getInfos();
                        if(infos != null) {
                            VendorWrapper vendorUser = infos.getUsers();
                            if(vendorUser != null) {
                                vendorUserEntity = new WebInfoMultiEntity(vendorUser, WebInfoMultiEntity.VIEW_TYPE_VENDOR_USER);
                            }
                            VendorWrapper vendorOrg = infos.getWebsites();
                            if(vendorOrg != null) {
                                vendorOrgEntity = new WebInfoMultiEntity(vendorOrg, WebInfoMultiEntity.VIEW_TYPE_VENDOR_ORG);
                            }
                        }
                    }

                    // The first results page is requested only after the vendor reply, so
                    // initMixedList can see the vendor entities.
                    getSearchForVideo(getContext(), keywords, mPage);

                }

                @Override
                public void onFailure(Call<ApiResult<VendorSearchResult>> call, Throwable t) {
                    // A lookup canceled by resetData stops here, so the newer search is not
                    // followed by a second results request.
                    if (call.isCanceled()) {
                        return;
                    }
                    isRunning = false;
                    // A vendor failure still searches, without vendor cards.
                    getSearchForVideo(getContext(), keywords, mPage);
                }
            });
        }
    }

    // Places the org card after the first three results and the user card after the first six.
    private void initMixedList(List<WebInfo> list) {
        // Trace for 8 results with both cards: the rows are results 0-2, the org card, results
        // 3-5, the user card, results 6-7. Without the org card, 0-2 wait in cacheList and join
        // 3-5 in one group. With neither card all 8 form one row.
        if (null != list) {
            if (list.size() >= 3) {
                List<WebInfo> cacheList = new ArrayList<>();
                if (vendorOrgEntity != null) {
                    addEntityFromWebInfo(list.subList(0,3));

                    addEntityFromVendor(vendorOrgEntity);
                } else {
                    cacheList = new ArrayList<>(list.subList(0,3));
                }

                if (list.size() > 3) {
                    // The end index is 6 for more than five results, else the list size: 4 results
                    // take only index 3.
                    cacheList.addAll(list.subList(3, list.size() > 5 ? 6 : list.size()));
                }
                if (vendorUserEntity != null) {
                    addEntityFromWebInfo(cacheList);
                    addEntityFromVendor(vendorUserEntity);
                    // A fresh list keeps the rows already added from being added again along with
                    // results 6 onward.
                    cacheList = new ArrayList<>();
                }
                if (list.size() > 6) {
                    cacheList.addAll(list.subList(6, list.size()));
                }
                if (cacheList != null && cacheList.size() > 0) {
                    addEntityFromWebInfo(cacheList);
                }
                return;
            } else {
                addEntityFromWebInfo(list);
            }
        }

        // Reached only for a null list or fewer than three results: the cards follow whatever
        // results there are.
        addEntityFromVendor(vendorOrgEntity);
        addEntityFromVendor(vendorUserEntity);
    }

    private void addEntityFromWebInfo(List<WebInfo> list) {
        // An empty list adds no row, so an empty later page changes nothing.
        if (!list.isEmpty()) {
            mAdapter2.addData(new WebInfoMultiEntity(list));
        }
    }

    private void addEntityFromVendor(WebInfoMultiEntity vendorEntity) {
        if (vendorEntity != null) {
            mAdapter2.addData(vendorEntity);
        }
    }

}
