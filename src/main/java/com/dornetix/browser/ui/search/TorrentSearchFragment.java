/*
 * Shows one tab of a torrent search: for a keyword, a paged result list mixed with related vendor
 * rows; for an empty keyword, default magnet entries followed by default torrents. refreshData is
 * the single entry point for a new search. It clears the list, cancels the request in flight, then
 * starts a chain: vendor lookup, then torrent search page 1, or default magnets, then default
 * torrents. Later pages come from the adapter's load-more callback. Each request is stored in
 * mCall so a newer refresh can cancel it. The isRunning flag keeps the two first-stage requests
 * from overlapping. Refresh events from EventBus are shared by all tabs and filtered by mPosition.
 */
package com.dornetix.browser.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.TorrentSearchAdapter2;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.search.SearchResult;
import com.dornetix.browser.bean.search.TorrentInfo;
import com.dornetix.browser.bean.search.TorrentInfoMultiEntity;
import com.dornetix.browser.bean.search.TorrentWrapper;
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
 * TorrentSearchFragment:
 * 搜尋 Fragment, 有推薦種子和搜尋結果
 */

public class TorrentSearchFragment extends BaseFragment {

    /**
     * Bound by ButterKnife from the layout given by getLayoutId; used before onLayoutCreated
     * returns, so it must be bound by then.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Its background is switched by refreshData: transparent for the default list, translucent
     * white for keyword results.
     */
    @BindView(R.id.card_view)
    CardView card_view;

    /**
     * Current search keyword; an empty or null value selects the default magnet/torrent list
     * instead of a search.
     */
    private String mKeywords;
    /**
     * Tab index from the arguments; matched against OnSearchRefreshEvent positions and sent with
     * every OnScrollEvent.
     */
    private int mPosition;
    /**
     * Page of the keyword search last requested; reset to Const.PAGE_START by resetData and
     * decremented again when a later page fails.
     */
    private int mPage = Const.PAGE_START;

    /**
     * Adapter that holds every row this fragment shows: torrent groups, vendor rows and default
     * entries.
     */
    private TorrentSearchAdapter2 mAdapter2;
    private TorrentSearchAdapter2 mRecommandAdapter;
    /**
     * Created once and reused for each first-page search; shown by showFBIWarningDialog and
     * dismissed when page 1 answers.
     */
    private FBIWarningDialogFragment mFBIWarningDialogFragment;
    /**
     * Filled by the vendor lookup and read by initMixedList when page 1 arrives; resetData clears
     * both entities so a new keyword never reuses old vendors.
     */
    private TorrentInfoMultiEntity vendorUserEntity;
    private TorrentInfoMultiEntity vendorOrgEntity;

    /**
     * Set when a refresh event changes the keyword of a tab that is not current; cleared only by
     * resetData.
     */
    private boolean keywordsChanged = false;

    /**
     * Most recent result header; removed when switching to the default list so no stale total
     * stays on top.
     */
    private View header;
    /**
     * True while a vendor lookup or a default magnet request is pending; resetData clears it
     * together with cancelling mCall.
     */
    boolean isRunning = false;
    // 正在进行的请求, 关键词重新搜索时取消
    private Call<?> mCall;


    /**
     * The keyword and position travel through the arguments Bundle, so initData can read them back
     * after the fragment is created.
     */
    public static TorrentSearchFragment newInstance(String keywords, int position) {
        Bundle args = new Bundle();
        args.putString(Const.EXTRA_FRAGMENT_ARGS_KEY, keywords);
        args.putInt(Const.EXTRA_FRAGMENT_POSITION, position);
        TorrentSearchFragment fragment = new TorrentSearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view_round_corner;
    }

    /**
     * Arguments are read and the views set up before registering, because a refresh event calls
     * refreshData, which uses the adapter and card_view.
     */
    @Override
    public void onLayoutCreated() {
        initData(getArguments());
        initView(getContext());

        EventBusUtils.register(this);
    }

    /**
     * Unregistering here stops refresh events from reaching a destroyed fragment and its views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * The first time the tab becomes visible always loads, whether or not the keyword changed.
     */
    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

        refreshData(mKeywords);
    }


    /**
     * Later visits reload only if a refresh event changed the keyword while this tab was not the
     * one refreshed.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (keywordsChanged) {
            refreshData(mKeywords);
        }
    }

    /**
     * Arguments are read only while mKeywords is empty, so a non-empty keyword already set by a
     * refresh event is not overwritten.
     */
    private void initData(Bundle bundle) {
        if (bundle != null && TextUtils.isEmpty(mKeywords)) {
            mKeywords = bundle.getString(Const.EXTRA_FRAGMENT_ARGS_KEY);
            mPosition = bundle.getInt(Const.EXTRA_FRAGMENT_POSITION);
        }
    }

    /**
     * Load more starts disabled; the search callbacks enable it only after the first response, so
     * it cannot fire on an empty list.
     */
    private void initView(Context context) {
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter2 = new TorrentSearchAdapter2(getChildFragmentManager(), getActivity(), null);
        mAdapter2.bindToRecyclerView(recycler_view);
        mAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!TextUtils.isEmpty(mKeywords)) {
                    // The page is incremented before the request, so mPage holds the page last
                    // requested, not the last one loaded; a failed request rolls it back.
                    getSearchForTorrent(context, mKeywords, ++mPage);
                }
            }
        }, recycler_view);
        mAdapter2.setEnableLoadMore(false);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reports the absolute vertical offset, tagged with this tab's position, so
                // listeners can tell which tab scrolled.
                EventBus.getDefault().post(new OnScrollEvent(mPosition, recyclerView.computeVerticalScrollOffset()));
            }
        });
    }

    /**
     * Page Const.PAGE_START is the first load of a keyword: it shows blocking dialogs and builds
     * the mixed list, while higher pages only append.
     */
    private void getSearchForTorrent(Context context, String keywords, int page) {
        // 页面已关闭（getContext() 为 null）时不再请求
        if (context == null) {
            return;
        }
        if (page == Const.PAGE_START) {
            showProgressDialog();
        }

        if (page == Const.PAGE_START) {
            showFBIWarningDialog();
        }

        // Stored before enqueueing so that resetData can cancel this exact call if the keyword
        // changes meanwhile.
        Call<SearchResult<List<TorrentInfo>>> call = ApiServiceFactory.getIQuantaApi().getSearchForTorrent(keywords, page);
        mCall = call;
        call
                .enqueue(new Callback<SearchResult<List<TorrentInfo>>>() {
                    @Override
                    public void onResponse(Call<SearchResult<List<TorrentInfo>>> call, Response<SearchResult<List<TorrentInfo>>> response) {
                        mAdapter2.setEnableLoadMore(true);
                        // Page 1 shows the progress dialog and the warning dialog; any reply or
                        // failure for it hides both.
                        if (page == Const.PAGE_START) {
                            hideProgressDialog();
                            hideFBIWarningDialog();
                        }

                        // A null response ends load more on later pages and leaves the list as it
                        // is.
                        if (response == null) {
                            if (page > Const.PAGE_START) {
                                mAdapter2.loadMoreEnd();
                            }
                            return;
                        }

                        // After an HTTP error the body is normally null, so setSearchResult below
                        // does nothing.
                        if (!response.isSuccessful()) {
                            if (page > Const.PAGE_START) {
                                mAdapter2.loadMoreEnd();
                            }
                            LibToast.show("服务器错误：" + response.code());
                        }

                        // The body may be null after an HTTP error, in which case setSearchResult
                        // adds nothing.
                        SearchResult<List<TorrentInfo>> result = response.body();
                        setSearchResult(context, result, page);
                    }

                    /**
                     * Invoked when a network exception occurred talking to the server or when an unexpected exception occurred
                     * creating the request or processing the response.
                     */
                    @Override
                    public void onFailure(Call<SearchResult<List<TorrentInfo>>> call, Throwable t) {
                        mAdapter2.setEnableLoadMore(true);
                        if (page == Const.PAGE_START) {
                            hideProgressDialog();
                            hideFBIWarningDialog();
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
     * Builds the list from one page of results; a null result changes nothing, and load-more state
     * is updated only inside the null check.
     */
    private void setSearchResult(Context context, SearchResult<List<TorrentInfo>> result, int page) {
        if (result != null) {
            String brief = result.getBrief();
            // A new header is inflated for every page, and setHeaderView replaces the previous one
            // with the latest brief text.
            header = LayoutInflater.from(context).inflate(R.layout.search_result_header_total_amount, recycler_view, false);
            TextView tv_brief = header.findViewById(R.id.tv_brief);
            ViewUtils.setTextView(tv_brief, brief);
            mAdapter2.setHeaderView(header);

            mAdapter2.setKeywords(result.getKeyword());
            List<TorrentInfo> list = result.getInfo();

            // Page 1 goes through initMixedList to place vendor rows and scrolls to the top, while
            // later pages append one group with their non-empty list.
            if (page == Const.PAGE_START) {
                initMixedList(list);
                recycler_view.scrollToPosition(0);
                hideFBIWarningDialog();
            } else {
                if (list != null && !list.isEmpty()) {
                    addEntityFromInfo(list);
                }
            }

            // Example: with page_num 3, page 2 calls loadMoreComplete so page 3 can load, and page
            // 3 calls loadMoreEnd.
            if (result.getPage_num() > page) {
                mAdapter2.loadMoreComplete();
            } else {
                mAdapter2.loadMoreEnd();
            }
        }
    }

    /**
     * Shown through a child transaction with a fade; the same instance is reused across searches.
     */
    private void showFBIWarningDialog() {
        if (mFBIWarningDialogFragment == null) {
            mFBIWarningDialogFragment = FBIWarningDialogFragment.newInstance();
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        mFBIWarningDialogFragment.show(ft, FBIWarningDialogFragment.class.getSimpleName());
    }


    /**
     * Safe to call before the dialog was ever created, because it checks for null first.
     */
    private void hideFBIWarningDialog() {
        if (mFBIWarningDialogFragment != null) {
            mFBIWarningDialogFragment.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnSearchRefreshEvent event) {
        String newKeywords = event.getKeywords();
        // Every fragment receives the refresh event, but only the one whose position matches
        // reloads now; the others record that the keywords differ, until onLazyLoad reloads them
        // when shown.
        keywordsChanged = keywordsChanged || !TextUtils.equals(mKeywords, newKeywords);
        mKeywords = newKeywords;
        if (mPosition == event.getFragmentPosition()) {
            refreshData(mKeywords);
        }
    }

    /**
     * Every refresh first clears state and cancels the old request; then the keyword decides
     * between the default list and a keyword search.
     */
    private void refreshData(String keywords) {
        resetData();
        if (TextUtils.isEmpty(keywords)) {
            card_view.setCardBackgroundColor(getResources().getColor(R.color.transparent));
            getDefaultMagnet();
        } else {
            card_view.setCardBackgroundColor(getResources().getColor(R.color.alpha_72_white));
            // Page 1 of the torrent search is requested only from the vendor lookup's callbacks,
            // so both the vendor rows and the torrents are ready when the list is built.
            getRelatedVendor(keywords);
        }
    }

    /**
     * Clears the adapter's own data list in place and notifies it, rather than replacing the list.
     */
    private void resetData() {
        List<TorrentInfoMultiEntity> data = mAdapter2.getData();
        data.clear();
        mAdapter2.notifyDataSetChanged();
        mAdapter2.setEnableLoadMore(false);
        vendorUserEntity = null;
        vendorOrgEntity = null;
        mPage = Const.PAGE_START;
        keywordsChanged = false;

        // 取消旧关键词仍在进行的请求
        if (mCall != null) {
            // Cancelling makes the old callbacks see isCanceled in onFailure and skip their
            // follow-up requests.
            mCall.cancel();
        }
        // Cleared after cancelling, because a cancelled first-stage call returns early in
        // onFailure without resetting isRunning.
        isRunning = false;
    }

    /**
     * Looks up user and website vendors for the keyword, then always continues to the torrent
     * search at page mPage.
     */
    private void getRelatedVendor(final String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            return;
        }

        // Shared guard with getDefaultMagnet, so only one of the two first-stage requests runs at
        // a time; resetData cancels a pending one, so a refresh is never dropped.
        if (isRunning) {
            return;
        }

        isRunning = true;

        Call<ApiResult<VendorSearchResult>> call = ApiServiceFactory.getVendorApi().getSearchForRelatedVendor(keywords);
        mCall = call;
        call
                .enqueue(new Callback<ApiResult<VendorSearchResult>>() {
                    @Override
                    public void onResponse(Call<ApiResult<VendorSearchResult>> call, Response<ApiResult<VendorSearchResult>> response) {
                        isRunning = false;
                        ApiResult<VendorSearchResult> result = ApiUtils.checkResponse(response);
                        if (ApiUtils.checkResult(result)) {
                            // get result info
                            VendorSearchResult infos = result.getInfos();
                            if (infos != null) {
                                VendorWrapper vendorUser = infos.getUsers();
                                if (vendorUser != null) {
                                    vendorUserEntity = new TorrentInfoMultiEntity(vendorUser, TorrentInfoMultiEntity.VIEW_TYPE_VENDOR_USER);
                                }
                                VendorWrapper vendorOrg = infos.getWebsites();
                                if (vendorOrg != null) {
                                    vendorOrgEntity = new TorrentInfoMultiEntity(vendorOrg, TorrentInfoMultiEntity.VIEW_TYPE_VENDOR_ORG);
                                }
                            }
                        }
                        // The torrent search starts only after the vendor lookup returns, so
                        // initMixedList can see the vendor entities. It also runs when the lookup
                        // yielded nothing or failed.
                        getSearchForTorrent(getContext(), keywords, mPage);
                    }


                    @Override
                    public void onFailure(Call<ApiResult<VendorSearchResult>> call, Throwable t) {
                        // A cancelled lookup belongs to an old keyword; resetData already cleared
                        // isRunning, and continuing would start a search for that old keyword.
                        if (call.isCanceled()) {
                            return;
                        }
                        isRunning = false;
                        getSearchForTorrent(getContext(), keywords, mPage);
                    }
                });
    }

    /**
     * Splits page 1 into torrent groups with the vendor rows between them. With 10 results and
     * both vendors the rows are: items 0-2, websites, 3-5, users, 6-9. With only the users vendor:
     * 0-5, users, 6-9. With neither: one group of 0-9.
     */
    private void initMixedList(List<TorrentInfo> list) {
        if (list != null) {
            // With three or more results the vendor rows go between groups; the method returns
            // early so they are not added again below.
            if (list.size() >= 3) {
                List<TorrentInfo> cacheList = new ArrayList<>();
                if (vendorOrgEntity != null) {
                    addEntityFromInfo(list.subList(0, 3));
                    addEntityFromVendor(vendorOrgEntity);
                } else {
                    // Without a website vendor, the first three results are held back so they
                    // merge with the next ones into one group.
                    cacheList = new ArrayList<>(list.subList(0, 3));
                }

                if (list.size() > 3) {
                    // The end index is capped at 6: a list of 4 adds item 3, a list of 5 adds
                    // items 3-4, and a list of 6 or more adds items 3-5.
                    cacheList.addAll(list.subList(3, list.size() > 5 ? 6 : list.size()));
                }

                if (vendorUserEntity != null) {
                    addEntityFromInfo(cacheList);
                    addEntityFromVendor(vendorUserEntity);
                    // After the users row, a new cache starts so the remaining results form a
                    // group below it.
                    cacheList = new ArrayList<>();
                }

                if (list.size() > 6) {
                    cacheList.addAll(list.subList(6, list.size()));
                }

                if (cacheList != null && cacheList.size() > 0) {
                    addEntityFromInfo(cacheList);
                }
                return;
            } else {
                addEntityFromInfo(list);
            }
        }

        // Reached only for a null list or one with fewer than three results; the vendor rows then
        // follow the results, website row first.
        addEntityFromVendor(vendorOrgEntity);
        addEntityFromVendor(vendorUserEntity);

    }

    /**
     * A whole sub-list becomes one row of type VIEW_TYPE_TORRENT_INFO, and empty lists add no row.
     */
    private void addEntityFromInfo(List<TorrentInfo> list) {
        if (!list.isEmpty()) {
            mAdapter2.addData(new TorrentInfoMultiEntity(list, TorrentInfoMultiEntity.VIEW_TYPE_TORRENT_INFO));
        }
    }

    /**
     * A null entity, meaning that vendor type was not found, adds nothing.
     */
    private void addEntityFromVendor(TorrentInfoMultiEntity vendorEntity) {
        if (vendorEntity != null) {
            mAdapter2.addData(vendorEntity);
        }
    }

    /**
     * Loads the default list for an empty keyword: magnet entries first, then getDefaultTorrent
     * appends the default torrents in any case.
     */
    private void getDefaultMagnet() {
        if (isRunning) {
            return;
        }

        isRunning = true;

        // Removes the header left by an earlier keyword search, since the default list has no
        // total.
        if(header != null){
            mAdapter2.removeHeaderView(header);
        }

        Call<ApiResult<List<TorrentWrapper>>> call = ApiServiceFactory.getVendorApi().getDefaultMagnet();
        mCall = call;
        call
                .enqueue(new Callback<ApiResult<List<TorrentWrapper>>>() {
                    @Override
                    public void onResponse(Call<ApiResult<List<TorrentWrapper>>> call, Response<ApiResult<List<TorrentWrapper>>> response) {
                        isRunning = false;
                        ApiResult<List<TorrentWrapper>> result = ApiUtils.checkResponse(response);
                        if (ApiUtils.checkResult(result)) {
                            // get result info
                            List<TorrentWrapper> infos = result.getInfos();
                            if (infos != null) {
                                for (TorrentWrapper torrentWrapper : infos) {
                                    // Each wrapper supplies its own item type, so the adapter
                                    // picks the view for each entry from the server data.
                                    mAdapter2.addData(new TorrentInfoMultiEntity(torrentWrapper, torrentWrapper.getItemType()));
                                }
                            }
                        }
                        // Runs after the magnet rows are added, so the default torrents are always
                        // placed below them.
                        getDefaultTorrent();
                    }

                    @Override
                    public void onFailure(Call<ApiResult<List<TorrentWrapper>>> call, Throwable t) {
                        if (call.isCanceled()) {
                            return;
                        }
                        isRunning = false;
                        getDefaultTorrent();
                    }
                });
    }

    /**
     * Requests the default torrents without keyword or page and appends them as one
     * VIEW_TYPE_TORRENT_INFO_CURRENT row; load more stays off because the default list has no next
     * page.
     */
    private void getDefaultTorrent() {
        mAdapter2.setEnableLoadMore(false);
        Call<SearchResult<List<TorrentInfo>>> call = ApiServiceFactory.getIQuantaApi().getSearchForTorrent();
        mCall = call;
        call
                .enqueue(new Callback<SearchResult<List<TorrentInfo>>>() {
                    @Override
                    public void onResponse(Call<SearchResult<List<TorrentInfo>>> call, Response<SearchResult<List<TorrentInfo>>> response) {
                        // Only a successful response adds a row; failure and error replies leave
                        // the list with just the magnet entries.
                        if (response.isSuccessful()) {
                            SearchResult<List<TorrentInfo>> result = response.body();
                            mAdapter2.addData(new TorrentInfoMultiEntity(result.getInfo(), TorrentInfoMultiEntity.VIEW_TYPE_TORRENT_INFO_CURRENT));
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchResult<List<TorrentInfo>>> call, Throwable t) {

                    }
                });
    }
}
