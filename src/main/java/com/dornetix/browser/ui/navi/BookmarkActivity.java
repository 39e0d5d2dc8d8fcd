package com.dornetix.browser.ui.navi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.adapter.navi.SitePagerAdapter;
import com.dornetix.browser.adapter.search.SearchFragmentPagerAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.bean.navi.NaviInfo;
import com.dornetix.browser.bean.navi.SiteInfo;
import com.dornetix.browser.event.RefreshBookmarkEvent;
import com.dornetix.browser.ui.ScanActivity;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.BookmarkUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.UrlUtils;
import com.dornetix.browser.util.ViewUtils;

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
 * Bookmark and search hub, opened by every search bar and bookmark button: a search box over tabs
 * of search kinds, then the user's bookmarks. A keyword is searched in BookmarkAndSearchActivity
 * on the chosen tab; a typed web address opens in WebActivity. Opened as the home grid's
 * "热门工具" (HomeBookmark.MARK_ID_HOT_TOOLS), the hub also shows the site navigation
 * (NaviApi.getNaviInfo, one page of sites per navigation group) under the bookmarks.
 */
public class BookmarkActivity extends BaseFragmentActivity {

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @BindView(R.id.bookmark_item_container)
    LinearLayout bookmark_item_container;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.et_search_icon)
    View et_search_icon;
    @BindView(R.id.search_tabs)
    TabLayout search_tabs;

    private SitePagerAdapter mSitePagerAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BookmarkActivity.class);
        context.startActivity(intent);
    }

    /**
     * 搜索入口: showSoftKeyboard opens the keyboard on the search box.
     */
    public static void startActivity(Context context, boolean showSoftKeyboard) {
        Intent intent = new Intent(context, BookmarkActivity.class);
        intent.putExtra(Const.EXTRA_SHOW_SOFT_KEYBOARD, showSoftKeyboard);
        context.startActivity(intent);
    }

    /**
     * bookMarkId is the tapped home bookmark's mark id; HomeBookmark.MARK_ID_HOT_TOOLS adds the
     * site navigation.
     */
    public static void startActivity(Context context, int bookMarkId) {
        Intent intent = new Intent(context, BookmarkActivity.class);
        intent.putExtra(Const.EXTRA_BOOK_MARK_ID, bookMarkId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bookmark_activity;
    }

    @Override
    public void onLayoutCreated() {
        // The layout carries its own back control, tv_head_back, in place of the base header.
        hideHeaderBar();
        initView(getResources());
        // Bookmarks show at once; the site navigation arrives later from the network.
        showBookmarks();

        Intent intent = getIntent();
        // An intent without a bookmark id reads as -1 and shows no site navigation.
        if (intent.getIntExtra(Const.EXTRA_BOOK_MARK_ID, -1) == HomeBookmark.MARK_ID_HOT_TOOLS) {
            getNaviInfo();
        }
        if (intent.getBooleanExtra(Const.EXTRA_SHOW_SOFT_KEYBOARD, false)) {
            // 打开软键盘, once the window can take it.
            et_search.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.openSoftKeyboard(et_search);
                }
            }, 250);
        }
    }

    private void initView(Resources res) {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        et_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Unselected tabs show gray and the selected tab black.
        search_tabs.setTabTextColors(res.getColor(R.color.font_gray), res.getColor(R.color.font_black));
        // The tabs are BookmarkAndSearchActivity's pages, which it finds again by title.
        for (String title : SearchFragmentPagerAdapter.TITLE_LIST) {
            search_tabs.addTab(search_tabs.newTab().setText(title));
        }
    }

    /**
     * An address opens as a page; anything else is searched on the selected tab. An empty box does
     * nothing.
     */
    private void search() {
        // Text of spaces only trims to empty and is ignored.
        String text = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ViewUtils.closeSoftKeyboard(et_search);
        // UrlUtils.containsSuffix decides what counts as an address.
        if (UrlUtils.containsSuffix(text)) {
            WebActivity.startActivity(this, text);
        } else {
            TabLayout.Tab tab = search_tabs.getTabAt(search_tabs.getSelectedTabPosition());
            // With no tab selected, a null title is passed on.
            String title = tab == null || tab.getText() == null ? null : tab.getText().toString();
            BookmarkAndSearchActivity.startActivity(this, title, text);
        }
    }

    /**
     * One row per bookmark that has an address; the home grid's built-in entries (我的, 资源,
     * 热门工具...) have none and stay on the home grid.
     */
    private void showBookmarks() {
        // Rows are rebuilt from scratch each time, so repeated refresh events never add
        // duplicates.
        bookmark_item_container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final HomeBookmark bookmark : BookmarkUtils.getBookmarkWithoutMine()) {
            if (TextUtils.isEmpty(bookmark.getHtml_url())) {
                continue;
            }
            View row = inflater.inflate(R.layout.browse_history_recycle_item, bookmark_item_container, false);
            ((TextView) row.findViewById(R.id.tv_url_title)).setText(bookmark.getMark_name() == null ? "" : bookmark.getMark_name());
            ((TextView) row.findViewById(R.id.tv_url)).setText(bookmark.getHtml_url());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.startActivity(v.getContext(), bookmark.getHtml_url());
                }
            });
            bookmark_item_container.addView(row);
        }
    }

    /**
     * A bookmark saved from a page opened here shows when the user comes back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshBookmarkEvent event) {
        showBookmarks();
    }

    private void getNaviInfo() {
        ApiServiceFactory.getNaviApi().getNaviInfo().enqueue(new Callback<ApiResult<List<NaviInfo>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<NaviInfo>>> call, Response<ApiResult<List<NaviInfo>>> response) {
                ApiResult<List<NaviInfo>> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result) && result.getInfos() != null) {
                    List<List<SiteInfo>> pages = new ArrayList<>();
                    for (NaviInfo naviInfo : result.getInfos()) {
                        // Null groups and groups without sites are left out, so every page holds
                        // at least one site.
                        if (naviInfo != null && naviInfo.getMark_list() != null && !naviInfo.getMark_list().isEmpty()) {
                            pages.add(naviInfo.getMark_list());
                        }
                    }
                    // An empty list is handled by showSitePages, which then leaves the navigation
                    // hidden.
                    showSitePages(pages);
                }
            }

            @Override
            public void onFailure(Call<ApiResult<List<NaviInfo>>> call, Throwable t) {
                // A failure is only logged, and the hub shows the bookmarks alone.
                Logger.w("dev", "t:" + t);
            }
        });
    }

    private void showSitePages(List<List<SiteInfo>> pages) {
        // A reply that arrives after the user has left the hub is dropped.
        if (pages.isEmpty() || isFinishing()) {
            return;
        }
        // The pager is looked up here rather than bound, and it becomes visible only once there is
        // a page to show.
        ViewPager site_view_pager = findViewById(R.id.site_view_pager);
        mSitePagerAdapter = new SitePagerAdapter();
        site_view_pager.setAdapter(mSitePagerAdapter);
        mSitePagerAdapter.setData(pages);
        site_view_pager.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_head_back)
    public void onHeadBackClick(View view) {
        finish();
    }

    @OnClick(R.id.iv_scan)
    public void onScanClick(View view) {
        requestCodeQRCodePermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * EasyPermissions runs this again once CAMERA is granted, which opens the scanner; a refusal
     * leaves the hub as it is.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和闪光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            // Reached straight away when the permission is already held, and again through
            // @AfterPermissionGranted once it is granted.
            ScanActivity.startActivity(this);
        }
    }
}
