/*
 * Runs the browser's home screen: a feed list headed by a bookmark item, a collapsing app bar with
 * a floating toolbar, push-notification routing, QR scanning and Huawei push registration.
 * mHomeItemList is the one list behind the adapter. refreshHomeData clears it and starts two
 * independent async loads: getDefaultBookmark inserts the bookmark item at index 0, and
 * getHomePage appends filtered feed items. Each load passes the same list object to setNewData.
 * The app bar offset listener, the scroll listener and dispatchTouchEvent share
 * appBarVerticalOffset to decide when the floating toolbar shows. onLayoutCreated must call
 * initView before refreshHomeData, because refreshHomeData uses mAdapter, which initView creates.
 */
package com.dornetix.browser.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.google.gson.Gson;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.home.HomeAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.home.HomeItem;
import com.dornetix.browser.bean.home.HomePush;
import com.dornetix.browser.bean.home.HomePushWrapper;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.dialog.HomePopupDialog;
import com.dornetix.browser.event.LoginEvent;
import com.dornetix.browser.event.RefreshBookmarkEvent;
import com.dornetix.browser.push.HuaweiPushReceiver;
import com.dornetix.browser.push.JPushExtra;
import com.dornetix.browser.push.JPushReceiver;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.navi.BookmarkActivity;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.user.UserProfileActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.BookmarkUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.DisplayUtils;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.RomUtils;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.util.ViewUtils;
import com.dornetix.browser.widget.EasyLoadMoreView;
import com.dornetix.browser.widget.EasyRefreshHeaderView;
import com.dornetix.browser.widget.LibToast;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for EasyPermissions results and for the Huawei client's
 * connect, suspend and fail events.
 */
public class MainActivity extends BaseFragmentActivity implements EasyPermissions.PermissionCallbacks,
        HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {


    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    @BindView(R.id.refresh_layout)
    EasyRefreshLayout refresh_layout;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.iv_user_profile)
    ImageView iv_user_profile;

    @BindView(R.id.suspending_toolbar)
    LinearLayout suspending_toolbar;

    @BindView(R.id.blank_view)
    View blankView;

    @BindView(R.id.suspending_daily_recommend)
    LinearLayout suspending_daily_recommend;

    @BindView(R.id.iv_scan)
    ImageView iv_scan;

    @BindView(R.id.tv_search)
    TextView tv_search;

    @BindView(R.id.ll_search_entry)
    RelativeLayout ll_search_entry;

    private HomeAdapter mAdapter;

    /**
     * Last offset reported by the AppBarLayout listener. It is 0 when fully expanded and more
     * negative as the bar collapses. dispatchTouchEvent reads it to tell whether the bar is fully
     * hidden.
     */
    private int appBarVerticalOffset = 0;
    /**
     * Y position in pixels of the last ACTION_DOWN, compared with ACTION_UP to spot a downward
     * drag.
     */
    private float downPointY;

    // 扫码
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    /**
     * Backing list for the home adapter. The bookmark item, when present, is kept at index 0 and
     * feed items follow it. It is cleared on every refresh and refilled by asynchronous callbacks.
     */
    private List<HomeItem> mHomeItemList = new ArrayList<>();


    @Override
    public void onLayoutCreated() {
        // Screen metrics are initialised before any view setup that might depend on them.
        DisplayUtils.initScreen(this);

        // The login popup and the launch intent's push payload are handled before the feed is
        // built. The push may start another activity on top of this one.
        hideHeaderBar();
        // 首页弹框
        showPopup();
        // 推送
        handlePush(getIntent());

        initData();
        // A null view here makes the status bar transparent without offsetting a specific image
        // view.
        StatusBarUtil.setTransparentForImageView(this, null);

        // initView must run before refreshHomeData, which calls mAdapter.notifyDataSetChanged and
        // would hit a null adapter otherwise.
        initView(this);

        // 获取首页数据
        refreshHomeData();

        // The Huawei client is only built on EMUI. On other ROMs mHuaweiApiClient stays null, and
        // the connection callbacks below never fire.
        if (RomUtils.isEmui()) {
            mHuaweiApiClient = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mHuaweiApiClient.connect();
        }
        // Only the presence of the extra is checked, not its value. A logged-in user goes straight
        // to the profile in auto-upload mode, anyone else to the login screen.
        if (getIntent().hasExtra(Const.EXTRA_AUTO_TO_UPLOAD)) {
            if (UserUtils.isUserLogin()) {
                UserProfileActivity.startActivityWithAutoUpload(this);
            } else {
                UserLoginActivity.startActivity(this);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * After a login or logout the feed is reloaded for the new user id. Push registration with
     * both JPush and Huawei follows the new login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        refreshHomeData();

        if (loginEvent.isLoginStatus()) {
            JPushReceiver.registerDevice();
            HuaweiPushReceiver.registerHuaweiDevice();
        } else {
            JPushReceiver.unregisterDevice();
            HuaweiPushReceiver.unregisterHuaweiDevice();
        }
    }

    /**
     * Any bookmark change reloads the whole home list, so the bookmark item at index 0 is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshBookmarkEvent refreshBookmarkEvent) {
        refreshHomeData();
    }

    /**
     * 刷新首页的数据 等同于下拉刷新
     */
    private void refreshHomeData() {
        // Clearing and notifying first empties the screen. The two loads below then rebuild the
        // list in whatever order their responses arrive. Because the bookmark item is always
        // inserted at index 0, it ends up first either way.
        mHomeItemList.clear();
        mAdapter.notifyDataSetChanged();

        getDefaultBookmark();
        getHomePage();
    }

    /**
     * 搜索入口
     *
     * @param view
     */
    @OnClick(R.id.ll_search_entry)
    public void onSearchEntryClick(View view) {
        BookmarkActivity.startActivity(view.getContext(), true);
    }

    /**
     * Performs immediately the same state change the offset listener makes for an expanded bar:
     * hide the floating toolbar, show the blank spacer.
     */
    @OnClick(R.id.suspending_toolbar)
    public void onSuspendingToolbarClick(View view) {
        suspending_toolbar.setVisibility(View.INVISIBLE);
        app_bar_layout.setExpanded(true);
        blankView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_scan)
    public void onScanClick(View view) {
        requestCodeQRCodePermissions();
    }

    /**
     * 扫一扫
     *
     * @param view 扫一扫按钮
     */
    @OnClick(R.id.iv_scan_micro)
    public void onScanMicroClick(View view) {
        requestCodeQRCodePermissions();
    }

    /**
     * 刷新
     *
     * @param view 刷新
     */
    @OnClick(R.id.home_iv_refresh)
    public void onRefreshClick(View view) {
        refreshHomeData();
    }

    @OnClick(R.id.home_iv_bookmark)
    public void onBookmarkClick(View view) {
        BookmarkActivity.startActivity(view.getContext());
    }

    /**
     * 个人中心入口
     *
     * @param view
     */
    @OnClick(R.id.iv_user_profile_micro)
    public void onUserProfileMicroClick(View view) {
        if (UserUtils.isUserLogin()) {
            UserProfileActivity.startActivity(this);
        } else {
            UserLoginActivity.startActivity(this);
        }
    }

    @OnClick({R.id.tv_search_micro})
    public void tv_search_micro_click(View view) {
        try {
            // The list is scrolled to the top before the bar expands, so the search entry inside
            // the expanded bar comes back into view. Any exception is only printed.
            recycler_view.scrollToPosition(0);
            app_bar_layout.setExpanded(true);
            blankView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 个人中心入口
     *
     * @param view
     */
    @OnClick(R.id.iv_user_profile)
    public void onUserProfileClick(View view) {
        if (UserUtils.isUserLogin()) {
            UserProfileActivity.startActivity(this);
        } else {
            UserLoginActivity.startActivity(this);
        }
    }

    /*For Jpush*/
    private void initData() {
        // Only logs the JPush registration id. Nothing here stores it.
        String registerId = JPushInterface.getRegistrationID(this);
        Logger.w("devlog", "registerId:" + registerId);
    }

    private void initView(Context context) {
        // Pull-to-refresh starts enabled. The offset listener later turns it off whenever the app
        // bar is not fully expanded.
        refresh_layout.setEnablePullToRefresh(true);
        refresh_layout.setRefreshHeadView(new EasyRefreshHeaderView(this));
        refresh_layout.setLoadMoreView(new EasyLoadMoreView(this));

        // 禁用加载更多
        refresh_layout.setLoadMoreModel(LoadModel.NONE);

        // Both refresh paths funnel into the same methods as the buttons. onRefreshing rebuilds
        // the whole list, and onLoadMore appends another page.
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
            // 30dp converted once to pixels when the decoration is created, not on every layout
            // pass.
            final int bottomSpace = ViewUtils.dip2px(30);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);


                // Only the last feed item gets bottom padding. For example, with 5 items the item
                // at position 4 gets a bottomSpace gap and positions 0 to 3 get 0. The bookmark
                // item and a null item always get 0, even if the bookmark item is the only item.
                int position = parent.getChildAdapterPosition(view);

                HomeItem homeItem = mAdapter.getItem(position);

                // 书签位置要特殊对待
                if (homeItem == null || homeItem.getItemType() == HomeItem.VIEW_TYPE_OFTEN_USE) {
                    outRect.bottom = 0;
                } else if (position == mAdapter.getData().size() - 1) {
                    outRect.bottom = bottomSpace;
                } else {
                    outRect.bottom = 0;
                }
            }
        });

        // The adapter is created after the decoration is added, but the decoration only reads
        // mAdapter during layout, which happens after this assignment.
        mAdapter = new HomeAdapter(this);
        mAdapter.bindToRecyclerView(recycler_view);
        // Load-more is wired to two sources, this adapter listener and the refresh layout. That is
        // why getHomePageMore finishes loading on both.
        mAdapter.setEnableLoadMore(true);
        // 加入加载更多的监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getHomePageMore();
            }
        });

        // appbar的监听
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offsets run from 0 when expanded to minus the bar height when fully collapsed.
                // Pull-to-refresh is allowed only at 0, so a pull gesture expands the bar first
                // instead of refreshing mid-collapse.
                appBarVerticalOffset = verticalOffset;

                if (appBarVerticalOffset >= 0) {
                    refresh_layout.setEnablePullToRefresh(true);
                } else {
                    refresh_layout.setEnablePullToRefresh(false);
                }

                // Height plus offset is the visible part of the bar. For example, a 400px bar at
                // offset -400 gives 0, so it is fully collapsed and the floating toolbar replaces
                // the blank spacer. At offset -399 one pixel is still visible and the toolbar
                // stays hidden.
                if (appBarLayout.getHeight() + appBarVerticalOffset <= 0) {
                    suspending_toolbar.setVisibility(View.VISIBLE);
                    blankView.setVisibility(View.GONE);
                } else {
                    suspending_toolbar.setVisibility(View.INVISIBLE);
                    blankView.setVisibility(View.VISIBLE);
                }
            }
        });

        // recyclerview的监听
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A scroll offset of 0 means the list is at its very top, so the bar returns to
                // its transparent style. Any scroll away switches to the solid style.
                // enableAppBarSuspendedStyle ignores repeated requests for the same state.
                if (recyclerView.computeVerticalScrollOffset() == 0) {
                    enableAppBarSuspendedStyle(false);
                } else {
                    enableAppBarSuspendedStyle(true);
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
                // The floating daily-recommend strip appears once the first visible item is at
                // position 2 or later. At positions 0 or 1 it is hidden but keeps its space, since
                // INVISIBLE is used.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position > 1) {
                    suspending_daily_recommend.setVisibility(View.VISIBLE);
                } else {
                    suspending_daily_recommend.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    // 更新悬浮栏的快讯
    private void updateUI() {
        // Only the first daily-recommend item in the list supplies the flash news. Later ones are
        // ignored because of the break.
        HomePushWrapper homePushWrapper = null;
        List<HomePush> homePushList = null;

        Log.d("home", "" + mHomeItemList);
        for (HomeItem homeItem : mHomeItemList) {
            Log.d("home", "有数据");
            if (homeItem.getItemType() == HomeItem.VIEW_TYPE_DAILY_RECOMMEND) {
                Log.d("home", "homePushWrapper");
                homePushWrapper = homeItem.getHomePushWrapper();
                break;// 获取第一个就ok
            }
        }

        if (homePushWrapper != null) {
            homePushList = homePushWrapper.getMessage_list();
            Log.d("homePushWrapper", "homePushWrapper get");
        } else {
            Log.d("homePushWrapper", "homePushWrapper is null");
        }

        ViewFlipper viewFlipper = findViewById(R.id.suspending_vf_flash_news);
        // The flipper is emptied first so a refresh never stacks old headlines. When no message
        // list is found it stays empty.
        viewFlipper.removeAllViews();

        if (homePushList != null && !homePushList.isEmpty()) {
            for (HomePush pushItem : homePushList) {
                if (pushItem == null) {
                    continue;
                }

                // Each non-null push becomes one flipper page. Its title opens the push's URL in
                // WebActivity when tapped, and the URL is captured per item by the click listener.
                View flipItemView = LayoutInflater.from(this).inflate(R.layout.flash_news_flipper_item, viewFlipper, false);

                viewFlipper.addView(flipItemView);
                TextView tv_flash_news_title = flipItemView.findViewById(R.id.tv_flash_news_title);
                ViewUtils.setTextView(tv_flash_news_title, pushItem.getTitle());

                tv_flash_news_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebActivity.startActivity(v.getContext(), pushItem.getPush_url());
                    }
                });
            }

            viewFlipper.invalidate();
        }

    }


    /**
     * 获取首页
     */
    private void getHomePage() {
        // Feed requests are sent with the current user id, so the same call returns per-user
        // content after login.
        showProgressDialog();

        ApiServiceFactory.getNaviApi().getHomePage(UserUtils.getUserId()).enqueue(new Callback<ApiResult<List<HomeItem>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<HomeItem>>> call, Response<ApiResult<List<HomeItem>>> response) {
                hideProgressDialog();
                // The progress dialog and the pull-to-refresh spinner are cleared on both success
                // and failure, before the result is inspected.
                refresh_layout.refreshComplete();

                ApiResult<List<HomeItem>> result = ApiUtils.checkResponse(response);

                if (ApiUtils.checkResult(result)) {
                    List<HomeItem> list = result.getInfos();
                    if (list != null) {
                        for (HomeItem item : list) {
                            // First-page items are marked with visible section headers. Items from
                            // getHomePageMore are marked false, so only the first page shows
                            // section titles.
                            item.setSection_visibility(true);
                        }
                        list = filterHomeItem(list);
                        // 获取到首页数据 就组装新的HomeItem
                        if (list != null) {
                            mHomeItemList.addAll(list);
                        }
                        // updateUI runs after the new items are added, so the flash news comes
                        // from the freshly loaded daily-recommend item. Only the first page
                        // refreshes the flash news.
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
     * 加载更多
     */
    private void getHomePageMore() {
        // 第一个HomeItem是书签 没法上拉加载
        if (mHomeItemList == null || mHomeItemList.size() < 2) {
            // After a refresh the list holds at most the bookmark item until the first page
            // arrives. Requiring two or more items keeps load-more from running before any feed
            // content exists.
            return;
        }

        ApiServiceFactory.getNaviApi().getHomePageMore(UserUtils.getUserId()).enqueue(new Callback<ApiResult<List<HomeItem>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<HomeItem>>> call, Response<ApiResult<List<HomeItem>>> response) {
                hideProgressDialog();
                refresh_layout.refreshComplete();
                // Load-more can come from either the refresh layout or the adapter. Both are told
                // loading finished, along with the refresh spinner, on success and on failure.
                refresh_layout.loadMoreComplete();
                mAdapter.loadMoreComplete();

                ApiResult<List<HomeItem>> result = ApiUtils.checkResponse(response);

                if (ApiUtils.checkResult(result)) {
                    List<HomeItem> list = result.getInfos();
                    if (list != null) {
                        for (HomeItem item : list) {
                            item.setSection_visibility(false);
                        }

                        list = filterHomeItem(list);
                        // 获取到首页数据 就组装新的HomeItem
                        if (list != null) {
                            mHomeItemList.addAll(list);
                        }
                        // New items are appended to the same list and the whole list is handed to
                        // the adapter again.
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


    /**
     * 只保留首页支持显示的item类型
     */
    private List<HomeItem> filterHomeItem(List<HomeItem> rawList) {
        // Returns a new list holding only items whose view-type string is one of the seven listed
        // types. Null entries and unknown types are dropped. A null input yields an empty list,
        // never null.
        List<HomeItem> list = new ArrayList<>();
        if (rawList != null) {
            for (HomeItem item : rawList) {
                if (item == null) {
                    continue;
                }

                if ("push_message".equals(item.getViewTypeString()) || "toutiao_article".equals(item.getViewTypeString()) ||
                        "toutiao_product".equals(item.getViewTypeString()) || "hot_video".equals(item.getViewTypeString()) ||
                        "brief_video".equals(item.getViewTypeString()) || "today_magnet".equals(item.getViewTypeString()) ||
                        "persons_list".equals(item.getViewTypeString())) {

                    list.add(item);
                    Log.d("itemdata", "" + list);

                }
            }
        }
        return list;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the activity is brought back with a new intent, the push payload in that intent is
        // handled the same way as at launch.
        super.onNewIntent(intent);

        // 推送
        handlePush(intent);
    }

    /**
     * 处理推送
     */
    private void handlePush(Intent intent) {
        if (intent != null) {
            //极光推送
            if (intent.hasExtra("JPUSH_EXTRA")) {
                // 处理我们自己的push
                String extra = intent.getStringExtra("JPUSH_EXTRA");

                JPushExtra jPushExtra = null;

                try {
                    // The extra is JSON. A parse failure is only logged and leaves jPushExtra
                    // null, so the push is ignored.
                    jPushExtra = new Gson().fromJson(extra, JPushExtra.class);
                } catch (Exception e) {
                    Logger.e("devlog", "e:" + e);
                }

                if (jPushExtra != null) {
                    // openURL opens the payload's html_url in WebActivity. openUserHomePage opens
                    // the profile only when logged in. Any other action does nothing.
                    if ("openURL".equals(jPushExtra.getAction())) {
                        WebActivity.startActivity(this, jPushExtra.getHtml_url());
                    } else if ("openUserHomePage".equals(jPushExtra.getAction())) {
                        if (UserUtils.isUserLogin()) {
                            UserProfileActivity.startActivity(this);
                        }

                    }
                }
            }

            //华为推送（跟极光推送逻辑差不多）
            if (getString(R.string.huawei_push_scheme).equals(intent.getScheme())) {
                Uri uri = intent.getData();

                if (getString(R.string.huawei_push_host_news).equals(uri.getHost())) {
                    String huaweiPushUrl = intent.getStringExtra("HUAWEI_PUSH_URL");
                    // An empty or missing URL extra skips opening the web page.
                    if (!TextUtils.isEmpty(huaweiPushUrl)) {
                        WebActivity.startActivity(this, huaweiPushUrl);
                    }
                } else if (getString(R.string.huawei_push_host_user).equals(uri.getHost())) {
                    if (UserUtils.isUserLogin()) {
                        UserProfileActivity.startActivity(this);
                    }
                }
            }
        }
    }


    // 本地有书签就直接显示 否则获取默认书签
    private void getDefaultBookmark() {
        // The locally stored bookmarks, without the "mine" entry, decide the path. A non-empty
        // list is shown immediately. Otherwise defaults are fetched from the server.
        List<HomeBookmark> boommarks = BookmarkUtils.getBookmarkWithoutMine();

        if (boommarks == null || boommarks.size() == 0) {
            Call<ApiResult<List<HomeBookmark>>> request;

            // The user-specific request is used only when a user id is present.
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
                            // 组装书签数据

                            HomeItem bookmarkItem;
                            // 最多只显示100个
                            if (info.size() > 100) {
                                // Only the first 100 server bookmarks are displayed. For example,
                                // 130 returned shows 0 to 99, while the full 130 are still saved
                                // locally below.
                                bookmarkItem = new HomeItem(info.subList(0, 100));
                            } else {
                                bookmarkItem = new HomeItem(info);
                            }


                            //第一个HomeItem就是书签item
                            mHomeItemList.add(0, bookmarkItem);
                            mAdapter.setNewData(mHomeItemList);


                            // 保存书签到本地 本地已有的不重复保存
                            if (BookmarkUtils.getBookmark() == null || BookmarkUtils.getBookmark().size() == 0) {
                                // The list is walked from last to first, so the first server
                                // bookmark is the last one passed to putBookmark.
                                for (int i = info.size() - 1; i >= 0; i--) {
                                    BookmarkUtils.putBookmark(info.get(i));
                                }

                            } else {
                                List<HomeBookmark> homeBookmarks = BookmarkUtils.getBookmark();
                                for (int j = info.size() - 1; j >= 0; j--) {
                                    HomeBookmark homeBookmark = info.get(j);
                                    // contains relies on HomeBookmark equality to skip bookmarks
                                    // already stored locally, so a second fetch does not duplicate
                                    // entries.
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
            // 第一个书签是"我的"
            HomeBookmark mineHomeBookmark = new HomeBookmark();
            // A synthetic "mine" entry is inserted at the front of local bookmarks. The server
            // path adds no such entry.
            mineHomeBookmark.setMark_id(HomeBookmark.MARK_ID_MINE);
            mineHomeBookmark.setMark_name("我的");
            boommarks.add(0, mineHomeBookmark);
            // 最多只显示100个
            if (boommarks.size() > 100) {
                // The cap applies after "mine" is inserted. For example, 120 local bookmarks
                // become 121 and are cut to 100: "mine" plus the first 99 local ones.
                boommarks = boommarks.subList(0, 100);
            }
            HomeItem bookmarkItem = new HomeItem(boommarks);
            mHomeItemList.add(0, bookmarkItem);
            mAdapter.setNewData(mHomeItemList);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.w("devlog", "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results so EasyPermissions can call this activity's callbacks and re-run the
        // @AfterPermissionGranted method once the camera is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Without the camera permission this method requests it and returns. After the grant,
     * EasyPermissions calls it again via the annotation, and this time it opens ScanActivity.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和闪光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            ScanActivity.startActivity(this);
        }
    }

    /*华为推送部分代码*/

    HuaweiApiClient mHuaweiApiClient;
    /**
     * Request code that ties resolveError's screen to its result in onActivityResult.
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    @Override
    public void onConnected() {
        Logger.w("devlog", "HuaweiApiClient 连接成功");
        // A push token can only be requested on a connected client, so it is fetched here on every
        // successful connection.
        getTokenAsync(mHuaweiApiClient);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is retried unless the activity is finishing. Each later
        // successful reconnect calls onConnected again and fetches a new token.
        if (!isFinishing()) {
            mHuaweiApiClient.connect();
        }
        Logger.w("devlog", "HuaweiApiClient 连接断开");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.i("devlog", "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());

        // Only errors the HMS library marks as user-resolvable are handled. The resolution screen
        // is posted to the main looper and its outcome comes back to onActivityResult under
        // REQUEST_HMS_RESOLVE_ERROR.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {

            final int errorCode = connectionResult.getErrorCode();

            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HuaweiApiAvailability.getInstance().resolveError(MainActivity.this, errorCode, REQUEST_HMS_RESOLVE_ERROR);
                }
            });

        }
    }

    private void getTokenAsync(HuaweiApiClient client) {
        if (client == null) {
            return;
        }

        // When not connected this only starts a connection. The token is then requested from
        // onConnected once the connection succeeds, not here.
        if (!client.isConnected()) {
            Logger.i("devlog", "获取token失败，原因：HuaweiApiClient未连接");
            client.connect();
        } else {
            Logger.i("devlog", "异步接口获取push token");

            PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);

            tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult result) {
                    // The token is received asynchronously and handed to HuaweiPushReceiver to
                    // keep.
                    HuaweiPushReceiver.keepToken(result.getToken());
                }
            });
        }
    }

    /**
     * Intent extra key read from the HMS resolution result.
     */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理HMS错误解决的结果
        if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra reads as 0 and takes the resolved branch. Per the log messages,
                // 0 means resolved and triggers a reconnect unless already connecting or
                // connected, 13 means the user cancelled, and 8 means an internal error that
                // retrying can fix.
                int result = data.getIntExtra(EXTRA_RESULT, 0);
                if (result == 0) {
                    Logger.w("devlog", "错误成功解决");
                    //判断连接状态，发起重连
                    if (!mHuaweiApiClient.isConnecting() && !mHuaweiApiClient.isConnected()) {
                        mHuaweiApiClient.connect();
                    }
                } else if (result == 13) {
                    Logger.w("devlog", "解决错误过程被用户取消");
                } else if (result == 8) {
                    Logger.w("devlog", "发生内部错误，重试可以解决");
                } else {
                    Logger.w("devlog", "未知返回码");
                }
            } else {
                Logger.w("devlog", "调用解决方案发生错误");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 分发触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Records where a touch starts. The event is always passed on to super, so these checks
        // never consume touches.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPointY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 向下拉
            if (app_bar_layout.getHeight() + appBarVerticalOffset <= 0 && ev.getY() - downPointY > 200) {
                suspending_toolbar.setVisibility(View.INVISIBLE);
                app_bar_layout.setExpanded(true);
                blankView.setVisibility(View.VISIBLE);
            }
        }


        return super.dispatchTouchEvent(ev);
    }

    /**
     * The style currently applied. It starts false, so a first call with false changes nothing.
     */
    private boolean isEnableAppBarSuspendedStyle = false;

    // 启用折叠样式
    private synchronized void enableAppBarSuspendedStyle(boolean enable) {
        // Colours and icons are applied only when the requested style differs from the current
        // one, so repeated scroll events do not redo the work.
        if (isEnableAppBarSuspendedStyle != enable) {
            isEnableAppBarSuspendedStyle = enable;
            if (enable) {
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

    /**
     * Time of the last back press that showed the exit toast. 0 makes the first press always show
     * the toast.
     */
    private long exitTime = 0L;

    // 两秒内再按一次退出程序
    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. For example, a press at t=10000 then t=11500 gives
        // 1500 and the app exits, while t=12500 gives 2500 and shows the toast again. Exiting
        // finishes the activity and then ends the process with System.exit(0).
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            LibToast.show("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
            super.onBackPressed();
        }
    }


    HomePopupDialog mHomePopupDialog;

    /**
     * 首页弹框
     */
    private void showPopup() {
        // The home popup shows only to users who are not logged in. The dialog is created once and
        // reused on later calls.
        if (!UserUtils.isUserLogin()) {
            if (mHomePopupDialog == null) {
                mHomePopupDialog = new HomePopupDialog(this);
            }

            mHomePopupDialog.show();
        }
    }

}
