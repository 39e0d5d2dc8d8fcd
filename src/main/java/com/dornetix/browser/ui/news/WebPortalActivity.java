/*
 * Shows a site's portal: a header with the site's logo, name and a banner of top stories, above a
 * tab strip and a pager with one WebPortalFragment per news section. On creation it reads the site
 * and section ids from the intent, builds the pager and tabs, registers on the event bus and
 * downloads the section list. The response fills the pager, selects the tab for the requested
 * section and restyles each tab. Header content arrives through UpdateTopNewsEvent, which caches
 * the WebPortal per page position so that page changes and the site button can reuse it. The scan
 * button first requests camera permission and then opens ScanActivity.
 */
package com.dornetix.browser.ui.news;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.navi.NewsGroup;
import com.dornetix.browser.bean.news.PortalNews;
import com.dornetix.browser.bean.news.TopNews;
import com.dornetix.browser.bean.news.WebPortal;
import com.dornetix.browser.event.UpdateTopNewsEvent;
import com.dornetix.browser.ui.ScanActivity;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.navi.BookmarkActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.EventBusUtils;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.ViewUtils;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

import jp.wasabeef.picasso.transformations.ColorFilterTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebPortalActivity extends BaseFragmentActivity implements EasyPermissions.PermissionCallbacks {
    private static final String EXTRA_KEY_SITE_ID = "EXTRA_KEY_SITE_ID";
    private static final String EXTRA_NEWS_SECTION_ID = "EXTRA_NEWS_SECTION_ID";

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @BindView(R.id.iv_site_logo)
    ImageView iv_site_logo;
    @BindView(R.id.tv_site_name)
    TextView tv_site_name;
    @BindView(R.id.navi_tabs)
    TabLayout navi_tabs;
    @BindView(R.id.navi_viewpager)
    ViewPager navi_viewpager;
    @BindView(R.id.banner)
    XBanner banner;

    /**
     * WebPortal per pager position, filled only by UpdateTopNewsEvent. Positions not yet reported
     * return null and leave the header unchanged.
     */
    private SparseArray<WebPortal> mWebPortalArray = new SparseArray<>();

    private String mSiteId;
    private String mNewsSectionId;

    private Resources mResources;

    private NaviTabAdapter mViewPagerAdapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
     */
    public static void startActivity(Context context, String siteId, String newsSectionId) {
        Intent intent = new Intent(context, WebPortalActivity.class);
        intent.putExtra(EXTRA_KEY_SITE_ID, siteId);
        intent.putExtra(EXTRA_NEWS_SECTION_ID, newsSectionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_portal_activity2;
    }

    @Override
    public void onLayoutCreated() {
        // initData must run before initView because the pager adapter takes mSiteId at
        // construction. mResources must be set before the request because setupTabLayout uses it
        // inside the response callback.
        initData(getIntent());

        hideHeaderBar();
        StatusBarUtil.setTransparentForImageView(this, null);
        mResources = getResources();

        initView(this);
        EventBusUtils.register(this);

        getNewsGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @OnClick({R.id.iv_head_back1, R.id.iv_head_back2})
    public void onHeadBackClick1(View view) {
        finish();
    }

    @OnClick(R.id.header_left_layout)
    public void onHeadBackClick2(View view) {
        finish();
    }

    @OnClick(R.id.header_right_layout)
    public void onSearchClick(View view) {
        BookmarkActivity.startActivity(this);
    }


    @OnClick(R.id.iv_head_web_site)
    public void onHeadWebSiteClick(View view) {
        // Uses the cached portal of the current page; nothing opens if that page has not reported
        // its portal yet or its site URL is empty.
        WebPortal webPortal = mWebPortalArray.get(navi_viewpager.getCurrentItem(), null);
        if (webPortal != null) {
            String siteUrl = webPortal.getSite_url();
            if (!TextUtils.isEmpty(siteUrl)) {
                ViewUtils.forwardWebActivity(view.getContext(), siteUrl);
            }
        }
    }

    @OnClick(R.id.iv_scan)
    public void onScanClick(View v) {
        // Goes through the permission check; ScanActivity starts only while the camera permission
        // is held.
        requestCodeQRCodePermissions();
    }

    private void initData(Intent intent) {
        if (intent != null) {
            mSiteId = intent.getStringExtra(EXTRA_KEY_SITE_ID);
            mNewsSectionId = intent.getStringExtra(EXTRA_NEWS_SECTION_ID);
        }
    }

    private void initView(Context context) {
        mViewPagerAdapter = new NaviTabAdapter(getSupportFragmentManager(), mSiteId);
        navi_viewpager.setAdapter(mViewPagerAdapter);
        // On paging, the header is redrawn from the new page's cached portal, if one has arrived.
        navi_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                WebPortal webPortal = mWebPortalArray.get(position, null);
                if (webPortal != null) {
                    setTopNews(webPortal);
                }
            }
        });

        navi_tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        Resources resources = context.getResources();
        navi_tabs.setTabTextColors(resources.getColor(R.color.font_gray), resources.getColor(R.color.font_black));
        // Selected tabs grow to 16dp and unselected ones return to 14dp. Colour and bold stay the
        // same in both states, so size alone marks the selection. Only tabs whose custom view
        // setupTabLayout installed are affected.
        navi_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tvTabName.setTextColor(resources.getColor(R.color.font_black));
                    TextPaint tp = tvTabName.getPaint();
                    tp.setFakeBoldText(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tvTabName.setTextColor(resources.getColor(R.color.font_black));
                    TextPaint tp = tvTabName.getPaint();
                    tp.setFakeBoldText(true);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs are generated from the adapter's page titles; setupTabLayout later swaps each one
        // for a custom view.
        navi_tabs.setupWithViewPager(navi_viewpager);

    }

    /**
     * Always sets the logo and name. The banner is refilled only when the first non-null article
     * with cell type 1 carries a non-empty top-news list; otherwise the banner keeps its earlier
     * data.
     */
    public void setTopNews(WebPortal webPortal) {
        if (webPortal == null) {
            return;
        }

        ViewUtils.loadImageByPicasso(this, iv_site_logo, webPortal.getCover_url(),
                R.color.transparent, R.color.transparent);
        ViewUtils.setTextView(tv_site_name, webPortal.getSite_name());

        List<PortalNews> portalNewsList = webPortal.getArticles();
        if (portalNewsList == null || portalNewsList.isEmpty()) {
            return;
        }

        List<TopNews> topNewsList = null;
        for (PortalNews portalNews : portalNewsList) {
            // cell type 1 holds the banner news
            if (portalNews != null
                    && 1 == portalNews.getCell_type()) {
                topNewsList = portalNews.getTopNewsList();
                break;
            }
        }

        if (topNewsList == null || topNewsList.isEmpty()) {
            return;
        }

        // Each banner page inflates this item layout, and loadBanner below binds one TopNews to
        // it.
        banner.setData(R.layout.web_portal_top_news_recycle_item_banner_item, topNewsList, null);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                TopNews topNews = (TopNews) model;
                if (topNews == null) {
                    return;
                }

                ImageView iv_image = view.findViewById(R.id.iv_image);

                // fit() with centerCrop() sizes the image to the ImageView. Color.argb(35, 0, 0,
                // 0) lays black at alpha 35 of 255 (about 14%) over it, and the light gray colour
                // shows while it loads.
                Picasso.with(view.getContext())
                        .load(topNews.getCover_url())
                        .fit()
                        .centerCrop()
                        .placeholder(R.color.font_gray_light)
                        .transform(new ColorFilterTransformation(Color.argb(35, 0, 0, 0)))
                        .into(iv_image);

                // Tapping the image opens that story's html_url in the web screen.
                iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.forwardWebActivity(v.getContext(), topNews.getHtml_url());
                    }
                });
            }
        });
    }

    /**
     * Fetches the section list that defines the pager pages; on failure only the dialog is closed
     * and the pager stays empty.
     */
    private void getNewsGroup() {
        showProgressDialog();
        ApiServiceFactory.getNaviApi().getPreviewNaviSection()
                .enqueue(new Callback<ApiResult<List<NewsGroup>>>() {
                    @Override
                    public void onResponse(Call<ApiResult<List<NewsGroup>>> call, Response<ApiResult<List<NewsGroup>>> response) {
                        hideProgressDialog();
                        ApiResult<List<NewsGroup>> apiResult = ApiUtils.checkResponse(response);
                        if (apiResult != null && apiResult.isSuccessful()) {
                            List<NewsGroup> newsSectionList = apiResult.getInfos();

                            // notifyDataSetChanged inside recreates all pages, because
                            // getItemPosition returns POSITION_NONE, and the linked TabLayout
                            // rebuilds its tabs from the new titles.
                            mViewPagerAdapter.setNewsGroupList(newsSectionList);

                            // Selects the first page whose section_id equals the requested id.
                            // With no match or no requested id, the pager stays on its current
                            // page.
                            if (!TextUtils.isEmpty(mNewsSectionId) && newsSectionList != null && !newsSectionList.isEmpty()) {
                                for (int i = 0; i < newsSectionList.size(); ++i) {
                                    NewsGroup item = newsSectionList.get(i);
                                    if (item != null && mNewsSectionId.equals(item.getSection_id())) {
                                        navi_viewpager.setCurrentItem(i);
                                        break;
                                    }
                                }
                            }
                            // Runs after the page is selected so the current tab is sized at 16dp
                            // from the start.
                            setupTabLayout();

                            int count = mViewPagerAdapter.getCount();
                            if (count > 0) {
                                // Keeps every other page alive off screen: with 5 sections the
                                // limit is 4, so paging does not destroy a page's fragment.
                                navi_viewpager.setOffscreenPageLimit(count - 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult<List<NewsGroup>>> call, Throwable t) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Replaces each generated tab with the tab_news_section layout and copies the tab's title into
     * it. Each tab is styled black, bold and 14dp, except the current page's tab at 16dp, matching
     * the sizes the tab listener applies.
     */
    private void setupTabLayout() {
        for (int i = 0; i < navi_tabs.getTabCount(); ++i) {
            TabLayout.Tab tab = navi_tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_news_section);
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setText(tab.getText());
                    tvTabName.setTextColor(mResources.getColor(R.color.font_black));
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    TextPaint textPaint = tvTabName.getPaint();
                    textPaint.setFakeBoldText(true);

                    if (i == navi_viewpager.getCurrentItem()) {
                        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                }
            }
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread and queues the event even when it is posted from
     * the main thread. The portal is cached under the event's position and shown at once,
     * whichever page is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(UpdateTopNewsEvent event) {
        WebPortal webPortal = event.getWebPortal();
        mWebPortalArray.put(event.getPosition(), webPortal);
        setTopNews(webPortal);
    }

    /**
     * Turns each NewsGroup into a WebPortalFragment built from the group's section id, the shared
     * site id and the page position; with no list set, it reports zero pages.
     */
    private static class NaviTabAdapter extends FragmentStatePagerAdapter {
        List<NewsGroup> newsGroupList;

        FragmentManager fm;
        private String siteId;

        public NaviTabAdapter(FragmentManager fm, String siteId) {
            super(fm);
            this.fm = fm;
            this.siteId = siteId;
        }

        public void setNewsGroupList(List<NewsGroup> newsTypeList) {
            this.newsGroupList = newsTypeList;
            notifyDataSetChanged();
        }

        public List<NewsGroup> getNewsGroupList() {
            return this.newsGroupList;
        }

        @Override
        public Fragment getItem(int position) {
            // A null group yields no fragment for that position.
            NewsGroup item = newsGroupList.get(position);

            return item == null ? null : WebPortalFragment.newInstance(item.getSection_id(), siteId, position);
        }

        @Override
        public int getCount() {
            return newsGroupList == null ? 0 : newsGroupList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            NewsGroup item = newsGroupList.get(position);
            // A null group or a null section name becomes an empty title.
            return item == null ? "" : item.getSection_name() == null ? "" : item.getSection_name();
        }

        /**
         * 解决notifyDataSetChanged()不刷新的问题
         * <p>
         * Return {@link #POSITION_NONE} if the item is a fragment that has changed in some
         * way and needs to be recreated.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass restores or creates the fragment, which is then shown in its own
            // transaction. commitAllowingStateLoss avoids an exception if this runs after the
            // state has been saved.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.w("WebPortal", "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which calls the callbacks above and, once all
        // requested permissions are granted, re-invokes the method annotated with this request
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Annotated with the request code so that EasyPermissions calls it again after the camera
     * permission is granted, which then reaches the ScanActivity branch.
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

}
