/*
 * Shows a scrolling home feed from the navigation API beneath a collapsing app bar, with
 * pull-to-refresh, paging, a rotating headline strip and a camera-permission check before
 * scanning. refreshHomeData empties mHomeItemList and calls getHomePage, whose callback marks
 * items section-visible, filters them by view-type string, appends them, rebuilds the ViewFlipper
 * and hands the list to HomeAdapter; getHomePageMore appends later pages with sections hidden. App
 * bar offset and list scroll position decide which toolbar shows, whether pull-to-refresh is
 * allowed and the app bar's colour scheme. Login and bookmark-refresh events, received while
 * registered between onCreate and onDestroy, trigger a full reload.
 */
package com.dornetix.browser.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.home.HomeAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.home.HomeItem;
import com.dornetix.browser.bean.home.HomePush;
import com.dornetix.browser.bean.home.HomePushWrapper;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.dialog.HomePopupDialog;
import com.dornetix.browser.event.HomePageChangeEvent;
import com.dornetix.browser.event.LoginEvent;
import com.dornetix.browser.event.RefreshBookmarkEvent;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.navi.BookmarkActivity;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.user.UserProfileActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.BookmarkUtils;
import com.dornetix.browser.util.DisplayUtils;
import com.dornetix.browser.util.EventBusUtils;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.util.ViewUtils;
import com.dornetix.browser.widget.EasyLoadMoreView;
import com.dornetix.browser.widget.EasyRefreshHeaderView;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements EasyPermissions.PermissionCallbacks so the camera permission result for the scan
 * buttons comes back to onPermissionsGranted and onPermissionsDenied.
 */
public class SecondPageFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.refresh_layout)
    EasyRefreshLayout refresh_layout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.suspending_toolbar)
    LinearLayout suspending_toolbar;
    @BindView(R.id.iv_user_profile)
    ImageView iv_user_profile;
    @BindView(R.id.ll_search_entry)
    RelativeLayout ll_search_entry;
    @BindView(R.id.iv_scan)
    ImageView iv_scan;
    @BindView(R.id.suspending_daily_recommend)
    LinearLayout suspending_daily_recommend;
    @BindView(R.id.suspending_vf_flash_news)
    ViewFlipper viewFlipper;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.blank_view)
    View blankView;

    /**
     * Last offset reported by the app bar listener: 0 when fully expanded, growing more negative
     * as the bar collapses.
     */
    private int appBarVerticalOffset = 0;

    private HomeAdapter mAdapter;
    /**
     * The one list behind the adapter, shared by every loader: refreshHomeData clears it, each
     * page appends to it and the bookmark loader inserts at index 0.
     */
    private List<HomeItem> mHomeItemList = new ArrayList<>();

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_second_page;
    }


    /**
     * initView must run before refreshHomeData, because refreshHomeData calls
     * mAdapter.notifyDataSetChanged and mAdapter is only created inside initView.
     */
    @Override
    public void onLayoutCreated() {
        DisplayUtils.initScreen(getActivity());
        hideHeaderBar();

        initData();
        StatusBarUtil.setTransparentForImageView(getActivity(), null);
        initView(getActivity());
        refreshHomeData();

    }

    /**
     * Runs on the main thread because the reload touches the adapter and views; a login changes
     * the user id sent with the home request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {

        refreshHomeData();
    }

    /**
     * A bookmark change also reloads the whole feed, not just the bookmark row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshBookmarkEvent refreshBookmarkEvent) {

        refreshHomeData();
    }

    /**
     * Clears before fetching so the response replaces the feed instead of appending to it; the
     * notify empties the screen while the request runs, and if the request fails the list stays
     * empty.
     */
    private void refreshHomeData() {
        mHomeItemList.clear();
        mAdapter.notifyDataSetChanged();
        getHomePage();
    }

    @OnClick(R.id.ll_search_entry)
    public void onSearchEntryClick(View view) {
        BookmarkActivity.startActivity(view.getContext(), true);
    }

    /**
     * Hides the collapsed toolbar and expands the bar, putting the views into the same state the
     * offset listener sets when the bar is not fully collapsed.
     */
    @OnClick(R.id.suspending_toolbar)
    public void onSuspendingToolbarClick(View view) {
        suspending_toolbar.setVisibility(View.INVISIBLE);
        app_bar_layout.setExpanded(true);
        blankView.setVisibility(View.VISIBLE);
    }

    /**
     * Both scan buttons go through the permission check, so the scanner opens only with camera
     * access.
     */
    @OnClick(R.id.iv_scan)
    public void onScanClick(View view) {
        requestCodeQRCodePermissions();
    }

    @OnClick(R.id.iv_scan_micro)
    public void onScanMicroClick(View view) {
        requestCodeQRCodePermissions();
    }

    @OnClick(R.id.home_iv_refresh)
    public void onRefreshClick(View view) {
        refreshHomeData();
    }

    @OnClick(R.id.home_iv_bookmark)
    public void onBookmarkClick(View view) {
        BookmarkActivity.startActivity(view.getContext());
    }

    /**
     * Same login check as onUserProfileClick: logged-in users see their profile, others the login
     * screen.
     */
    @OnClick(R.id.iv_user_profile_micro)
    public void onUserProfileMicroClick(View view) {
        if (UserUtils.isUserLogin()) {
            UserProfileActivity.startActivity(getActivity());
        } else {
            UserLoginActivity.startActivity(getActivity());
        }
    }

    @OnClick(R.id.tv_search_micro)
    public void tv_search_micro_click(View view) {
        try {
            // Posts a page change to index 0 for any subscriber, then expands the bar; an
            // exception from either step is printed, not rethrown.
            EventBus.getDefault().post(new HomePageChangeEvent(0));
            app_bar_layout.setExpanded(true);
            blankView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_user_profile)
    public void onUserProfileClick(View view) {
        if (UserUtils.isUserLogin()) {
            UserProfileActivity.startActivity(getActivity());
        } else {
            UserLoginActivity.startActivity(getActivity());
        }
    }

    private void initData() {
        // The push registration ID is fetched here only to be logged.
        String registerId = JPushInterface.getRegistrationID(getActivity());
        Logger.w("nora", "registerId:" + registerId);
    }

    private void initView(final Context context) {
        // Pull-to-refresh starts enabled; the offset listener below turns it off whenever the app
        // bar is not fully expanded.
        refresh_layout.setEnablePullToRefresh(true);
        refresh_layout.setRefreshHeadView(new EasyRefreshHeaderView(getActivity()));

        refresh_layout.setLoadMoreView(new EasyLoadMoreView(getActivity()));
        // Both the layout's onLoadMore and the adapter's RequestLoadMoreListener lead to
        // getHomePageMore, and a layout refresh goes through refreshHomeData.
        refresh_layout.setLoadMoreModel(LoadModel.NONE);
        refresh_layout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                getHomePageMore();
            }

            @Override
            public void onRefreshing() {
                refreshHomeData();
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 30 dp turned into pixels once, when the decoration is created, and reused for every
            // layout pass.
            final int bottomSpace = ViewUtils.dip2px(30);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The null check skips positions with no item, so such views get no extra space.
                // With five items, position 4 gets bottomSpace unless it is the often-use type,
                // and positions 0 to 3 always get 0.
                int position = parent.getChildAdapterPosition(view);
                HomeItem homeItem = mAdapter.getItem(position);
                // extra bottom space below the last item unless it is the bookmark item (type 1)
                if (homeItem != null && homeItem.getItemType() != HomeItem.VIEW_TYPE_OFTEN_USE) {
                    if (position == mAdapter.getData().size() - 1) {
                        outRect.bottom = bottomSpace;
                    } else {
                        outRect.bottom = 0;
                    }
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        // The decoration above reads mAdapter only during layout, so creating the adapter after
        // adding it is fine, as long as this runs before the first layout.
        mAdapter = new HomeAdapter(getActivity());

        // Binding attaches the adapter to recycler_view, which is what the load-more listener
        // below needs to watch the list's end.
        mAdapter.bindToRecyclerView(recycler_view);

        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getHomePageMore();
            }
        });

        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 only at full expansion, so any collapse, even 1 px, disables
                // pull-to-refresh and avoids a refresh while the bar itself is being dragged.
                appBarVerticalOffset = verticalOffset;
                if (appBarVerticalOffset >= 0) {
                    refresh_layout.setEnablePullToRefresh(true);
                } else {
                    refresh_layout.setEnablePullToRefresh(false);
                }

                // Height plus offset reaches 0 only when the whole bar has scrolled away: with a
                // 600 px bar, offset -600 gives 0 and shows the floating toolbar, while -300 gives
                // 300 and restores the blank spacer.
                if (appBarLayout.getHeight() + appBarVerticalOffset <= 0) {
                    suspending_toolbar.setVisibility(View.VISIBLE);
                    blankView.setVisibility(View.GONE);
                } else {
                    //还原浮窗
                    suspending_toolbar.setVisibility(View.INVISIBLE);
                    blankView.setVisibility(View.VISIBLE);
                }
            }
        });

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // computeVerticalScrollOffset is 0 only when the list sits at its top; this runs
                // on every scroll event, but enableAppBarSuspendedStyle returns early unless the
                // style actually changes.
                if (recyclerView.computeVerticalScrollOffset() == 0) {
                    enableAppBarSuspendedStyle(false);
                } else {
                    enableAppBarSuspendedStyle(true);
                }
                /**
                 * 如果竖向滑动时：
                 * dx 为 X方向滑动距离（ 往左滑动时 dx > 0， 往右滑动时 dx < 0）
                 * dy 为 Y方向滑动距离（向上滑动时 dy > 0， 向下滑动时 dy < 0）
                 *
                 * 如果横向滑动时:
                 * dx 不再为0
                 */

                LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
                // The cast holds because initView installs a LinearLayoutManager. The headline
                // strip shows once the first visible item is at index 2 or later: index 2 shows
                // it, index 1 hides it.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position > 1) {
                    suspending_daily_recommend.setVisibility(View.VISIBLE);
                } else {
                    suspending_daily_recommend.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Takes the message list from the first daily-recommend item in mHomeItemList and rebuilds the
     * flipper from it; the loop stops at that first match, so later such items are ignored.
     */
    private void updateUI() {
        HomePushWrapper homePushWrapper = null;
        List<HomePush> homePushList = null;
        Iterator<HomeItem> it = mHomeItemList.iterator();
        Log.d("home", "" + mHomeItemList);
        while (it.hasNext()) {
            HomeItem homeItem = it.next();
            Log.d("home", "有数据");
            // type 2: push message item
            if (homeItem.getItemType() == HomeItem.VIEW_TYPE_DAILY_RECOMMEND) {
                Log.d("home", "homePushWrapper");
                homePushWrapper = homeItem.getHomePushWrapper();
                break;
            }
        }
        if (homePushWrapper != null) {
            homePushList = homePushWrapper.getMessage_list();
            Log.d("homePushWrapper", "homePushWrapper get");
        } else {
            Log.d("homePushWrapper", "homePushWrapper is null");
        }
        // Old views are always removed, so a missing item or empty message list leaves the flipper
        // empty rather than stale.
        viewFlipper.removeAllViews();
        if (homePushList != null && !homePushList.isEmpty()) {
            for (final HomePush pushItem : homePushList) {
                if (pushItem != null) {
                    // Inflated with attachToRoot false and then added, so the flipper supplies the
                    // layout params but each view is added exactly once.
                    View flipItemView = LayoutInflater.from(getActivity()).inflate(R.layout.flash_news_flipper_item, viewFlipper, false);
                    viewFlipper.addView(flipItemView);

                    TextView tv_flash_news_title = flipItemView.findViewById(R.id.tv_flash_news_title);
                    ViewUtils.setTextView(tv_flash_news_title, pushItem.getTitle());

                    tv_flash_news_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // pushItem is captured per view, so each title opens its own push URL.
                            WebActivity.startActivity(v.getContext(), pushItem.getPush_url());
                        }
                    });
                }
            }
            viewFlipper.invalidate();
        }
    }

    /**
     * Shows the progress dialog; both callbacks hide it and end the refresh animation, so neither
     * stays up after success or failure.
     */
    private void getHomePage() {
        showProgressDialog();
        ApiServiceFactory.getNaviApi().getHomePage(UserUtils.getUserId()).enqueue(new Callback<ApiResult<List<HomeItem>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<HomeItem>>> call, Response<ApiResult<List<HomeItem>>> response) {
                hideProgressDialog();
                refresh_layout.refreshComplete();

                // Items are used only when checkResult passes; otherwise the cleared list stays
                // empty.
                ApiResult<List<HomeItem>> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result)) {
                    List<HomeItem> list = result.getInfos();
                    if (list != null) {
                        for (HomeItem item : list) {
                            // First-page items are marked section-visible before filtering; the
                            // filter keeps the same objects, so the flag survives.
                            item.setSection_visibility(true);
                        }
                        list = filterHomeItem(list);

                        if (list != null) {
                            mHomeItemList.addAll(list);
                        }
                        // UI更新
                        updateUI();
                        mAdapter.setNewData(mHomeItemList);
                    }

                }
            }

            @Override
            public void onFailure(Call<ApiResult<List<HomeItem>>> call, Throwable t) {
                hideProgressDialog();
                refresh_layout.refreshComplete();
            }
        });
    }

    /**
     * Paging needs at least two items already loaded: after a first page that filtered down to one
     * item or none, no request is sent and the load-more indicators are not reset here.
     */
    private void getHomePageMore() {
        if (mHomeItemList != null && mHomeItemList.size() >= 2) {
            ApiServiceFactory.getNaviApi().getHomePageMore(UserUtils.getUserId()).enqueue(new Callback<ApiResult<List<HomeItem>>>() {
                @Override
                public void onResponse(Call<ApiResult<List<HomeItem>>> call, Response<ApiResult<List<HomeItem>>> response) {
                    hideProgressDialog();
                    refresh_layout.refreshComplete();
                    // Both load-more indicators are finished because either the refresh layout or
                    // the adapter may have started this call.
                    refresh_layout.loadMoreComplete();
                    mAdapter.loadMoreComplete();

                    ApiResult<List<HomeItem>> result = ApiUtils.checkResponse(response);
                    if (ApiUtils.checkResult(result)) {
                        List<HomeItem> list = result.getInfos();
                        if (list != null) {
                            for (HomeItem item : list) {
                                // Appended pages hide their section headers, unlike the first
                                // page.
                                item.setSection_visibility(false);
                            }

                            list = filterHomeItem(list);
                            if (list != null) {
                                mHomeItemList.addAll(list);
                            }
                            // updateUI is not called here, so the headline strip keeps the first
                            // page's messages.
                            mAdapter.setNewData(mHomeItemList);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResult<List<HomeItem>>> call, Throwable t) {
                    hideProgressDialog();
                    refresh_layout.refreshComplete();
                    refresh_layout.loadMoreComplete();
                    mAdapter.loadMoreComplete();
                }
            });
        }
    }

    /**
     * Returns a new list with only non-null items whose view-type string is one of the seven
     * listed; a null input gives an empty list. For example, [push_message, other, null,
     * hot_video] becomes [push_message, hot_video].
     */
    private List<HomeItem> filterHomeItem(List<HomeItem> rawList) {
        List<HomeItem> list = new ArrayList<>();
        if (rawList != null) {
            for (HomeItem item : rawList) {
                if (item != null) {
                    if ("push_message".equals(item.getViewTypeString())
                            || "toutiao_article".equals(item.getViewTypeString())
                            || "toutiao_product".equals(item.getViewTypeString())
                            || "hot_video".equals(item.getViewTypeString())
                            || "brief_video".equals(item.getViewTypeString())
                            || "today_magnet".equals(item.getViewTypeString())
                            || "persons_list".equals(item.getViewTypeString())) {
                        list.add(item);
                        Log.d("itemdata", "" + list);
                    }
                }
            }
        }
        return list;
    }

    /**
     * With no stored bookmarks besides the user's own, fetches defaults, using the anonymous
     * endpoint when the user id is empty; otherwise builds the row from local bookmarks. Either
     * way the bookmark item goes to index 0.
     */
    private void getDefaultBookmark() {
        List<HomeBookmark> boommarks = BookmarkUtils.getBookmarkWithoutMine();
        if (boommarks == null || boommarks.size() == 0) {
            Call<ApiResult<List<HomeBookmark>>> request;
            if (TextUtils.isEmpty(UserUtils.getUserId())) {
                request = ApiServiceFactory.getNaviApi().getDefaultBookmarkV2();
            } else {
                request = ApiServiceFactory.getNaviApi().getDefaultBookmarkV2(UserUtils.getUserId());
            }
            request.enqueue(new Callback<ApiResult<List<HomeBookmark>>>() {
                @Override
                public void onResponse(Call<ApiResult<List<HomeBookmark>>> call, Response<ApiResult<List<HomeBookmark>>> response) {
                    ApiResult<List<HomeBookmark>> result = ApiUtils.checkResponse(response);
                    if (ApiUtils.checkResult(result)) {
                        List<HomeBookmark> info = result.getInfos();
                        if (info != null && !info.isEmpty()) {
                            HomeItem bookmarkItem;
                            // The row shows at most 100 bookmarks: 150 returned gives subList(0,
                            // 100); the full list is still what gets stored below.
                            if (info.size() > 100) {
                                bookmarkItem = new HomeItem(info.subList(0, 100));
                            } else {
                                bookmarkItem = new HomeItem(info);
                            }
                            mHomeItemList.add(0, bookmarkItem);
                            mAdapter.setNewData(mHomeItemList);

                            if (BookmarkUtils.getBookmark() == null || BookmarkUtils.getBookmark().size() == 0) {
                                // Stores every returned bookmark, walking from the last index to
                                // the first.
                                for (int i = info.size() - 1; i >= 0; i--) {
                                    BookmarkUtils.putBookmark(info.get(i));
                                }
                            } else {
                                List<HomeBookmark> homeBookmarks = BookmarkUtils.getBookmark();
                                for (int j = info.size() - 1; j >= 0; j--) {
                                    HomeBookmark homeBookmark = info.get(j);
                                    // Only bookmarks not already stored are added; contains
                                    // depends on HomeBookmark's equals.
                                    if (!homeBookmarks.contains(homeBookmark)) {
                                        BookmarkUtils.putBookmark(homeBookmark);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResult<List<HomeBookmark>>> call, Throwable t) {
                }
            });
        } else {
            // The local branch puts an entry with MARK_ID_MINE first and caps the row afterwards:
            // 120 stored plus this entry makes 121, cut to the first 100, which keep this entry.
            HomeBookmark mineHomeBookmark = new HomeBookmark();
            mineHomeBookmark.setMark_id(HomeBookmark.MARK_ID_MINE);
            mineHomeBookmark.setMark_name("我的");
            boommarks.add(0, mineHomeBookmark);
            if (boommarks.size() > 100) {
                boommarks = boommarks.subList(0, 100);
            }
            HomeItem bookmarkItem = new HomeItem(boommarks);
            mHomeItemList.add(0, bookmarkItem);
            mAdapter.setNewData(mHomeItemList);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.w("nora", "onPermissionsGranted");
        // Opens the scanner once the camera is granted.
        ScanActivity.startActivity(getActivity());
    }

    /**
     * A denial does nothing: the scanner stays closed and no message is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 传递给Easypermissons
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 请求拍照权限
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        // With the camera already granted the scanner opens at once; otherwise the request shows
        // the rationale text, and the annotation lets this method run again after a grant.
        String[] perms = {"android.permission.CAMERA"};
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(getActivity(), "扫描二维码需要打开相机和闪光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            ScanActivity.startActivity(getActivity());
        }
    }

    /**
     * Caches the current style so enableAppBarSuspendedStyle restyles only on a change; starting
     * at false, the first call with false does nothing.
     */
    private boolean isEnableAppBarSuspendedStyle = false;

    /**
     * Called from onScrolled: true once the list has left its top, false back at the top.
     */
    private synchronized void enableAppBarSuspendedStyle(boolean enable) {
        if (isEnableAppBarSuspendedStyle != enable) {
            isEnableAppBarSuspendedStyle = enable;
            if (enable) {
                // Scrolled style: translucent bar, black text, a white search box and black icons.
                // The branch below restores the transparent bar with the dark-background icons.
                app_bar_layout.setBackgroundColor(getResources().getColor(R.color.toolbar_translucent));
                tv_search.setTextColor(getResources().getColor(R.color.font_black));
                iv_scan.setImageResource(R.mipmap.ic_scan_in_dark_bg_black);
                ll_search_entry.setBackgroundResource(R.drawable.shape_search_input_white);
                tv_search.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_search_in_dark_bg_black), null, null, null);
            } else {
                app_bar_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
                tv_search.setTextColor(getResources().getColor(R.color.item_dark_text));
                iv_scan.setImageResource(R.mipmap.ic_scan_in_dark_bg);
                ll_search_entry.setBackgroundResource(R.drawable.shape_search_input);
                tv_search.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_search_in_dark_bg), null, null, null);
            }
        }
    }

    HomePopupDialog mHomePopupDialog;

    /**
     * Shows the popup only to logged-out users, creating the dialog once and reusing it.
     */
    private void showPopup() {
        if (!UserUtils.isUserLogin()) {
            if (mHomePopupDialog == null) {
                mHomePopupDialog = new HomePopupDialog(getActivity());
            }
            mHomePopupDialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the event handlers stay active
        // for the fragment's whole lifetime.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusUtils.unregister(this);
    }
}
