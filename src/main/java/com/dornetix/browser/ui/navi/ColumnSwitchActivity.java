/*
 * Shows three column pages (news, e-business, video) in a paging container, switched or refreshed
 * through an arc menu that opens from a floating button. Launch extras choose the starting page
 * and a news site id that the pager adapter passes to the news and video fragments. The app bar's
 * offset listener records how far the bar has collapsed and posts that state on the event bus.
 * OnScrollEvent posts from the bus switch the header between a translucent and a transparent look.
 * A touch hook re-expands a collapsed bar, and the scan icon asks for camera permission before it
 * opens the scanner.
 */
package com.dornetix.browser.ui.navi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.event.ChangeColorEvent;
import com.dornetix.browser.event.ColumnSwitchAppBarChangeListener;
import com.dornetix.browser.event.OnScrollEvent;
import com.dornetix.browser.event.RefreshColumnEvent;
import com.dornetix.browser.ui.ScanActivity;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.ebusiness.EBusinessGroupFragment;
import com.dornetix.browser.ui.media.VideoGroupFragment;
import com.dornetix.browser.ui.news.NewsSitesGroupFragment;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.widget.NoScrollViewPager;
import com.jaeger.library.StatusBarUtil;
import com.ogaclejapan.arclayout.Arc;
import com.ogaclejapan.arclayout.ArcLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ColumnSwitchActivity extends BaseFragmentActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Page indices shared by the adapter's getItem, the arc menu buttons and refreshArcMenu; all
     * three must stay in step and below getCount().
     */
    public final static int NEWS_FRAGMENT_POSITION = 0;
    public final static int E_BUSINESS_FRAGMENT_POSITION = 1;
    public final static int VIDEO_FRAGMENT_POSITION = 2;

    @BindView(R.id.view_pager)
    NoScrollViewPager view_pager;
    @BindView(R.id.iv_floating_btn)
    View iv_floating_btn;
    @BindView(R.id.arc_layout)
    ArcLayout arc_layout;
    @BindView(R.id.arc_main_menu)
    View arc_main_menu;
    @BindView(R.id.arc_main_menu_click_delegate)
    View arc_main_menu_click_delegate;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.iv_scan)
    ImageView iv_scan;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.ll_search_entry)
    RelativeLayout ll_search_entry;
    @BindView(R.id.arc_menu_news)
    Button arc_menu_news;
    @BindView(R.id.arc_menu_ebusiness)
    Button arc_menu_ebusiness;
    @BindView(R.id.arc_menu_video)
    Button arc_menu_video;

    private String mNewsSiteId;
    private int mFragmentPosition;
    /**
     * Y of the last ACTION_DOWN seen by dispatchTouchEvent, compared against the Y of the
     * following ACTION_UP.
     */
    private float downPointY;
    /**
     * Latest offset from the AppBarLayout listener, 0 when expanded and negative as the bar
     * collapses; height plus this value at or below 0 is the collapse test used by both the
     * listener and dispatchTouchEvent.
     */
    private int appBarVerticalOffset = 0;
    /**
     * Current header style, so enableAppBarSuspendedStyle restyles views only when the requested
     * style differs.
     */
    private boolean isEnableAppBarSuspendedStyle = false;
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @Override
    public int getLayoutId() {
        return R.layout.section_news_activity;
    }

    @Override
    public void onLayoutCreated() {
        // initData must run before initView, because the adapter is built with mNewsSiteId and the
        // starting page comes from mFragmentPosition.
        initData(getIntent());
        hideHeaderBar();
        StatusBarUtil.setTransparentForImageView(this, null);
        initView(this);
    }

    /**
     * No site id is put here, so initData reads mNewsSiteId as null for launches made through this
     * overload.
     */
    public static void startActivity(Context context, int fragmentPosition) {
        Intent intent = new Intent(context, ColumnSwitchActivity.class);
        intent.putExtra(Const.EXTRA_FRAGMENT_POSITION, fragmentPosition);
        context.startActivity(intent);
    }

    /**
     * newsSiteId may be null and is passed through unchanged to the news and video fragments.
     */
    public static void startActivity(Context context, int fragmentPosition, @Nullable String newsSiteId) {
        Intent intent = new Intent(context, ColumnSwitchActivity.class);
        intent.putExtra(Const.EXTRA_FRAGMENT_POSITION, fragmentPosition);
        intent.putExtra(Const.EXTRA_NEWS_SITE_ID, newsSiteId);
        context.startActivity(intent);
    }

    private void initData(Intent intent) {
        if (intent != null) {
            // A missing position defaults to 0, the news page; values outside the pager's range
            // are dropped later by the guard in initView.
            this.mFragmentPosition = intent.getIntExtra(Const.EXTRA_FRAGMENT_POSITION, 0);
            this.mNewsSiteId = intent.getStringExtra(Const.EXTRA_NEWS_SITE_ID);
        }
    }

    @OnClick(R.id.iv_floating_btn)
    public void onFloatingButtonClick(View view) {
        showArcMenu(true);
    }

    @OnClick(R.id.arc_layout)
    public void onArcLayoutClick(View view) {
        showArcMenu(false);
    }

    @OnClick(R.id.home_iv_bookmark)
    public void onBookmarkClick(View view) {
        BookmarkActivity.startActivity(view.getContext());
    }

    @OnClick(R.id.home_iv_back)
    public void home_iv_back_click(View view) {
        finish();
    }

    /**
     * true hides the floating button and shows the arc layout, main menu and click delegate; false
     * reverses all four, so exactly one of the button or the menu is visible.
     */
    private void showArcMenu(boolean archMenuVisible) {
        iv_floating_btn.setVisibility(archMenuVisible ? View.INVISIBLE : View.VISIBLE);
        arc_layout.setVisibility(archMenuVisible ? View.VISIBLE : View.INVISIBLE);
        arc_main_menu.setVisibility(archMenuVisible ? View.VISIBLE : View.INVISIBLE);
        arc_main_menu_click_delegate.setVisibility(!archMenuVisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * All three buttons are first reset to their unselected images and then one is highlighted; a
     * position outside 0–2 leaves all three unselected.
     */
    private void refreshArcMenu(int currentPosition) {
        arc_menu_news.setBackgroundResource(R.mipmap.arc_menu_news_selected_false);
        arc_menu_ebusiness.setBackgroundResource(R.mipmap.arc_menu_ebusiness_selected_false);
        arc_menu_video.setBackgroundResource(R.mipmap.arc_menu_video_selected_false);
        switch (currentPosition) {
            case NEWS_FRAGMENT_POSITION:
                arc_menu_news.setBackgroundResource(R.mipmap.arc_menu_news_selected_true);
                break;
            case E_BUSINESS_FRAGMENT_POSITION:
                arc_menu_ebusiness.setBackgroundResource(R.mipmap.arc_menu_ebusiness_selected_true);
                break;
            case VIDEO_FRAGMENT_POSITION:
                arc_menu_video.setBackgroundResource(R.mipmap.arc_menu_video_selected_true);
                break;
            default:
                break;
        }
    }

    /**
     * Every menu click closes the menu first; a click on the click delegate falls to default and
     * only closes it.
     */
    @OnClick({R.id.arc_main_menu_click_delegate, R.id.arc_menu_news, R.id.arc_menu_ebusiness, R.id.arc_menu_video,
            R.id.arc_menu_refresh})
    public void onArcMenuClick(View view) {
        showArcMenu(false);
        switch (view.getId()) {
            case R.id.arc_menu_news:
                view_pager.setCurrentItem(NEWS_FRAGMENT_POSITION);
                break;
            case R.id.arc_menu_ebusiness:
                view_pager.setCurrentItem(E_BUSINESS_FRAGMENT_POSITION);
                break;
            case R.id.arc_menu_video:
                view_pager.setCurrentItem(VIDEO_FRAGMENT_POSITION);
                break;
            case R.id.arc_menu_refresh:
                // The event carries the current page index so subscribers can tell which column
                // the refresh is meant for.
                EventBus.getDefault().post(new RefreshColumnEvent(view_pager.getCurrentItem()));
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick(View view) {
        finish();
    }

    @OnClick(R.id.ll_search_entry)
    public void onSearchEntryClick(View view) {
        BookmarkActivity.startActivity(view.getContext());
    }

    @OnClick(R.id.iv_scan)
    public void onScanClick(View view) {
        requestCodeQRCodePermissions();
    }

    private void initView(Context context) {
        NaviFragmentPagerAdapter adapter = new NaviFragmentPagerAdapter(getSupportFragmentManager(), mNewsSiteId);
        view_pager.setAdapter(adapter);
        // Registered before setCurrentItem below, so a jump to a non-zero starting page already
        // updates the highlighted arc button.
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                refreshArcMenu(position);
            }
        });

        final int itemCount = adapter.getCount();
        // With 3 pages the limit becomes 2, keeping every page alive; with the default limit of 1,
        // a move from page 0 to page 2 would let page 0 be torn down.
        if (itemCount > 2) {
            view_pager.setOffscreenPageLimit(itemCount - 1);
        }

        // Keeps a bad extra from reaching the pager: a position of 5 or -1 is ignored and the
        // pager stays on its first page.
        if (mFragmentPosition > -1 && mFragmentPosition < itemCount) {
            view_pager.setCurrentItem(mFragmentPosition);
        }

        arc_layout.setArc(Arc.BOTTOM_RIGHT);
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarVerticalOffset = verticalOffset;
                // Example: height 150 and offset -150 give 0, posting false (collapsed); offset
                // -100 gives 50, posting true. An event is posted on every offset callback, not
                // only when the state changes.
                if (appBarLayout.getHeight() + appBarVerticalOffset <= 0) {
                    EventBus.getDefault().post(new ColumnSwitchAppBarChangeListener(false));
                } else {
                    EventBus.getDefault().post(new ColumnSwitchAppBarChangeListener(true));
                }
            }
        });
    }

    //*******************************掃描相關***************************************

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.w("rowan", "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs the method annotated for this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * After a grant for this code, EasyPermissions calls this method again; the permission check
     * then passes and the scanner opens without another tap.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和闪光灯的权限",
                    REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            ScanActivity.startActivity(this);
        }
    }

    //*******************************反弹相关***************************************

    /**
     * 标题栏收起时，向下滑动超过 200 像素则重新展开标题栏
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: down at y 300 and up at y 550 move 250 pixels, so a collapsed bar expands; an
        // up at 450 moves only 150 and does nothing. Every event still goes to super, so child
        // views receive the touch either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPointY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (app_bar_layout.getHeight() + appBarVerticalOffset <= 0 && ev.getY() - downPointY > 200) {
                app_bar_layout.setExpanded(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static, so it keeps no reference to the activity; the site id is fixed when the adapter is
     * built.
     */
    private static class NaviFragmentPagerAdapter extends FragmentPagerAdapter {
        private String newsSiteId;

        public NaviFragmentPagerAdapter(FragmentManager fm, String newsSiteId) {
            super(fm);
            this.newsSiteId = newsSiteId;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0–2 return null; getCount returning 3 keeps the pager from
            // requesting them.
            BaseFragment fragment = null;
            switch (position) {
                case NEWS_FRAGMENT_POSITION:
                    fragment = NewsSitesGroupFragment.newInstance(newsSiteId);
                    break;
                case E_BUSINESS_FRAGMENT_POSITION:
                    fragment = EBusinessGroupFragment.newInstance();
                    break;
                case VIDEO_FRAGMENT_POSITION:
                    fragment = VideoGroupFragment.newInstance(newsSiteId);
                    break;

                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the number of position constants; initView uses it for the offscreen
            // limit and for range-checking the starting page.
            return 3;
        }
    }

    //*******************************标题变色相关***************************************

    private synchronized void enableAppBarSuspendedStyle(boolean enable) {
        // Repeated scroll events in the same state do nothing here; synchronized makes the flag's
        // check and update one step.
        if (isEnableAppBarSuspendedStyle != enable) {
            isEnableAppBarSuspendedStyle = enable;
            // true gives a translucent bar with black close, search and scan icons and a white
            // search box; false gives a transparent bar with the other icon set. Each branch also
            // posts the matching text colour as a ChangeColorEvent.
            if (enable) {
                app_bar_layout.setBackgroundColor(getResources().getColor(R.color.toolbar_translucent));
                iv_close.setImageResource(R.mipmap.ic_head_close_black);
                tv_search.setTextColor(getResources().getColor(R.color.font_black));
                tv_search.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_search_in_dark_bg_black), null, null, null);
                iv_scan.setImageResource(R.mipmap.ic_scan_in_dark_bg_black);
                ll_search_entry.setBackgroundResource(R.drawable.shape_search_input_white);
                EventBus.getDefault().post(new ChangeColorEvent(getResources().getColor(R.color.font_black)));
            } else {
                app_bar_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
                iv_close.setImageResource(R.mipmap.ic_head_close);
                tv_search.setTextColor(getResources().getColor(R.color.item_dark_text));
                tv_search.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_search_in_dark_bg), null, null, null);
                iv_scan.setImageResource(R.mipmap.ic_scan_in_dark_bg);
                ll_search_entry.setBackgroundResource(R.drawable.shape_search_input);
                EventBus.getDefault().post(new ChangeColorEvent(getResources().getColor(R.color.tab_text_color)));
            }
        }
    }

    /**
     * 监听当前页面的滚动距离，切换标题栏样式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnScrollEvent(OnScrollEvent event) {
        // Events from a page other than the one shown are ignored; an offset of exactly 0 restores
        // the transparent style, and any other value, negative included, selects the translucent
        // one.
        if (event.getFragmentPosition() == view_pager.getCurrentItem()) {
            if (event.getVerticalScrollOffset() == 0) {
                enableAppBarSuspendedStyle(false);
            } else {
                enableAppBarSuspendedStyle(true);
            }
        }
    }
}
