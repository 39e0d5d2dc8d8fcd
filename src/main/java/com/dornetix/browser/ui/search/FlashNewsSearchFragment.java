/*
 * Shows flash-news search results for one keyword string at one pager position, mixing two
 * optional vendor blocks into the first page. A refresh clears the list and asks the vendor API
 * for related users and websites. Only then does it request the first news page, which
 * initMixedList splits into news blocks around the vendor blocks. Further pages come from the
 * adapter's load-more callback, which sends the last shown item's time stamp as the end id.
 * Keyword changes arrive as OnSearchRefreshEvent posts, and every scroll is published as an
 * OnScrollEvent carrying this fragment's position.
 */
package com.dornetix.browser.ui.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.FlashNewsSearchAdapter2;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.api.ZhuaJinGuApi;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.search.FlashNewsInfo;
import com.dornetix.browser.bean.search.FlashNewsMultiEntity;
import com.dornetix.browser.bean.search.FlashNewsSectionEntity;
import com.dornetix.browser.bean.search.FlashNewsWrapper;
import com.dornetix.browser.bean.user.VendorSearchResult;
import com.dornetix.browser.bean.user.VendorWrapper;
import com.dornetix.browser.event.OnScrollEvent;
import com.dornetix.browser.event.OnSearchRefreshEvent;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.EventBusUtils;
import com.dornetix.browser.util.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlashNewsSearchFragment extends BaseFragment {
    /**
     * Argument key for the keywords; newInstance writes it and initData reads it back.
     */
    public static final String KEY_KEY_WORDS = "key_words";
    @BindView(R.id.root_layout)
    ViewGroup root_layout;
    @BindView(R.id.card_view)
    CardView card_view;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private FlashNewsSearchAdapter2 mAdapter2;
    private String mKeywords;
    /**
     * Pager position from the arguments, 0 when there are no arguments. It decides which refresh
     * events act at once and labels outgoing scroll events.
     */
    private int mPosition;
    /**
     * Set when an event brings keywords different from mKeywords. resetData clears it, so
     * onLazyLoad refetches only once per change.
     */
    private boolean keywordsChanged = false;

    /**
     * Both values travel in the arguments bundle, so they are there when initData runs in
     * onLayoutCreated.
     */
    public static FlashNewsSearchFragment newInstance(String keywords, int position) {
        Bundle args = new Bundle();
        args.putString(KEY_KEY_WORDS, keywords);
        args.putInt(Const.EXTRA_FRAGMENT_POSITION, position);
        FlashNewsSearchFragment fragment = new FlashNewsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view_round_corner;
    }

    @Override
    public void onLayoutCreated() {
        // initData must come first: the adapter built in initView takes mKeywords, and the scroll
        // listener reads mPosition.
        initData();
        initView(getContext());
        // Registering after initView means a refresh event cannot reach mAdapter2 before it
        // exists.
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
        // Nothing is requested for empty keywords; a later refresh event supplies them.
        if (!TextUtils.isEmpty(mKeywords)) {
            refreshData(mKeywords);
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Covers keywords that changed while this fragment was not at the event's position.
        if (keywordsChanged) {
            refreshData(mKeywords);
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mKeywords = bundle.getString(KEY_KEY_WORDS);
            mPosition = bundle.getInt(Const.EXTRA_FRAGMENT_POSITION);
        }
    }

    private void initView(Context context) {
        root_layout.setPadding(0, 0, 0, 0);
        card_view.setCardBackgroundColor(context.getResources().getColor(R.color.transparent));
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // Adds a 20 dp gap below every item, converted to pixels once when the decoration is
        // created.
        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int bottom = ViewUtils.dip2px(20.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = bottom;
            }
        });
        mAdapter2 = new FlashNewsSearchAdapter2(mKeywords);
        mAdapter2.bindToRecyclerView(recycler_view);
        mAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // endId stays null unless keywords are set and the last adapter entity holds a
                // news list whose last entry carries news info; that entry's time stamp marks
                // where the next page starts. Any gap on this path, such as a last entity without
                // a news list, ends paging instead of sending a request.
                String endId = null;
                if (!TextUtils.isEmpty(mKeywords)) {
                    List<FlashNewsMultiEntity> list = mAdapter2.getData();
                    if (!list.isEmpty()) {
                        FlashNewsMultiEntity lastItem = list.get(list.size() - 1);
                        if (lastItem != null) {
                            List<FlashNewsSectionEntity> newsList = lastItem.getFlashNewsList();
                            if (newsList != null && !newsList.isEmpty()) {
                                FlashNewsSectionEntity lastNews = newsList.get(newsList.size() - 1);
                                if (lastNews != null) {
                                    FlashNewsInfo newsInfo = lastNews.t;
                                    if (newsInfo != null) {
                                        endId = newsInfo.getTime_stamp();
                                    }
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(endId)) {
                    getSearchForFlashNews(mKeywords, endId);
                } else {
                    mAdapter2.loadMoreEnd();
                }
            }
        }, recycler_view);
        // Load more stays off until the first response or failure arrives, so the footer cannot
        // ask for a page before the first one exists.
        mAdapter2.setEnableLoadMore(false);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posts on every scroll step with the total vertical offset, not the delta, so
                // listeners get the absolute position together with this fragment's index.
                EventBus.getDefault().post(new OnScrollEvent(mPosition, recyclerView.computeVerticalScrollOffset()));
            }
        });
    }

    /**
     * Dates already given a header in the current batch; the set is shared across calls but
     * cleared at the start of each conversion.
     */
    private LinkedHashSet<String> mDateSet = new LinkedHashSet<>();

    /**
     * 将加载到的数据转为adapter的数据模型
     *
     * @param newsList
     * @return List<FlashNewsSectionEntity>
     */
    private List<FlashNewsSectionEntity> convertToAdapterModel(List<FlashNewsInfo> newsList, String endId) {
        // Because the set is cleared here, headers are unique only within one batch. A date that
        // headed the previous page or block gets a header again when its items continue in the
        // next one.
        mDateSet.clear();
        List<FlashNewsSectionEntity> adapterModelList = new ArrayList<>();
        if (newsList != null && !newsList.isEmpty()) {
            for (FlashNewsInfo item : newsList) {
                if (item != null) {
                    // Items with no time are dropped entirely, with neither header nor row.
                    if (item.getTime() != null) {
                        String simpleDate = item.getDate();
                        if (mDateSet.add(simpleDate)) {
                            // A header goes before the first item of each new date in the batch.
                            // Its flag is true only for the first header of a fresh list: no end
                            // id, an empty adapter, and the item at index 0. For a first page
                            // dated D1, D1, D2 the model becomes header D1 (true), item, item,
                            // header D2 (false), item. In initMixedList only the first block can
                            // get true, since later blocks see a non-empty adapter.
                            adapterModelList.add(new FlashNewsSectionEntity(simpleDate,
                                    TextUtils.isEmpty(endId) && mAdapter2.getData().isEmpty()
                                            && newsList.indexOf(item) == 0));
                        }
                        adapterModelList.add(new FlashNewsSectionEntity(item));
                    }
                }
            }
        }
        return adapterModelList;
    }

    /**
     * An empty or null endId means the first page: it shows the progress dialog, and its result
     * goes through initMixedList. Otherwise the result is appended as one block for load more.
     */
    private void getSearchForFlashNews(String keywords, @Nullable String endId) {
        if (TextUtils.isEmpty(endId)) {
            showProgressDialog();
        }

        // The call is kept so resetData can cancel it when a new search starts.
        mSearchCall = ApiServiceFactory.getZhuaJinGuApi().getSearchForFlashNews(keywords, ZhuaJinGuApi.SEARCH_TYPE_FLASH_NEWS, endId);
        mSearchCall
                .enqueue(new Callback<ApiResult<FlashNewsWrapper>>() {
                    @Override
                    public void onResponse(Call<ApiResult<FlashNewsWrapper>> call, Response<ApiResult<FlashNewsWrapper>> response) {
                        // Load more is re-enabled on every response, including a failed result
                        // check, which fails a paged load so the footer offers a retry.
                        mAdapter2.setEnableLoadMore(true);
                        if (TextUtils.isEmpty(endId)) {
                            hideProgressDialog();
                        }
                        ApiResult<FlashNewsWrapper> result = ApiUtils.checkResponse(response);
                        if (ApiUtils.checkResult(result)) {
                            FlashNewsWrapper wrapper = result.getInfos();
                            if (wrapper != null) {
                                // Hands the adapter the keywords this result belongs to, since the
                                // adapter was built with the keywords known at creation.
                                mAdapter2.setKeywords(keywords);
                                List<FlashNewsInfo> list = wrapper.getResult_list();
                                if (TextUtils.isEmpty(endId)) {
                                    initMixedList(list);
                                } else {
                                    // A paged result becomes at most one block. An empty block,
                                    // including one whose items all lack a time, ends paging.
                                    List<FlashNewsSectionEntity> adapterEntityList = convertToAdapterModel(list, endId);
                                    FlashNewsMultiEntity newsListEntity = null;
                                    if (!adapterEntityList.isEmpty()) {
                                        newsListEntity = new FlashNewsMultiEntity(adapterEntityList);
                                    }
                                    if (TextUtils.isEmpty(endId)) {
                                        if (newsListEntity != null) {
                                            mAdapter2.addData(newsListEntity);
                                        }
                                    } else {
                                        if (newsListEntity != null) {
                                            mAdapter2.addData(newsListEntity);
                                            mAdapter2.loadMoreComplete();
                                        } else {
                                            mAdapter2.loadMoreEnd();
                                        }
                                    }
                                }
                            } else if (!TextUtils.isEmpty(endId)) {
                                mAdapter2.loadMoreEnd();
                            }
                        } else if (!TextUtils.isEmpty(endId)) {
                            mAdapter2.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult<FlashNewsWrapper>> call, Throwable t) {
                        mAdapter2.setEnableLoadMore(true);
                        // A first-page failure only hides the dialog. A cancelled paged call, as
                        // from resetData, does not mark load more as failed.
                        if (TextUtils.isEmpty(endId)) {
                            hideProgressDialog();
                        } else if (!call.isCanceled()) {
                            mAdapter2.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Splits the first page into up to three news blocks: items 0 to 2, then up to items 3 to 5,
     * then the rest. The website block goes after the first news block and the user block after
     * the second; a missing vendor merges the neighbouring news into one block. Examples: 8 items
     * with both vendors give news 0-2, websites, news 3-5, users, news 6-7. With only users they
     * give news 0-5, users, news 6-7, and with neither, one block of 0-7.
     */
    private void initMixedList(List<FlashNewsInfo> list) {
        if (list != null) {
            if (list.size() >= 3) {
                List<FlashNewsInfo> cacheList = new ArrayList<>();
                if (vendorOrgEntity != null) {
                    // The first three items are added at once here, leaving cacheList empty for
                    // the items that follow the website block.
                    addEntityFromNewsInfo(list.subList(0, 3), "");
                    addEntityFromVendor(vendorOrgEntity);
                } else {
                    cacheList = new ArrayList<>(list.subList(0, 3));
                }
                if (list.size() > 3) {
                    // The subList end is 6 when more than five items exist, otherwise the list
                    // size; with 4 items it takes only item 3.
                    cacheList.addAll(list.subList(3, list.size() > 5 ? 6 : list.size()));
                }
                if (vendorUserEntity != null) {
                    // With exactly three items and a website block, cacheList is empty here, so
                    // only the user block gets added.
                    addEntityFromNewsInfo(cacheList, "");
                    addEntityFromVendor(vendorUserEntity);
                    cacheList = new ArrayList<>();
                }
                // Items from index 6 on join whatever is still cached: nothing after a user block,
                // otherwise the earlier items not yet added.
                if (list.size() > 6) {
                    cacheList.addAll(list.subList(6, list.size()));
                }
                if (cacheList != null && cacheList.size() > 0) {
                    addEntityFromNewsInfo(cacheList, "");
                }
                // The return skips the trailing vendor adds below, since the branch above already
                // placed both blocks.
                return;
            } else {
                addEntityFromNewsInfo(list, "");
            }
        }
        // For fewer than three items the vendor blocks follow the news, websites first; a null
        // list still shows the vendor blocks.
        addEntityFromVendor(vendorOrgEntity);
        addEntityFromVendor(vendorUserEntity);
    }

    private void addEntityFromNewsInfo(List<FlashNewsInfo> list, String endId) {
        List<FlashNewsSectionEntity> adapterEntityList = convertToAdapterModel(list, endId);
        if (!adapterEntityList.isEmpty()) {
            FlashNewsMultiEntity newsListEntity = new FlashNewsMultiEntity(adapterEntityList);
            mAdapter2.addData(newsListEntity);
        }
    }

    private void addEntityFromVendor(FlashNewsMultiEntity vendorEntity) {
        if (vendorEntity != null) {
            mAdapter2.addData(vendorEntity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnSearchRefreshEvent event) {
        String newKeywords = event.getKeywords();
        // This compares keywords even on fragments at other positions. A hidden fragment remembers
        // the change and refreshes in onLazyLoad when it becomes visible, while the matching
        // position refreshes right away.
        keywordsChanged = keywordsChanged || !TextUtils.equals(mKeywords, newKeywords);
        mKeywords = newKeywords;
        // Only the fragment at the event's position refreshes now. refreshData clears
        // keywordsChanged, so its later onLazyLoad does not repeat the request.
        if (mPosition == event.getFragmentPosition()) {
            refreshData(mKeywords);
        }
    }

    private void refreshData(String keywords) {
        resetData();
        getRelatedVendor(keywords);
    }

    /**
     * Cancels a search still pending and clears the list and the vendor blocks before a new search
     * so results from the previous keywords cannot be mixed into the new first page.
     */
    private void resetData() {
        if (mSearchCall != null) {
            mSearchCall.cancel();
        }
        List<FlashNewsMultiEntity> data = mAdapter2.getData();
        // The adapter's own list is cleared in place and then notified.
        data.clear();
        mAdapter2.notifyDataSetChanged();
        mAdapter2.setEnableLoadMore(false);
        vendorUserEntity = null;
        vendorOrgEntity = null;
        keywordsChanged = false;
    }

    private FlashNewsMultiEntity vendorUserEntity;
    private FlashNewsMultiEntity vendorOrgEntity;
    /**
     * Only the news call is kept for cancelling; a stale vendor reply is handled by isRunning and
     * the keyword check in its callbacks.
     */
    private Call<ApiResult<FlashNewsWrapper>> mSearchCall;
    /**
     * True while a vendor request is in flight. Both callbacks clear it first so the restart below
     * can send a new request.
     */
    boolean isRunning = false;

    /**
     * The news search runs only after the vendor request ends, so the vendor blocks are known
     * when the first page is laid out. If the vendor request fails, the news search runs without
     * them.
     */
    private void getRelatedVendor(String keywords) {
        // Empty keywords leave the cleared list empty, with no request sent.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        // While a vendor request is in flight, further refreshes start no other one; when it ends
        // with the keywords changed meanwhile, it starts over for the new keywords.
        if (!isRunning) {
            isRunning = true;
            ApiServiceFactory.getVendorApi().getSearchForRelatedVendor(keywords)
                    .enqueue(new Callback<ApiResult<VendorSearchResult>>() {
                        @Override
                        public void onResponse(Call<ApiResult<VendorSearchResult>> call, Response<ApiResult<VendorSearchResult>> response) {
                            isRunning = false;
                            // mKeywords changed while the request ran, so this reply is dropped
                            // and the lookup restarts for the current keywords; if those are
                            // empty, nothing more happens.
                            if (!TextUtils.equals(keywords, mKeywords)) {
                                getRelatedVendor(mKeywords);
                                return;
                            }
                            ApiResult<VendorSearchResult> result = ApiUtils.checkResponse(response);
                            if (ApiUtils.checkResult(result)) {
                                VendorSearchResult infos = result.getInfos();
                                if (infos != null) {
                                    // Each vendor block is set only when its wrapper is present;
                                    // resetData has already nulled both, so blocks from earlier
                                    // keywords cannot appear.
                                    VendorWrapper vendorUser = infos.getUsers();
                                    if (vendorUser != null) {
                                        vendorUserEntity = new FlashNewsMultiEntity(vendorUser, FlashNewsMultiEntity.VIEW_TYPE_VENDOR_USER);
                                    }
                                    VendorWrapper vendorOrg = infos.getWebsites();
                                    if (vendorOrg != null) {
                                        vendorOrgEntity = new FlashNewsMultiEntity(vendorOrg, FlashNewsMultiEntity.VIEW_TYPE_VENDOR_ORG);
                                    }
                                }
                            }
                            // The news search runs even when the vendor result check fails, just
                            // without vendor blocks.
                            getSearchForFlashNews(keywords, "");
                        }

                        @Override
                        public void onFailure(Call<ApiResult<VendorSearchResult>> call, Throwable t) {
                            isRunning = false;
                            if (!TextUtils.equals(keywords, mKeywords)) {
                                getRelatedVendor(mKeywords);
                                return;
                            }
                            getSearchForFlashNews(keywords, "");
                        }
                    });
        }
    }
}
