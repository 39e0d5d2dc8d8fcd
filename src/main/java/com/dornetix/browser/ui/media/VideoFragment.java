/*
 * Shows one video section as a pull-to-refresh list and loads it from the video API when the
 * fragment first becomes visible. The section id from the arguments picks one of two modes. "Hot"
 * and "Small" use a grouped adapter with cursor paging: each page may add a persons group and a
 * videos group, and the next request passes the last video's id. Every other id uses a flat list
 * that each load replaces whole, and a tap on a video opens VideoDetailFragment. initView must run
 * before getVideoList, because the response callbacks use the adapter it creates; pull to refresh
 * and matching RefreshVideoEvent posts both reload the first page.
 */
package com.dornetix.browser.ui.media;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.media.VideoAdapter;
import com.dornetix.browser.adapter.media.VideoVerticalAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.api.VideoApi;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.Video;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.media.VideoWrapper;
import com.dornetix.browser.event.OnScrollEvent;
import com.dornetix.browser.event.RefreshVideoEvent;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.ebusiness.GoodsDetailFragment;
import com.dornetix.browser.ui.navi.ColumnSwitchActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.EventBusUtils;
import com.dornetix.browser.util.UserUtils;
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

public class VideoFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refresh_layout)
    EasyRefreshLayout refresh_layout;

    /**
     * The section id from the arguments. It selects the adapter in initView and the request in
     * getVideoList, and is compared with the section id of each RefreshVideoEvent.
     */
    private String mVideoSiteId;
    /**
     * Created only when the section is neither Hot nor Small; otherwise it stays null.
     */
    private VideoVerticalAdapter mAdapter;
    /**
     * Created only for Hot and Small; null for every other section.
     */
    private VideoAdapter mVideoAdapter;
    /**
     * Extra top gap for the first row of the flat list, added on top of the regular row spacing.
     */
    private int firstLineSpace;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onLayoutCreated() {
        initData(getArguments());
    }

    public static VideoFragment newInstance(String videoSiteId) {
        Bundle args = new Bundle();
        args.putString(Const.EXTRA_FRAGMENT_ARGS_KEY, videoSiteId);

        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initData(Bundle bundle) {
        if (bundle != null) {
            mVideoSiteId = bundle.getString(Const.EXTRA_FRAGMENT_ARGS_KEY);
        }
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // initView has to run before the first request, because the callbacks dereference
        // whichever adapter it creates.
        initView(getContext());
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment only
        // after its first showing.
        EventBusUtils.register(this);
        getVideoList(mVideoSiteId, UserUtils.getUserId(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initView(Context context) {
        ViewUtils.disableRecyclerViewChangeAnimation(recycler_view);
        firstLineSpace = ViewUtils.dip2px(0); // 首行间距
        refresh_layout.setEnablePullToRefresh(true);
        refresh_layout.setRefreshHeadView(new EasyRefreshHeaderView(getActivity()));
        refresh_layout.setLoadMoreView(new EasyLoadMoreView(getActivity()));
        // LoadModel.NONE turns off the refresh layout's own load-more, which is why onLoadMore is
        // empty. Hot and Small page through the adapter's load-more listener instead.
        refresh_layout.setLoadMoreModel(LoadModel.NONE);
        refresh_layout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // Pull to refresh asks for the first page again (a null end ID). For Hot and Small
                // a first page replaces the list; later pages are appended with addData.
                getVideoList(mVideoSiteId, UserUtils.getUserId(), null);
            }
        });
        // The grouped mode gets no item decoration and no item click handler, unlike the flat list
        // below.
        if ("Hot".equals(mVideoSiteId) || "Small".equals(mVideoSiteId)) {
            recycler_view.setLayoutManager(new LinearLayoutManager(context));
            mVideoAdapter = new VideoAdapter(new ArrayList<VideoWrapper<Video2>>());
            mVideoAdapter.bindToRecyclerView(recycler_view);
            mVideoAdapter.setEnableLoadMore(true);
            mVideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    try {
                        // The cursor for the next page is the video_id of the last video in the
                        // last group. Example: if the last group's videos end with id v30, the
                        // request passes v30 as endID and asks for what follows it.
                        int itemCount = mVideoAdapter.getData().size();
                        if (itemCount > 0) {
                            VideoWrapper<Video2> lastGroup = mVideoAdapter.getData().get(itemCount - 1); // 拿到最后一条数据
                            // If the last group has no videos there is no cursor either, so paging
                            // ends here.
                            if (lastGroup.getFig_list() != null && lastGroup.getFig_list().size() != 0) {
                                Video2 lastVideo = lastGroup.getFig_list().get(lastGroup.getFig_list().size() - 1); // 拿到该组列表的最后一个item
                                getVideoList(mVideoSiteId, UserUtils.getUserId(), lastVideo.getVideo_id());
                            } else {
                                mVideoAdapter.loadMoreEnd();
                            }
                        } else {
                            // An empty list has no cursor to page from, so paging ends.
                            mVideoAdapter.loadMoreEnd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, recycler_view);
        } else {
            recycler_view.setLayoutManager(new LinearLayoutManager(context));
            recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                final int space = ViewUtils.dip2px(8);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int currentPosition = parent.getChildLayoutPosition(view);
                    // Example: with space at 8dp, the first row gets firstLineSpace plus 8dp above
                    // and 8dp below, and every later row 8dp above and below, so adjacent rows sit
                    // 16dp apart.
                    if (currentPosition == 0) { // 第一行多一个间距
                        outRect.set(0, firstLineSpace + space, 0, space);
                    } else {
                        outRect.set(0, space, 0, space);
                    }
                }
            });
            mAdapter = new VideoVerticalAdapter();
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Video item = mAdapter.getItem(position);
                    if (item != null) {
                        List<Video> allItems = mAdapter.getData();
                        // The dialog gets only the videos after the tapped one. Example: with five
                        // items, tapping position 2 passes items 3 and 4, while tapping position
                        // 4, the last, passes null and the dialog shows no strip. The copy is a
                        // Serializable ArrayList that no longer follows the adapter's list.
                        ArrayList<Video> remainingItems = position < allItems.size() - 1
                                ? new ArrayList<>(allItems.subList(position + 1, allItems.size())) : null;
                        showVideoDetailDialog(item, remainingItems);
                    }
                }
            });
            mAdapter.bindToRecyclerView(recycler_view);
        }

        // Added in both modes.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step posts the list's current vertical offset, tagged with this
                // fragment's position constant from ColumnSwitchActivity.
                EventBus.getDefault().post(new OnScrollEvent(ColumnSwitchActivity.VIDEO_FRAGMENT_POSITION, recyclerView.computeVerticalScrollOffset()));
            }
        });
    }

    /**
     * A null endID requests the first page, and a non-null endID requests the videos after that
     * id. Only Hot and Small send endID; other sections always fetch their whole list.
     */
    private void getVideoList(String videoSiteId, String userId, String endID) {
        Context context = getContext();
        // The loading dialog needs a context, so it is skipped while the fragment has none; the
        // callbacks call dismissDialog either way.
        if (context != null) {
            LoadingDialog.showDialog(context);
        }
        VideoApi videoApi = ApiServiceFactory.getVideoApi();
        if ("Hot".equals(videoSiteId)) {
            // Hot asks the server for pages of 5, Small for pages of 6.
            int pageSize = 5;
            videoApi.getPrivateVideoList(videoSiteId, userId, endID, pageSize)
                    .enqueue(new Callback<ApiResult<VideoWrapper<Video2>>>() {
                        @Override
                        public void onResponse(Call<ApiResult<VideoWrapper<Video2>>> call,
                                               Response<ApiResult<VideoWrapper<Video2>>> response) {
                            // The refresh and load-more spinners stop before the result is
                            // checked, so they also stop when the result is rejected.
                            LoadingDialog.dismissDialog();
                            refresh_layout.refreshComplete();
                            mVideoAdapter.loadMoreComplete();
                            ApiResult<VideoWrapper<Video2>> result = ApiUtils.checkResponse(response);
                            if (ApiUtils.checkResult(result)) {
                                VideoWrapper<Video2> info = result.getInfos();
                                if (info != null) {
                                    // A first-page response clears the list before adding groups,
                                    // so a refresh replaces the data instead of appending to it.
                                    if (endID == null) {
                                        mVideoAdapter.setNewData(new ArrayList<VideoWrapper<Video2>>());
                                    }
                                    // A page can add two groups: the persons group first, if it
                                    // has any entries, then the page's videos.
                                    if (info.getPersons_list() != null && info.getPersons_list().size() != 0) {
                                        mVideoAdapter.addData(new VideoWrapper<Video2>(info.getPersons_list())); // 添加明星推荐
                                    }
                                    if (info.getFig_list() != null && info.getFig_list().size() != 0) {
                                        mVideoAdapter.addData(new VideoWrapper<Video2>("Hot", info.getFig_list())); // 添加视频列表
                                    } else {
                                        // A page with no videos ends paging; the persons group, if
                                        // any, has already been added by then.
                                        mVideoAdapter.loadMoreEnd();
                                    }
                                } else {
                                    // A response with no infos also ends paging.
                                    mVideoAdapter.loadMoreEnd();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResult<VideoWrapper<Video2>>> call, Throwable t) {
                            LoadingDialog.dismissDialog();
                            refresh_layout.refreshComplete();
                            mVideoAdapter.loadMoreComplete();
                        }
                    });
        } else if ("Small".equals(videoSiteId)) {
            // Same handling as Hot, except that pages hold 6 and the video group is tagged
            // "Small".
            int pageSize = 6;
            videoApi.getPrivateVideoList(videoSiteId, userId, endID, pageSize)
                    .enqueue(new Callback<ApiResult<VideoWrapper<Video2>>>() {
                        @Override
                        public void onResponse(Call<ApiResult<VideoWrapper<Video2>>> call,
                                               Response<ApiResult<VideoWrapper<Video2>>> response) {
                            LoadingDialog.dismissDialog();
                            refresh_layout.refreshComplete();
                            mVideoAdapter.loadMoreComplete();
                            ApiResult<VideoWrapper<Video2>> result = ApiUtils.checkResponse(response);
                            if (ApiUtils.checkResult(result)) {
                                VideoWrapper<Video2> info = result.getInfos();
                                if (info != null) {
                                    if (endID == null) {
                                        mVideoAdapter.setNewData(new ArrayList<VideoWrapper<Video2>>());
                                    }
                                    if (info.getPersons_list() != null && info.getPersons_list().size() != 0) {
                                        mVideoAdapter.addData(new VideoWrapper<Video2>(info.getPersons_list())); // 添加明星推荐
                                    }
                                    if (info.getFig_list() != null && info.getFig_list().size() != 0) {
                                        mVideoAdapter.addData(new VideoWrapper<Video2>("Small", info.getFig_list())); // 添加视频列表
                                    } else {
                                        mVideoAdapter.loadMoreEnd();
                                    }
                                } else {
                                    mVideoAdapter.loadMoreEnd();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResult<VideoWrapper<Video2>>> call, Throwable t) {
                            LoadingDialog.dismissDialog();
                            refresh_layout.refreshComplete();
                            mVideoAdapter.loadMoreComplete();
                        }
                    });
        } else {
            // Other sections get everything in one request. The list is replaced and scrolled back
            // to the top, and there is no load-more state to reset.
            videoApi.getVideoList(videoSiteId, userId).enqueue(new Callback<ApiResult<VideoWrapper<Video>>>() {
                @Override
                public void onResponse(Call<ApiResult<VideoWrapper<Video>>> call, Response<ApiResult<VideoWrapper<Video>>> response) {
                    LoadingDialog.dismissDialog();
                    refresh_layout.refreshComplete();
                    ApiResult<VideoWrapper<Video>> result = ApiUtils.checkResponse(response);
                    if (ApiUtils.checkResult(result)) {
                        VideoWrapper<Video> info = result.getInfos();
                        if (info != null) {
                            List<Video> videoList = info.getFig_list();
                            mAdapter.setNewData(videoList);
                            recycler_view.scrollToPosition(0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResult<VideoWrapper<Video>>> call, Throwable t) {
                    LoadingDialog.dismissDialog();
                    refresh_layout.refreshComplete();
                }
            });
        }
    }

    /**
     * The dialog is shown through the child fragment manager, so it belongs to this fragment
     * rather than to the activity.
     */
    private void showVideoDetailDialog(Video currentItem, List<Video> remainingItems) {
        VideoDetailFragment dialogFragment = VideoDetailFragment.newInstance(currentItem, remainingItems);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        dialogFragment.show(ft, GoodsDetailFragment.class.getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshVideoEvent event) {
        // Reloads only when the event names this fragment's section, so one event refreshes one
        // section; an empty section id never matches.
        if (!TextUtils.isEmpty(mVideoSiteId) && mVideoSiteId.equals(event.getSectionId())) {
            getVideoList(mVideoSiteId, UserUtils.getUserId(), null);
        }
    }
}
