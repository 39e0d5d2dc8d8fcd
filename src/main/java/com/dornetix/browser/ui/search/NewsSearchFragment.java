/*
 * Shows paged news search results for one tab and places related-vendor cards among the first
 * page's items. First visibility, a keyword event for this tab's position, or a lazy load after
 * the keywords changed all lead to refreshData. It empties the list, cancels the stored call and
 * asks for related vendors first. The news request for the current page starts only from that
 * call's callbacks. setSearchResult then lays out page one with initMixedList or appends later
 * pages. The callbacks share mPage, mCall, isRunning and both vendor entities, so resetData must
 * come before each new chain.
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

public class NewsSearchFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Built empty in initView; resetData and every result step use its data list, so initView must
     * precede any request.
     */
    private WebSearchAdapter2 mAdapter2;
    /**
     * Returns to Const.PAGE_START on refresh, rises with load more and falls back when that load
     * fails.
     */
    private int mPage = Const.PAGE_START;
    /**
     * Set from the arguments or the latest OnSearchRefreshEvent; when empty, getRelatedVendor and
     * load more send nothing.
     */
    private String mKeywords;

    // 比较两次onMessageEvent中关键词是否一致
    private boolean keywordsChanged = false;

    /**
     * Filled by the vendor callback, or null when none came; initMixedList uses both only for page
     * one.
     */
    private WebInfoMultiEntity vendorUserEntity;
    private WebInfoMultiEntity vendorOrgEntity;
    // 用于判断当前fragment的位置 以与EventBus传回的的位置对比
    private int mPosition;
    /**
     * Guards getRelatedVendor so only one vendor request runs at once; cleared in both callbacks
     * and in resetData, which cancels it. The news request starts from both callbacks.
     */
    boolean isRunning = false;
    // 正在进行的请求, 关键词重新搜索时取消
    private Call<?> mCall;

    /**
     * initData reads these arguments back in onLayoutCreated.
     */
    public static NewsSearchFragment newInstance(String content, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(Const.EXTRA_FRAGMENT_ARGS_KEY, content);
        bundle.putInt(Const.EXTRA_FRAGMENT_POSITION, position);
        NewsSearchFragment fragment = new NewsSearchFragment();
        fragment.setArguments(bundle);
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
        // Registration follows initView, so events never see a null mAdapter2.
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
        if (!TextUtils.isEmpty(mKeywords)) {
            refreshData(mKeywords);
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // 懒加载时判断当前关键词是否被改变  以便重新请求数据
        if (keywordsChanged) {
            // resetData clears keywordsChanged, so repeated lazy loads without new keywords do not
            // reload.
            refreshData(mKeywords);
        }
    }

    /**
     * Without a bundle, mKeywords stays null and mPosition 0.
     */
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

        mAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!TextUtils.isEmpty(mKeywords)) {
                    // mPage increments before the request and is rolled back if it fails.
                    getSearchForNews(context, mKeywords, ++mPage);
                }
            }
        }, recycler_view);

        // Load more stays off until a news callback turns it on, and resetData turns it off again
        // on each refresh.
        mAdapter2.setEnableLoadMore(false);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sent on every scroll with mPosition, so receivers know which tab scrolled.
                EventBus.getDefault().post(new OnScrollEvent(mPosition, recyclerView.computeVerticalScrollOffset()));
            }
        });
    }

    /**
     * Page one shows a progress dialog and rebuilds the list; later pages are appended from the
     * load-more footer. mCall keeps the call so resetData can cancel it.
     */
    private void getSearchForNews(final Context context, String keywords, final int page) {
        // 页面已关闭（getContext() 为 null）时不再请求
        if (context == null) {
            return;
        }
        if (page == Const.PAGE_START) {
            showProgressDialog();
        }
        Call<SearchResult<List<WebInfo>>> call = ApiServiceFactory.getIQuantaApi().getSearchForNews(keywords, page);
        mCall = call;
        call.enqueue(new Callback<SearchResult<List<WebInfo>>>() {
            @Override
            public void onResponse(Call<SearchResult<List<WebInfo>>> call, Response<SearchResult<List<WebInfo>>> response) {

                // 网络请求回来后 可以加载更多
                mAdapter2.setEnableLoadMore(true);
                // Only page one showed the dialog, so only page one hides it.
                if (page == Const.PAGE_START) {
                    hideProgressDialog();
                }

                // 网络异常或服务器异常
                if (response == null) {
                    //加载结束
                    if (page > Const.PAGE_START) {
                        mAdapter2.loadMoreEnd();
                    }
                } else {
                    // A null body reaches setSearchResult and changes nothing.
                    if (response.isSuccessful()) {
                        SearchResult<List<WebInfo>> result = response.body();
                        setSearchResult(context, result, page);
                    } else {
                        //加载结束
                        if (page > Const.PAGE_START) {
                            mAdapter2.loadMoreEnd();
                        }
                        LibToast.show("服务器错误：" + response.code());
                    }
                }
            }

            // 网络请求失败
            @Override
            public void onFailure(Call<SearchResult<List<WebInfo>>> call, Throwable t) {
                // 网络请求回来后 可以加载更多
                mAdapter2.setEnableLoadMore(true);
                if (page == Const.PAGE_START) {
                    hideProgressDialog();
                }
                // 加载更多失败 可点击重试该页; 被取消的请求不再改动新的列表
                if (page > Const.PAGE_START && !call.isCanceled()) {
                    // Example: page 4 fails, mPage returns to 3, and retrying raises it to 4
                    // again.
                    mPage--;
                    mAdapter2.loadMoreFail();
                }
            }
        });
    }

    // 设置该页的标题和搜索结果总数
    private void setSearchResult(Context context, SearchResult<List<WebInfo>> result, int page) {
        if (result != null) {
            String brief = result.getBrief();
            // A new header is inflated and set for each response, so it shows the latest brief.
            View view = LayoutInflater.from(context).inflate(R.layout.search_result_header_total_amount, recycler_view, false);
            TextView tv_brief = view.findViewById(R.id.tv_brief);
            ViewUtils.setTextView(tv_brief, brief);
            mAdapter2.setHeaderView(view);

            // 把从服务器拿到的关键词 交给适配器
            mAdapter2.setKeywords(result.getKeyword());

            List<WebInfo> list = result.getInfo();
            // Vendor cards appear only on page one; later pages are appended as one block.
            if (page == Const.PAGE_START) {
                initMixedList(list);
                recycler_view.scrollToPosition(0);
            } else {
                if (list != null && !list.isEmpty()) {
                    addEntityFromWebInfo(list);
                }
            }

            // Example: with page_num 2, page 1 keeps load more going, while page 2 ends it.
            if (result.getPage_num() > page) {
                mAdapter2.loadMoreComplete();
            } else {
                mAdapter2.loadMoreEnd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnSearchRefreshEvent event) {
        String keywords = event.getKeywords();
        // Stays set until this tab reloads, even if a later event repeats the keywords.
        keywordsChanged = keywordsChanged || !TextUtils.equals(mKeywords, keywords);
        mKeywords = keywords;
        // All tabs keep the new keywords, but only the matching position reloads; others reload on
        // onLazyLoad through keywordsChanged.
        if (mPosition == event.getFragmentPosition()) {
            refreshData(mKeywords);
        }
    }

    private void refreshData(final String keywords) {
        // Runs first because it clears isRunning, which getRelatedVendor checks, and cancels the
        // old call.
        resetData();
        getRelatedVendor(keywords);
    }

    private void resetData() {
        // 首先数据清空
        List<WebInfoMultiEntity> list = mAdapter2.getData();
        // Clears the adapter's list in place and notifies, so the view empties.
        list.clear();
        mAdapter2.notifyDataSetChanged();

        // 关闭加载更多功能
        mAdapter2.setEnableLoadMore(false);

        // 清空vendorUser和vendorOrg的数据
        vendorUserEntity = null;
        vendorOrgEntity = null;

        // 页数恢复初始
        mPage = Const.PAGE_START;
        keywordsChanged = false;

        // 取消旧关键词仍在进行的请求
        if (mCall != null) {
            // mCall is whichever vendor or news call started last.
            mCall.cancel();
        }
        isRunning = false;
    }

    private void getRelatedVendor(final String keywords) {
        if (TextUtils.isEmpty(keywords) || isRunning) {
            return;
        }
        isRunning = true;
        // 其次再去请求用户可能感兴趣的人或官网
        Call<ApiResult<VendorSearchResult>> call = ApiServiceFactory.getVendorApi().getSearchForRelatedVendor(keywords);
        mCall = call;
        call.enqueue(new Callback<ApiResult<VendorSearchResult>>() {
            @Override
            public void onResponse(Call<ApiResult<VendorSearchResult>> call, Response<ApiResult<VendorSearchResult>> response) {
                isRunning = false;
                // A failed check leaves both vendor entities null, and news is still requested.
                ApiResult<VendorSearchResult> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result)) {
                    VendorSearchResult vendorSearchResult = result.getInfos();
                    if (vendorSearchResult != null) {
                        VendorWrapper user = vendorSearchResult.getUsers();
                        if (user != null) {
                            vendorUserEntity = new WebInfoMultiEntity(user, WebInfoMultiEntity.VIEW_TYPE_VENDOR_USER);
                        }
                        VendorWrapper org = vendorSearchResult.getWebsites();
                        if (org != null) {
                            vendorOrgEntity = new WebInfoMultiEntity(org, WebInfoMultiEntity.VIEW_TYPE_VENDOR_ORG);
                        }
                    }
                }
                //最后 去请求关键词找到的文章
                getSearchForNews(getContext(), keywords, mPage);
            }

            @Override
            public void onFailure(Call<ApiResult<VendorSearchResult>> call, Throwable t) {
                // A cancelled call came from resetData, which starts its own chain, so no news
                // request follows here.
                if (call.isCanceled()) {
                    return;
                }
                isRunning = false;
                // 获取失败也继续请求文章
                getSearchForNews(getContext(), keywords, mPage);
            }
        });
    }

    /**
     * Example with seven results and only the user card: items 0–5 as one block, the user card,
     * then item 6. With only the org card: items 0–2, org card, items 3–6.
     */
    private void initMixedList(List<WebInfo> list) {
        if (list != null) {
            // With fewer than three results, one block comes first, then the org card, then the
            // user card.
            if (list.size() >= 3) {
                List<WebInfo> infoList1 = new ArrayList<>();
                if (vendorOrgEntity != null) {
                    addEntityFromWebInfo(list.subList(0, 3));
                    addEntityFromVendor(vendorOrgEntity);
                } else {
                    infoList1 = new ArrayList<>(list.subList(0, 3));
                }

                if (list.size() > 3) {
                    // Ends at index 6, or at the size for four or five results; with five, items 3
                    // and 4 are taken.
                    infoList1.addAll(list.subList(3, list.size() > 5 ? 6 : list.size()));
                }
                if (vendorUserEntity != null) {
                    addEntityFromWebInfo(infoList1);
                    addEntityFromVendor(vendorUserEntity);
                    // The pending block restarts, so items from 6 on form their own block after
                    // the user card.
                    infoList1 = new ArrayList<>();
                }
                if (list.size() > 6) {
                    infoList1.addAll(list.subList(6, list.size()));
                }
                if (infoList1 != null && infoList1.size() > 0) {
                    addEntityFromWebInfo(infoList1);
                }
            } else {
                addEntityFromWebInfo(list);
                addEntityFromVendor(vendorOrgEntity);
                addEntityFromVendor(vendorUserEntity);
            }

        } else {
            addEntityFromVendor(vendorOrgEntity);
            addEntityFromVendor(vendorUserEntity);
        }
    }

    /**
     * The whole list becomes a single adapter entity; an empty list adds nothing, and callers pass
     * non-null lists.
     */
    private void addEntityFromWebInfo(List<WebInfo> list) {
        if (!list.isEmpty()) {
            mAdapter2.addData(new WebInfoMultiEntity(list));
        }
    }

    /**
     * Null entities are skipped, so either vendor field can be passed unchecked.
     */
    private void addEntityFromVendor(WebInfoMultiEntity vendorEntity) {
        if (vendorEntity != null) {
            mAdapter2.addData(vendorEntity);
        }
    }
}
