/*
 * Lists one merchant's goods in a two-column staggered grid with pull-to-refresh and cursor-based
 * paging, and opens GoodsDetailFragment when an item is tapped. The merchant id arrives in the
 * arguments and is read in onLayoutCreated. The grid, the EventBus subscription and the first
 * request all wait until onFragmentFirstVisible. getGoodsList serves every load: an empty endId
 * means a first page that replaces the data, while a non-empty endId (the id of the last loaded
 * item) fetches the next page and appends it. A RefreshGoodsEvent naming this merchant reloads the
 * first page, and scrolling posts the vertical offset on EventBus.
 */
package com.dornetix.browser.ui.ebusiness;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.ebusiness.GoodsVerticalAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.ebusiness.Goods;
import com.dornetix.browser.bean.ebusiness.GoodsWrapper;
import com.dornetix.browser.event.OnScrollEvent;
import com.dornetix.browser.event.RefreshGoodsEvent;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.navi.ColumnSwitchActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.DisplayUtils;
import com.dornetix.browser.util.EventBusUtils;
import com.dornetix.browser.util.ViewUtils;
import com.dornetix.browser.widget.EasyLoadMoreView;
import com.dornetix.browser.widget.EasyRefreshHeaderView;
import com.dornetix.browser.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchantFragment extends BaseFragment {

    @BindView(R.id.refresh_layout) EasyRefreshLayout refresh_layout;
    @BindView(R.id.recycler_view) RecyclerView recycler_view;

    /**
     * Extra top gap for the first grid row, added to the normal spacing. initView sets it to 0dp.
     */
    private int firstLineSpace;

    private String mMerchantId;

    private GoodsVerticalAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onLayoutCreated() {
        initData(getArguments());
    }

    public static MerchantFragment newInstance(String merchantId) {
        Bundle args = new Bundle();
        args.putString(Const.EXTRA_FRAGMENT_ARGS_KEY, merchantId);
        MerchantFragment fragment = new MerchantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initData(Bundle bundle) {
        if (bundle != null) {
            mMerchantId = bundle.getString(Const.EXTRA_FRAGMENT_ARGS_KEY);
        }
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        initView(getContext());
        // Registering here rather than in onCreate means refresh events are handled only once the
        // grid and adapter exist. onDestroy unregisters.
        EventBusUtils.register(this);
        getGoodsList(mMerchantId, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initView(final Context context) {
        final int space = ViewUtils.dip2px(4);
        final int padding = ViewUtils.dip2px(6);
        firstLineSpace = ViewUtils.dip2px(0);

        refresh_layout.setEnablePullToRefresh(true);
        EasyRefreshHeaderView refreshHeaderView = new EasyRefreshHeaderView(getActivity());
        refresh_layout.setRefreshHeadView(refreshHeaderView);
        EasyLoadMoreView easyLoadMoreView = new EasyLoadMoreView(getActivity());
        refresh_layout.setLoadMoreView(easyLoadMoreView);
        // Paging comes from the adapter's load-more listener below, so the layout's own load-more
        // is turned off and its onLoadMore is empty.
        refresh_layout.setLoadMoreModel(LoadModel.NONE);
        refresh_layout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // A pull reloads from the start with an empty cursor.
                getGoodsList(mMerchantId, "");
            }
        });

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in their columns. The invalidateSpanAssignments call in
        // the scroll listener makes the manager reassign spans on each scroll state change.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_view.setLayoutManager(layoutManager);

        recycler_view.setPadding(padding, padding, padding, padding);
        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int currentPosition = parent.getChildLayoutPosition(view);
                // Positions 0 and 1 form the first row of the two columns, and only they get
                // firstLineSpace.
                if (currentPosition == 0 || currentPosition == 1) {
                    outRect.set(space, space + firstLineSpace, space, space);
                } else {
                    outRect.set(space, space, space, space);
                }
            }
        });

        ViewUtils.disableRecyclerViewChangeAnimation(recycler_view);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reports the absolute vertical offset, tagged with the e-business page position,
                // to any listener on the default EventBus.
                EventBus.getDefault().post(new OnScrollEvent(ColumnSwitchActivity.E_BUSINESS_FRAGMENT_POSITION, recyclerView.computeVerticalScrollOffset()));
            }
        });

        // Each column gets half of what remains after both paddings and two spacings. If dip2px(4)
        // is 12 and dip2px(6) is 18, a 1080px screen gives (1080 - 24 - 36) / 2 = 510px.
        int itemWidth = (DisplayUtils.sScreenWidth - 2 * space - 2 * padding) / 2;
        mAdapter = new GoodsVerticalAdapter(context, itemWidth);
        mAdapter.bindToRecyclerView(recycler_view);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The last loaded item's id is the cursor for the next page. With no data, or a
                // null last item, there is nothing to page from, so loading ends.
                int itemCount = mAdapter.getData().size();
                if (itemCount > 0) {
                    Goods lastItem = mAdapter.getItem(itemCount - 1);
                    if (lastItem != null) {
                        getGoodsList(mMerchantId, lastItem.getId());
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, recycler_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Goods item = mAdapter.getItem(position);
                if (item != null) {
                    // Only the items after the tapped one go to the dialog. With 5 items and
                    // position 2, items 3 and 4 are copied; tapping the last item passes null. The
                    // ArrayList copy is needed because a subList view is not serializable and
                    // newInstance stores the list with putSerializable.
                    List<Goods> allItems = mAdapter.getData();
                    List<Goods> remainingItems = null;
                    if (position < allItems.size() - 1) {
                        remainingItems = new ArrayList<>(allItems.subList(position + 1, allItems.size()));
                    }
                    showGoodsDetailDialog(item, remainingItems);
                }
            }
        });
    }

    private void getGoodsList(String merchantId, final String endId) {
        Context context = getContext();
        // Only first-page loads show the blocking dialog; paging relies on the adapter's own
        // footer.
        if (TextUtils.isEmpty(endId) && context != null) {
            LoadingDialog.showDialog(context);
        }
        Call<ApiResult<GoodsWrapper>> call = ApiServiceFactory.getEBusinessApi().getGoodsList(merchantId, endId);
        call.enqueue(new Callback<ApiResult<GoodsWrapper>>() {
            @Override
            public void onResponse(Call<ApiResult<GoodsWrapper>> call, Response<ApiResult<GoodsWrapper>> response) {
                // Both the dialog and the refresh animation are ended on every response, even
                // though only one of them may be showing.
                LoadingDialog.dismissDialog();
                refresh_layout.refreshComplete();

                List<Goods> goodsList = null;
                // goodsList stays null when the response or result check fails or the payload has
                // no infos.
                ApiResult<GoodsWrapper> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result)) {
                    GoodsWrapper info = result.getInfos();
                    if (info != null) {
                        goodsList = info.getFig_list();
                    }
                }
                if (TextUtils.isEmpty(endId)) {
                    // A first page replaces everything and scrolls back to the top, even when
                    // goodsList is null.
                    mAdapter.setNewData(goodsList);
                    recycler_view.scrollToPosition(0);
                } else {
                    if (goodsList != null) {
                        mAdapter.addData(goodsList);
                    }
                }
                // Paging stops for good only when a next page comes back null or empty. A page
                // with items lets the adapter request more.
                if (!TextUtils.isEmpty(endId)) {
                    if (goodsList != null && !goodsList.isEmpty()) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult<GoodsWrapper>> call, Throwable t) {
                LoadingDialog.dismissDialog();
                refresh_layout.refreshComplete();
                // On a failed page load the footer is reset with loadMoreComplete rather than
                // loadMoreEnd, so a later scroll can request the same page again.
                if (!TextUtils.isEmpty(endId)) {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }

    private void showGoodsDetailDialog(Goods currentItem, List<Goods> remainingItems) {
        GoodsDetailFragment dialogFragment = GoodsDetailFragment.newInstance(currentItem, remainingItems);
        // The child fragment manager ties the dialog to this fragment's lifecycle, and the fade
        // transition applies when it is shown.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        dialogFragment.show(ft, GoodsDetailFragment.class.getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshGoodsEvent event) {
        // Only events whose section id equals this merchant id trigger a reload. A null or empty
        // merchant id ignores every event.
        if (!TextUtils.isEmpty(mMerchantId) && mMerchantId.equals(event.getSectionId())) {
            getGoodsList(mMerchantId, "");
        }
    }
}
