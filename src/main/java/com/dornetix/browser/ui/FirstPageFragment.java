/*
 * Drives the home page. On layout it shows a login popup for signed-out users, styles the status
 * bar, and wires the pull-to-refresh list, the app bar and the scroll listeners, then loads data.
 * Each load clears the shared mHomeItemList and fills it from two sources: a bookmark row put at
 * index 0, taken from local storage or fetched from the server, and a filtered list of server
 * sections, which also feeds the headline flipper. Login and bookmark events, the refresh button
 * and pull-to-refresh all re-run the same load. The QR scanner opens only once the camera
 * permission is held, with EasyPermissions handling the request and its result.
 */
package com.dornetix.browser.ui;

import android.Manifest;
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

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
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
import com.dornetix.browser.widget.MyLinearLayoutManager;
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

public class FirstPageFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.refresh_layout)
    EasyRefreshLayout refresh_layout;

    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    /**
     * Pinned recommend bar, made visible by the scroll listener once the first visible list
     * position is above 1.
     */
    @BindView(R.id.suspending_daily_recommend)
    LinearLayout suspending_daily_recommend;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.iv_scan)
    ImageView iv_scan;

    @BindView(R.id.ll_search_entry)
    RelativeLayout ll_search_entry;

    @BindView(R.id.iv_user_profile)
    ImageView iv_user_profile;
    /**
     * Holds one row per headline of the daily recommend section, and is rebuilt by updateUI on
     * every load.
     */
    @BindView(R.id.suspending_vf_flash_news)
    ViewFlipper viewFlipper;

    /**
     * Created in initView; refreshHomeData and the item decoration both use it, so initView must
     * run before the first load.
     */
    private HomeAdapter mAdapter;


    /**
     * Last AppBarLayout offset: 0 when fully expanded and negative while it collapses.
     */
    private int appBarVerticalOffset = 0;
    /**
     * Shared backing list. refreshHomeData clears it, the bookmark step inserts at index 0 and the
     * home page response appends; this same instance is handed to the adapter through setNewData.
     */
    private List<HomeItem> mHomeItemList = new ArrayList<>();


    /**
     * Created lazily and reused by showPopup.
     */
    HomePopupDialog mHomePopupDialog;

    private boolean isEnableAppBarSuspendedStyle = false;//顶栏是否处于列表滑动后的样式

    @Override
    public int getLayoutId() {
        return R.layout.fragment_first_page;
    }

    /**
     * Order matters here: initView creates mAdapter and must run before refreshHomeData, which
     * calls mAdapter.notifyDataSetChanged. The popup is shown before any data arrives.
     */
    @Override
    public void onLayoutCreated() {
        DisplayUtils.initScreen(getActivity());
        hideHeaderBar();
        showPopup(); //未登录时的首页弹框
        initData();
        StatusBarUtil.setTransparentForImageView(getActivity(), null);
        initView(getActivity());
        refreshHomeData();


    }

    /**
     * Delivered on the main thread, so the reload can touch views directly; after a login, both
     * requests send the new user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        refreshHomeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshBookmarkEvent refreshBookmarkEvent) {
        refreshHomeData();
    }

    /**
     * Empties the list and redraws before the two loads. Bookmarks always go in at index 0 and
     * sections are appended, so the bookmark row stays first whichever response returns first.
     */
    private void refreshHomeData() {
        mHomeItemList.clear();
        mAdapter.notifyDataSetChanged();
        getDefaultBookmark();
        getHomePage();
    }

    /**
     * 搜索栏点击事件
     *
     * @param view
     */
    @OnClick(R.id.ll_search_entry)
    public void onSearchEntryClick(View view) {
        // Opens the bookmark screen with the extra flag set to true; onBookmarkClick opens the
        // same screen without it.
        BookmarkActivity.startActivity(view.getContext(), true);
    }

    //扫一扫
    @OnClick(R.id.iv_scan)
    public void onScanClick(View view) {
        // Opens the scanner at once if the camera is already granted; otherwise it asks first.
        requestCodeQRCodePermissions();
    }

    //刷新
    @OnClick(R.id.home_iv_refresh)
    public void onRefreshClick(View view) {
        refreshHomeData();
    }

    //书签
    @OnClick(R.id.home_iv_bookmark)
    public void onBookmarkClick(View view) {
        BookmarkActivity.startActivity(view.getContext());
    }

    //用户头像
    @OnClick(R.id.iv_user_profile)
    public void onUserProfileClick(View view) {
        // Login state is read at click time, so the avatar leads to the profile or the login
        // screen according to the current session.
        if (UserUtils.isUserLogin()) {
            UserProfileActivity.startActivity(getActivity());
        } else {
            UserLoginActivity.startActivity(getActivity());
        }
    }
    //切换到第二页
    @OnClick(R.id.tv_second_flower)
    public void tv_second_flower_click(){
        // Posts page index 1 on the default EventBus; this fragment does not switch pages itself.
        EventBus.getDefault().post(new HomePageChangeEvent(1));
    }
    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 初始化界面
     */
    private void initView(final Context context) {
        // Pull-to-refresh starts enabled; the app bar listener below turns it off while the bar is
        // collapsed.
        refresh_layout.setEnablePullToRefresh(true);
        refresh_layout.setRefreshHeadView(new EasyRefreshHeaderView(getActivity()));
        refresh_layout.setLoadMoreView(new EasyLoadMoreView(getActivity()));
        // Load-more is turned off here and on the adapter, because the feed is loaded in one
        // request.
        refresh_layout.setLoadMoreModel(LoadModel.NONE);
        refresh_layout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                // A pull runs the full reload; refreshComplete in either getHomePage callback ends
                // the spinner.
                refreshHomeData();
            }
        });


        recycler_view.setLayoutManager(new MyLinearLayoutManager(context));
        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 30dp is converted to pixels once, when the decoration is created.
            final int bottomSpace = ViewUtils.dip2px(30);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds the bottom gap only under the last adapter item, and not when that item is
                // an often-use row. For example, with 5 items, position 4 gets 30dp and positions
                // 0 to 3 get 0.
                int position = parent.getChildAdapterPosition(view);
                HomeItem homeItem = mAdapter.getItem(position);
                if (homeItem != null && homeItem.getItemType() != HomeItem.VIEW_TYPE_OFTEN_USE &&
                        position == mAdapter.getData().size() - 1) {
                    outRect.bottom = bottomSpace;
                } else {
                    outRect.bottom = 0;
                }
            }
        });

        // The decoration above reads mAdapter only at layout time, so creating the adapter after
        // the decoration still works.
        mAdapter = new HomeAdapter(getActivity());
        mAdapter.bindToRecyclerView(recycler_view);
        mAdapter.setEnableLoadMore(false);
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A pull only refreshes when the bar is fully open. For example, an offset of -40
                // disables it and 0 enables it again.
                appBarVerticalOffset = verticalOffset;

                if (appBarVerticalOffset >= 0) refresh_layout.setEnablePullToRefresh(true);
                else refresh_layout.setEnablePullToRefresh(false);

            }
        });

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll offset of 0 means the list is at its top, so the transparent bar is
                // restored; any other offset switches to the solid style.
                if (recyclerView.computeVerticalScrollOffset() == 0) {
                    enableAppBarSuspendedStyle(false);
                } else {
                    enableAppBarSuspendedStyle(true);
                }
                // Relies on the layout manager set above being a LinearLayoutManager subtype.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                // From the third item onward (first visible position 2 or more) the pinned
                // recommend bar is shown; position 0 or 1 leaves its visibility unchanged.
                if (position > 1) {
                    suspending_daily_recommend.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Finds the first daily recommend item in mHomeItemList and rebuilds the flipper from its
     * message list. If there is no such item, or its list is null or empty, the flipper is left
     * with no views.
     */
    private void updateUI() {
        HomePushWrapper homePushWrapper = null;
        List<HomePush> homePushList = null;

        Iterator<HomeItem> it = mHomeItemList.iterator();
        Log.d("home", "" + mHomeItemList);
        while (it.hasNext()) {
            HomeItem homeItem = it.next();
            Log.d("home", "有数据");
            if (homeItem.getItemType() == HomeItem.VIEW_TYPE_DAILY_RECOMMEND) {
                Log.d("home", "homePushWrapper");
                homePushWrapper = homeItem.getHomePushWrapper();
                break;
            }
        }
        if (homePushWrapper != null) {
            homePushList = homePushWrapper.getMessage_list();
            Log.d("homePushWrapper", "homePushWrapper get");
        } else Log.d("homePushWrapper", "homePushWrapper is null");

        // Cleared first so a reload does not stack headlines from the previous load.
        viewFlipper.removeAllViews();
        if (homePushList != null && !homePushList.isEmpty()) {
            for (final HomePush pushItem : homePushList) {
                if (pushItem != null) {
                    // Inflated with attachToRoot false and then added explicitly, so each row is
                    // added exactly once.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.flash_news_flipper_item, viewFlipper, false);
                    viewFlipper.addView(view);
                    TextView tv_flash_news_title = view.findViewById(R.id.tv_flash_news_title);
                    ViewUtils.setTextView(tv_flash_news_title, pushItem.getTitle());

                    // pushItem is final, so each row's listener opens its own URL.
                    tv_flash_news_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebActivity.startActivity(v.getContext(), pushItem.getPush_url());
                        }
                    });
                }
            }
            viewFlipper.invalidate();
        }
    }

    /**
     * 获取首页数据
     */
    private void getHomePage() {
        // Both callbacks hide the dialog and end the pull-to-refresh spinner, whether or not the
        // result is usable.
        showProgressDialog();
        ApiServiceFactory.getNaviApi().getHomePage(UserUtils.getUserId()).enqueue(new Callback<ApiResult<List<HomeItem>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<HomeItem>>> call, Response<ApiResult<List<HomeItem>>> response) {
                hideProgressDialog();
                refresh_layout.refreshComplete();

                // If either check fails, the list stays as the bookmark step left it.
                ApiResult<List<HomeItem>> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result)) {
                    List<HomeItem> homeItemList = result.getInfos();
                    if (homeItemList != null) {
                        for (HomeItem homeItem : homeItemList) {
                            homeItem.setSection_visibility(true);//设置为已显示
                        }
                        // Sections are marked visible before filtering, so the kept ones carry the
                        // flag.
                        homeItemList = filterHomeItem(homeItemList);
                        if (homeItemList != null) {
                            mHomeItemList.addAll(homeItemList);
                        }
                        // updateUI runs after the append so it can find the daily recommend item
                        // among the new sections; setNewData then hands the same list to the
                        // adapter.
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
     * Keeps only non-null items whose view type string is one of seven listed values, in their
     * original order. For example, types [push_message, banner, hot_video] give [push_message,
     * hot_video]. A null or empty input yields a new empty list.
     */
    private List<HomeItem> filterHomeItem(List<HomeItem> homeItemList) {
        List<HomeItem> itemList = new ArrayList<>();
        if (homeItemList != null) {
            for (HomeItem homeItem : homeItemList) {
                if (homeItem == null) continue;
                if ("push_message".equals(homeItem.getViewTypeString())
                        || "toutiao_article".equals(homeItem.getViewTypeString())
                        || "toutiao_product".equals(homeItem.getViewTypeString())
                        || "hot_video".equals(homeItem.getViewTypeString())
                        || "brief_video".equals(homeItem.getViewTypeString())
                        || "today_magnet".equals(homeItem.getViewTypeString())
                        || "persons_list".equals(homeItem.getViewTypeString())) {
                    itemList.add(homeItem);
                    Log.d("itemdata",""+itemList);
                }
            }
        }
        return itemList;
    }

    /**
     * Uses the locally stored bookmarks when there are any. Otherwise it fetches the defaults from
     * the server, shows them and stores them locally.
     */
    private void getDefaultBookmark() {
        List<HomeBookmark> boommarks = BookmarkUtils.getBookmarkWithoutMine();
        if (boommarks != null && boommarks.size() != 0) {
            // An entry with MARK_ID_MINE is put at the front before the list is capped.
            HomeBookmark mineHomeBookmark = new HomeBookmark();
            mineHomeBookmark.setMark_id(HomeBookmark.MARK_ID_MINE);
            mineHomeBookmark.setMark_name("我的");
            boommarks.add(0, mineHomeBookmark);
            // The cap of 100 counts the front entry. For example, 120 stored bookmarks plus the
            // front entry become 100 entries, ending with the 99th stored bookmark.
            if (boommarks.size() > 100)
                boommarks = boommarks.subList(0, 100);
            HomeItem bookmarkItem = new HomeItem(boommarks);
            mHomeItemList.add(0, bookmarkItem);
            mAdapter.setNewData(mHomeItemList);
        } else {
            Call<ApiResult<List<HomeBookmark>>> request;
            // With an empty user id the request carries no id; otherwise the user's id is sent.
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
                            // Only the displayed row is capped at 100; every fetched entry is
                            // stored below.
                            if (info.size() > 100)
                                bookmarkItem = new HomeItem(info.subList(0, 100));
                            else bookmarkItem = new HomeItem(info);
                            mHomeItemList.add(0, bookmarkItem);
                            mAdapter.setNewData(mHomeItemList);

                            // Stores server entries from last to first, skipping any that
                            // contains() already finds in local storage; when local storage is
                            // empty, every entry is stored.
                            if (BookmarkUtils.getBookmark() != null && !(BookmarkUtils.getBookmark().size() == 0)) {
                                List<HomeBookmark> homeBookmarks = BookmarkUtils.getBookmark();
                                for (int j = info.size() - 1; j >= 0; j--) {
                                    HomeBookmark homeBookmark = info.get(j);
                                    if (!homeBookmarks.contains(homeBookmark))
                                        BookmarkUtils.putBookmark(homeBookmark);
                                }
                            } else {
                                for (int i = info.size() - 1; i >= 0; i--) {
                                    BookmarkUtils.putBookmark(info.get(i));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResult<List<HomeBookmark>>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Reached through EasyPermissions after a runtime grant delivered to
     * onRequestPermissionsResult.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //开启二维码扫描
        Logger.w("leo", "onPermissionsGranted");
        ScanActivity.startActivity(getActivity());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Hands the system result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied here and re-runs the method annotated for this request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Annotated so that, once the camera is granted for request code 1, EasyPermissions runs it
     * again and it takes the else branch.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            // EasyPermissions shows the rationale text if the user has declined before.
            EasyPermissions.requestPermissions(getActivity(), "扫描二维码需要打开相机和闪光灯的权限",
                    REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            //开启二维码扫描
            ScanActivity.startActivity(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to the unregister in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Applies the solid (scrolled) or transparent (top) bar style only when the requested state
     * differs from the stored flag, so repeated onScrolled calls in the same state do no work.
     */
    private synchronized void enableAppBarSuspendedStyle(boolean enable) {
        if (isEnableAppBarSuspendedStyle != enable) {
            isEnableAppBarSuspendedStyle = enable;
            if (enable) {
                app_bar_layout.setBackgroundColor(getResources().getColor(R.color.toolbar_translucent));
                tv_search.setTextColor(getResources().getColor(R.color.font_black));
                iv_scan.setImageResource(R.mipmap.ic_scan_in_dark_bg_black);
                ll_search_entry.setBackgroundResource(R.drawable.shape_search_input_white);
                tv_search.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.mipmap.ic_search_in_dark_bg_black), null, null, null);
            } else {
                app_bar_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
                tv_search.setTextColor(getResources().getColor(R.color.item_dark_text));
                iv_scan.setImageResource(R.mipmap.ic_scan_in_dark_bg);
                ll_search_entry.setBackgroundResource(R.drawable.shape_search_input);
                tv_search.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.mipmap.ic_search_in_dark_bg), null, null, null);
            }
        }
    }

    /**
     * 未登录时显示首页弹框
     */
    private void showPopup() {
        // Shown only when signed out; the dialog is created once and reused on later calls.
        if (!UserUtils.isUserLogin()) {
            if (mHomePopupDialog == null) {
                mHomePopupDialog = new HomePopupDialog(getActivity());
            }
            mHomePopupDialog.show();
        }
    }
}
