/*
 * Hosts two pages, bookmarks and browse history, in a pager whose page is chosen through a
 * segmented radio group. An optional bookmark id comes in as an intent extra and is passed on to
 * SearchActivity when the search entry is tapped. The scan button goes through an EasyPermissions
 * camera check. With permission it opens ScanActivity at once; otherwise it requests permission.
 * Once that result is forwarded through onRequestPermissionsResult and granted, the annotated
 * request method runs again and opens the scanner.
 */
package com.dornetix.browser.ui.navi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.ui.ScanActivity;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.search.SearchActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.widget.NoScrollViewPager;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class BookmarkTabActivity extends BaseFragmentActivity implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @BindView(R.id.bookmark_history_segment) SegmentedGroup bookmark_history_segment;
    @BindView(R.id.btn_bookmark) RadioButton btn_bookmark;
    @BindView(R.id.view_pager) NoScrollViewPager view_pager;

    /**
     * -1 means no bookmark id. It is both the initial value and the fallback when reading the
     * extra, so an extra of -1 behaves like no extra.
     */
    private int mBookmarkId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.bookmark_tab_activty;
    }

    @Override
    public void onLayoutCreated() {
        // Intent data is read before view setup, so mBookmarkId is set before any click can reach
        // onSearchEntryClick.
        initData(getIntent());
        initView();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BookmarkTabActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int bookMarkId) {
        Intent intent = new Intent(context, BookmarkTabActivity.class);
        intent.putExtra(Const.EXTRA_BOOK_MARK_ID, bookMarkId);
        context.startActivity(intent);
    }

    private void initData(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra(Const.EXTRA_BOOK_MARK_ID)) {
                mBookmarkId = intent.getIntExtra(Const.EXTRA_BOOK_MARK_ID, -1);
            }
        }
    }

    private void initView() {
        hideHeaderBar();
        // The button is checked before the listener is attached, so this does not move the pager;
        // the pager starts on page 0 anyway, which matches.
        btn_bookmark.setChecked(true);
        bookmark_history_segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Segment ids map to pager positions 0 and 1, the order MyFragmentPagerAdapter
                // builds its pages in; any other id is ignored.
                switch (checkedId) {
                    case R.id.btn_bookmark:
                        view_pager.setCurrentItem(0);
                        break;

                    case R.id.btn_browse_history:
                        view_pager.setCurrentItem(1);
                        break;
                }
            }
        });
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(fragmentPagerAdapter);
    }

    @OnClick(R.id.tv_head_back)
    public void onHeadBackClick(View view) {
        finish();
    }

    @OnClick(R.id.ll_search_entry)
    public void onSearchEntryClick(View view) {
        if (mBookmarkId != -1) {
            SearchActivity.startActivity(view.getContext(), mBookmarkId);
        } else {
            SearchActivity.startActivity(view.getContext());
        }
    }

    @OnClick(R.id.iv_scan)
    public void onScanClick(View view) {
        requestCodeQRCodePermissions();
    }

    /**
     * Static, so it holds no reference to the activity. Page 0 is a BookmarkFragment and page 1 a
     * BrowseHistoryFragment. FragmentPagerAdapter calls getItem only when the fragment manager
     * does not already hold that page's fragment.
     */
    private static class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = BookmarkFragment.newInstance();
                    break;

                case 1:
                    fragment = BrowseHistoryFragment.newInstance();
                    break;

                default:
                    fragment = new Fragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem and the two segment buttons.
            return 2;
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; opening the scanner after a grant is left to the @AfterPermissionGranted
        // method.
        Logger.w("dev", "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding the result lets EasyPermissions call the permission callbacks and rerun the
        // annotated request method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The annotation makes EasyPermissions call this method again after the request is granted, so
     * the scanner opens on that path.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(BookmarkTabActivity.this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和闪光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            ScanActivity.startActivity(this);
        }
    }

}
