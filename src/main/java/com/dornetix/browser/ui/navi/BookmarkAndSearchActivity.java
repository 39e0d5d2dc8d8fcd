/*
 * Hosts a tabbed search screen, with a search box and scan button in a collapsing app bar above a
 * ViewPager of search result pages. Typed keywords reach the pages as OnSearchRefreshEvent posts
 * on EventBus, tagged with the current page index. Scroll reports come back as OnScrollEvent and
 * switch the app bar between a transparent and a tinted style. Launch extras pick the starting
 * page and an initial keyword, and initData fires one refresh on open. Touch dispatch and an
 * offset listener share appBarVerticalOffset to show a small pinned toolbar while the bar is
 * collapsed and to re-expand the bar on a downward drag.
 */
package com.dornetix.browser.ui.navi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.SearchFragmentPagerAdapter;
import com.dornetix.browser.event.OnScrollEvent;
import com.dornetix.browser.event.OnSearchRefreshEvent;
import com.dornetix.browser.ui.ScanActivity;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.UrlUtils;
import com.dornetix.browser.util.ViewUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class BookmarkAndSearchActivity extends BaseFragmentActivity implements EasyPermissions.PermissionCallbacks{

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    @BindView(R.id.parent_search_result)
    View parent_search_result;
    @BindView(R.id.search_tabs)
    TabLayout search_tabs;
    @BindView(R.id.search_fragment_view_pager)
    ViewPager search_fragment_view_pager;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.suspending_toolbar)
    LinearLayout suspending_toolbar;

    @BindView(R.id.tv_head_back)
    ImageView tv_head_back;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.iv_scan)
    ImageView iv_scan;

    @BindView(R.id.ll_search_entry)
    LinearLayout ll_search_entry;

    /**
     * Page to show first. It stays 0 unless the bookmark-id extra matches a tab title, and
     * setupViewPager reapplies it on every rebuild.
     */
    int defaultPagePosition = 0;
    /**
     * Last offset reported by the app bar: 0 when fully expanded and negative as it collapses.
     * dispatchTouchEvent reads it to tell whether the bar is off screen.
     */
    private int appBarVerticalOffset = 0;
    /**
     * Style currently applied to the app bar, so enableAppBarSuspendedStyle repaints only when the
     * wanted style differs.
     */
    private boolean isEnableAppBarSuspendedStyle = false;

    /**
     * Y of the latest ACTION_DOWN, compared on ACTION_UP to measure a downward drag.
     */
    private float downPointY;

    @Override
    public int getLayoutId() {
        return R.layout.bookmark_search_activty;
    }
    @Override
    public void onLayoutCreated() {
        StatusBarUtil.setTransparentForImageView(this, null);
        // initView must run before initData, since initData selects a page on the adapter initView
        // installs and sets text that initView's watcher reacts to.
        this.initView();
        this.initData(this.getIntent());
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BookmarkAndSearchActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String keyword) {
        startActivity(context, null, keyword);
    }

    /**
     * Each extra is put only when non-empty, so initData's hasExtra checks skip null or blank
     * values.
     */
    public static void startActivity(Context context, String defaultMark, String keyword) {
        Intent intent = new Intent(context, BookmarkAndSearchActivity.class);
        if (!TextUtils.isEmpty(defaultMark)) {
            intent.putExtra(Const.EXTRA_BOOK_MARK_ID, defaultMark);
        }
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra(Const.EXTRA_BOOK_MARK_KEYWORD, keyword);
        }
        context.startActivity(intent);
    }

    private void initView() {
        hideHeaderBar();
        et_search.clearFocus();
        // On the keyboard's search key, this closes the keyboard, asks the current page to search
        // for the typed text and shows the results panel. Returning false leaves the action
        // unconsumed, so the editor's default handling still runs.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = v.getText().toString();
                    ViewUtils.closeSoftKeyboard(et_search);
                    EventBus.getDefault().post(new OnSearchRefreshEvent(search_fragment_view_pager.getCurrentItem(), keywords));
                    BookmarkAndSearchActivity.this.onSearchStateChange(true);
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text that UrlUtils.containsSuffix accepts is treated as an address: the
                // box is cleared and the text is opened in WebActivity. Clearing fires this
                // watcher again with empty text, which the isEmpty check stops, so only one page
                // opens.
                String text = s.toString().trim();
                if (!TextUtils.isEmpty(text) && UrlUtils.containsSuffix(text)) {
                    et_search.setText("");
                    WebActivity.startActivity(BookmarkAndSearchActivity.this, text);
                }
            }
        });

        // Builds the pager with an empty keyword before the tabs, because setupWithViewPager takes
        // its tab list from the adapter.
        setupViewPager("");
        setupTabLayout(getResources());

        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarVerticalOffset = verticalOffset;
                // Height plus offset reaches 0 only once the bar has scrolled fully away; for
                // example, height 300 and offset -300 give 0, so the pinned toolbar shows.
                // Otherwise the toolbar is hidden but keeps its space.
                if (appBarLayout.getHeight() + appBarVerticalOffset <=0){
                    suspending_toolbar.setVisibility(View.VISIBLE);
                }else{
                    suspending_toolbar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initData(Intent intent) {
        if (intent != null && intent.hasExtra(Const.EXTRA_BOOK_MARK_ID)) {
            String defaultMark = intent.getStringExtra(Const.EXTRA_BOOK_MARK_ID);
            // An index of -1 means no tab title matched, so the previous position, 0 at start, is
            // kept.
            int index = SearchFragmentPagerAdapter.getIndexByTitle(defaultMark);
            if (index != -1) {
                defaultPagePosition = index;
            }
            search_fragment_view_pager.setCurrentItem(defaultPagePosition);
        }
        if (intent != null && intent.hasExtra(Const.EXTRA_BOOK_MARK_KEYWORD)) {
            String keywords = intent.getStringExtra(Const.EXTRA_BOOK_MARK_KEYWORD);
            if (!TextUtils.isEmpty(keywords)) {
                // Setting the text runs the watcher first, so a keyword that looks like an address
                // opens WebActivity and clears the box.
                et_search.setText(keywords);
                // Rebuilds the pager and tabs with a new adapter carrying the keyword.
                // setupViewPager restores defaultPagePosition, so the chosen page survives the
                // rebuild.
                setupViewPager(keywords);
                setupTabLayout(getResources());
            }
        }
        // Runs one search for the current page on open, even with an empty box, and shows the
        // results panel.
        this.onHeadRefreshClick();
    }

    @OnClick(R.id.tv_head_back)
    public void onHeadBackClick(View view) {
        finish();
    }

    @OnClick(R.id.tv_head_back_micro)
    public void onHeadBackMicroClick(View view) {
        finish();
    }

    /**
     * Called from initData. It reads the box, hides the keyboard, shows the results panel and
     * posts the refresh for the current page index.
     */
    public void onHeadRefreshClick() {
        String keywords = et_search.getText().toString();
        ViewUtils.closeSoftKeyboard(et_search);
        this.onSearchStateChange(true);
        EventBus.getDefault().post(new OnSearchRefreshEvent(search_fragment_view_pager.getCurrentItem(), keywords));
    }

    @OnClick(R.id.iv_scan)
    public void onScanClick(View view) {
        requestCodeQRCodePermissions();
    }

    @OnClick(R.id.iv_scan_micro)
    public void onScanMicroClick(View view) {
        requestCodeQRCodePermissions();
    }

    private void setupViewPager(String keywords) {
        SearchFragmentPagerAdapter fragmentAdapter = new SearchFragmentPagerAdapter(getSupportFragmentManager(), keywords);
        search_fragment_view_pager.setAdapter(fragmentAdapter);
        // A limit of count minus one keeps every page alive; for example, 4 pages give a limit of
        // 3. ViewPager raises a value below 1 to 1.
        search_fragment_view_pager.setOffscreenPageLimit(fragmentAdapter.getCount() - 1);
        search_fragment_view_pager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewUtils.closeSoftKeyboard(et_search);
                }
            }
        });
        search_fragment_view_pager.setCurrentItem(defaultPagePosition);
    }

    /**
     * INVISIBLE rather than GONE keeps the panel's space in the layout while it is hidden.
     */
    private void onSearchStateChange(boolean canSearch) {
        if (canSearch) {
            parent_search_result.setVisibility(View.VISIBLE);
        } else {
            parent_search_result.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns whether the results panel should be visible after a press. It is true when the press
     * falls strictly inside the focused EditText's window bounds; otherwise it is the panel's
     * current visibility. So a press elsewhere closes the keyboard but never hides results already
     * shown.
     */
    private boolean isFocusOnInput(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            // 获取输入框当前的location位置
            int left = location[0];
            int top = location[1];
            // Example: location (40, 100) and size 600x80 give right 640 and bottom 180, so a
            // press at x 700 is outside.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 判断点击点是否在editText之内
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return true;
            } else {
                ViewUtils.closeSoftKeyboard(et_search);
                return parent_search_result.getVisibility() == View.VISIBLE;
            }
        } else {
            ViewUtils.closeSoftKeyboard(et_search);
            return parent_search_result.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText
            View view = getCurrentFocus();
            boolean canSearch = isFocusOnInput(view, ev);
            onSearchStateChange(canSearch);

            // Recorded on every press, whatever the app bar state, for the drag check on release.
            downPointY =  ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 顶部固定的搜索条正在显示时
            if (app_bar_layout.getHeight() + appBarVerticalOffset <=0) {
                // The threshold is in raw pixels: a press at y 500 released at y 750 gives 250 and
                // expands the bar, while a 150 pixel drag does nothing.
                if (ev.getY() - downPointY > 200) {  //用户向下滑动中，则需要展开顶部固定的搜索条
                    suspending_toolbar.setVisibility(View.INVISIBLE);
                    app_bar_layout.setExpanded(true);
                }
            }
        }
        // The event always goes on to super, so child views still receive every touch examined
        // above.
        return super.dispatchTouchEvent(ev);
    }

    // 设置TabLayout样式
    private void setupTabLayout(@NonNull final Resources resources) {
        // Selected tabs switch to 19dip bold text and unselected ones go back to 16dip normal
        // text, both in tab_text_color.
        search_tabs.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 选中了tab的逻辑
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                    tvTabName.setTextColor(resources.getColor(R.color.tab_text_color));
                    TextPaint tp = tvTabName.getPaint();
                    tp.setFakeBoldText(true);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 未选中tab的逻辑
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tvTabName.setTextColor(resources.getColor(R.color.tab_text_color));
                    TextPaint tp = tvTabName.getPaint();
                    tp.setFakeBoldText(false);
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // A transparent indicator leaves text size and weight as the only selection cue.
        search_tabs.setSelectedTabIndicatorColor(resources.getColor(R.color.transparent));
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom views
        // below must be applied after it.
        search_tabs.setupWithViewPager(search_fragment_view_pager);
        for (int i = 0; i < search_tabs.getTabCount(); i++) {
            TabLayout.Tab tab = search_tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_news_section);
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setText(tab.getText());
                    tvTabName.setTextColor(resources.getColor(R.color.item_dark_text));
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    // The listener reacts only to later changes, so the tab of the current page
                    // gets its selected look here.
                    if (i == search_fragment_view_pager.getCurrentItem()) {
                        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                        TextPaint textPaint = tvTabName.getPaint();
                        textPaint.setFakeBoldText(true);
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.w(Const.LOG_TAG, "onPermissionsGranted");
    }

    /**
     * Nothing is done on denial, so the scanner simply does not open.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * EasyPermissions dispatches the result to the callbacks below and re-invokes the annotated
     * method once the requested permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs again after the permission is granted, which opens the scanner; onPermissionsGranted
     * leaves that to this method.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        // Without camera permission the system request is made with a rationale message; with it,
        // the scanner opens at once.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和闪光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            ScanActivity.startActivity(this);
        }
    }

    @OnClick(R.id.suspending_toolbar)
    public void onSuspendingToolbarClick(View view) {
        // Hides the pinned toolbar and expands the app bar, the same step a long downward drag
        // takes in dispatchTouchEvent.
        suspending_toolbar.setVisibility(View.INVISIBLE);
        app_bar_layout.setExpanded(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnScrollEvent(OnScrollEvent message) {
        // Scroll reports from other pages are ignored, so only the visible page drives the bar
        // style.
        if (message.getFragmentPosition() == search_fragment_view_pager.getCurrentItem()) {
            // An offset of 0 means the page is at its top and gets the transparent style; any
            // other offset gets the tinted one.
            if (message.getVerticalScrollOffset() == 0) {
                enableAppBarSuspendedStyle(false);
            } else {
                enableAppBarSuspendedStyle(true);
            }
        }
    }

    private synchronized void enableAppBarSuspendedStyle(boolean enable) {
        // Repeated events with the same state stop here without repainting.
        if (isEnableAppBarSuspendedStyle != enable) {
            isEnableAppBarSuspendedStyle = enable;
            if (enable) {
                app_bar_layout.setBackgroundColor(getResources().getColor(R.color.toolbar_translucent));

                tv_head_back.setImageResource(R.mipmap.ic_head_close_black);
                et_search.setTextColor(getResources().getColor(R.color.font_black));
                et_search.setHintTextColor(getResources().getColor(R.color.font_black)); // 更改提示文字颜色
                iv_scan.setImageResource(R.mipmap.ic_scan_in_dark_bg_black);
                ll_search_entry.setBackgroundResource(R.drawable.shape_search_input_white);
                // Overrides every tab's text colour, the selected tab included, so tab colours
                // follow the bar style until a tab is next selected or unselected.
                for (int i = 0; i < search_tabs.getTabCount(); i++) {
                    TabLayout.Tab tab = search_tabs.getTabAt(i);
                    if (tab != null) {
                        View tabView = tab.getCustomView();
                        if (tabView != null) {
                            TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                            tvTabName.setTextColor(getResources().getColor(R.color.font_black));
                        }
                    }
                }
            } else {
                app_bar_layout.setBackgroundColor(getResources().getColor(R.color.transparent));

                tv_head_back.setImageResource(R.mipmap.ic_head_close);
                et_search.setTextColor(getResources().getColor(R.color.item_dark_text));
                et_search.setHintTextColor(getResources().getColor(R.color.item_dark_text)); // 更改提示文字颜色
                iv_scan.setImageResource(R.mipmap.ic_scan_in_dark_bg);
                ll_search_entry.setBackgroundResource(R.drawable.shape_search_input);
                for (int i = 0; i < search_tabs.getTabCount(); i++) {
                    TabLayout.Tab tab = search_tabs.getTabAt(i);
                    if (tab != null) {
                        View tabView = tab.getCustomView();
                        if (tabView != null) {
                            TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                            tvTabName.setTextColor(getResources().getColor(R.color.item_dark_text));
                        }
                    }
                }
            }
        }
    }
}
