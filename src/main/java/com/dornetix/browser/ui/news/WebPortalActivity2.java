/*
 * Shows one site's news sections as swipeable tabs, with that site's name, logo and a banner of
 * top stories above them. On creation it reads the site and section ids from the intent, sets up
 * the pager and tabs, registers on the event bus and requests the section list. The response fills
 * NaviTabAdapter, may jump to the requested section, and restyles the tabs. Each page's fragment
 * is built from its section id, the site id and its page index. Portal data arrives through
 * UpdateTopNewsEvent, is stored in mWebPortalArray by position, and is drawn into the header and
 * banner on arrival and again whenever the user switches to that page.
 */
package com.dornetix.browser.ui.news;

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
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.EventBusUtils;
import com.dornetix.browser.util.ViewUtils;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

import jp.wasabeef.picasso.transformations.ColorFilterTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻组
 */
public class WebPortalActivity2 extends BaseFragmentActivity {

    /**
     * Intent extra keys: startActivity writes them and initData reads them back, so both sides
     * must use these same constants.
     */
    private static final String EXTRA_KEY_SITE_ID = "EXTRA_KEY_SITE_ID";

    private static final String EXTRA_NEWS_SECTION_ID = "EXTRA_NEWS_SECTION_ID";
    @BindView(R.id.tv_head_web_site)
    TextView tv_head_web_site;

    @BindView(R.id.navi_tabs)
    TabLayout navi_tabs;

    @BindView(R.id.navi_viewpager)
    ViewPager navi_viewpager;

    @BindView(R.id.banner)
    XBanner banner;

    @BindView(R.id.tv_site_name)
    TextView tv_site_name;

    @BindView(R.id.iv_site_logo)
    ImageView iv_site_logo;

    /**
     * Null if the intent lacked the extra; it is passed unchanged to every page's fragment through
     * NaviTabAdapter.
     */
    private String mSiteId;

    /**
     * Section to open first. It is compared with each NewsGroup's section id once the list loads,
     * and it is ignored when empty or unmatched.
     */
    private String mNewsSectionId;

    private NaviTabAdapter mViewPagerAdapter;

    private Resources mResources;

    /**
     * Portal data per page index, filled only from UpdateTopNewsEvent. Selecting a page that has
     * no entry yet leaves the header and banner as they were.
     */
    private SparseArray<WebPortal> mWebPortalArray = new SparseArray<>();

    public static void startActivity(Context context, String siteId, String newsSectionId) {
        Intent intent = new Intent(context, WebPortalActivity2.class);
        intent.putExtra(WebPortalActivity2.EXTRA_KEY_SITE_ID, siteId);
        intent.putExtra(WebPortalActivity2.EXTRA_NEWS_SECTION_ID, newsSectionId);
        // NEW_TASK lets callers start this activity from a Context that is not an activity, such
        // as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_portal_activity2;
    }

    @Override
    public void onLayoutCreated() {

        // Order matters. initData sets mSiteId before initView builds the adapter with it.
        // mResources is set before setupTabLayout can read it. The bus is registered before the
        // section list is requested and the pages are created.
        initData(getIntent());
        hideHeaderBar();
        StatusBarUtil.setTransparentForImageView(this,null);
        mResources = this.getResources();
        initView(this);
        EventBusUtils.register(this);
        getNewsGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to this destroyed activity and from
        // keeping it referenced.
        EventBusUtils.unregister(this);

    }

    @OnClick(R.id.btn_header_back)
    public void onHeadBackClick(View view) {
         finish();
    }

    @OnClick(R.id.tv_head_web_site)
    public void onHeadWebSiteClick(View view) {
        // The header link follows the portal of the page now shown. Nothing happens until that
        // page's portal has arrived, or when the portal has no site URL.
        WebPortal webPortal = mWebPortalArray.get(navi_viewpager.getCurrentItem(), null);
        if (webPortal == null) {
            return;
        }
        String siteUrl = webPortal.getSite_url();
        if (TextUtils.isEmpty(siteUrl)) {
            return;
        }
        ViewUtils.forwardWebActivity(view.getContext(), siteUrl);
    }

    private void initData(Intent intent) {
        if (intent != null) {
            mSiteId = intent.getStringExtra(WebPortalActivity2.EXTRA_KEY_SITE_ID);
            mNewsSectionId = intent.getStringExtra(WebPortalActivity2.EXTRA_NEWS_SECTION_ID);
        }
    }

    private void initView(Context context) {
        mViewPagerAdapter = new NaviTabAdapter(getSupportFragmentManager(), mSiteId);
        navi_viewpager.setAdapter(mViewPagerAdapter);
        // Switching pages redraws the header and banner from the stored portal for the new index,
        // if one has arrived.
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
        // Gray is used for unselected tab text and black for selected tab text. These colours act
        // on the tabs' default views.
        navi_tabs.setTabTextColors(resources.getColor(R.color.font_gray), resources.getColor(R.color.font_black));
        navi_tabs.setSelectedTabIndicatorColor(resources.getColor(R.color.tab_indicator));
        navi_tabs.setSelectedTabIndicatorHeight(ViewUtils.dip2px(2));
        // Tabs that carry the tab_news_section custom view are restyled here by hand: 16sp bold
        // black when selected, 13sp regular gray when not. Tabs without a custom view are skipped.
        navi_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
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
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvTabName.setTextColor(resources.getColor(R.color.font_gray));
                    tvTabName.getPaint().setFakeBoldText(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs are built from the adapter's page titles. TabLayout rebuilds them when the
        // adapter's data changes, which is why setupTabLayout runs again after setNewsGroupList.
        navi_tabs.setupWithViewPager(navi_viewpager);

    }

    /**
     * Logo and name are updated even when the portal has no articles. The banner keeps its
     * previous slides when no top-news list is found.
     */
    public void setTopNews(WebPortal webPortal) {
        if (webPortal == null) {
            return;
        }
        ViewUtils.loadImageByPicasso(this, iv_site_logo, webPortal.getCover_url(), R.color.transparent, R.color.transparent);
        ViewUtils.setTextView(tv_site_name, webPortal.getSite_name());
        List<PortalNews> portalNewsList = webPortal.getArticles();
        if (portalNewsList == null || portalNewsList.isEmpty()) {
            return;
        }
        List<TopNews> topNewsList = null;
        // Only the first non-null article with cell type 1 supplies the banner list. For example,
        // articles with types 2, 1, 1 use the list from the second one.
        for (PortalNews item : portalNewsList) {
            if (item == null) {
                continue;
            }
            //头条新闻
            if (1 == item.getCell_type()) {
                topNewsList = item.getTopNewsList();
                break;
            }
        }
        //热门头条
        if (topNewsList == null || topNewsList.isEmpty()) {
            return;
        }
        // Each slide is inflated from this layout, and loadBanner below fills one slide's view
        // from its TopNews model.
        banner.setData(R.layout.web_portal_top_news_recycle_item_banner_item, topNewsList, null);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                TopNews item = (TopNews) model;
                if (item != null) {
                    ImageView iv_image = view.findViewById(R.id.iv_image);
                    Picasso
                            //加载图片
                            .with(view.getContext())
                            .load(item.getCover_url())
                            .fit()
                            .centerCrop()
                            .placeholder(R.color.font_gray_light)
                            .transform(new ColorFilterTransformation(Color.argb(35, 0, 0, 0)))
                            .into(iv_image);

                    // The listener captures this slide's item, so a tap passes that story's html
                    // URL to ViewUtils.forwardWebActivity.
                    iv_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewUtils.forwardWebActivity(v.getContext(),item.getHtml_url());
                        }
                    });
                }
            }
        });


    }

    /**
     * Retrofit on Android runs these callbacks on the main thread, so views are changed directly.
     * The progress dialog is hidden on success and on failure. A failed or unsuccessful result
     * leaves the pager with no pages.
     */
    private void getNewsGroup() {
        showProgressDialog();
        ApiServiceFactory.getNaviApi().getPreviewNaviSection().enqueue(new Callback<ApiResult<List<NewsGroup>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<NewsGroup>>> call, Response<ApiResult<List<NewsGroup>>> response) {
                hideProgressDialog();
                ApiResult<List<NewsGroup>> result = ApiUtils.checkResponse(response);
                if (result != null && result.isSuccessful()) {
                    List<NewsGroup> newsSectionList = result.getInfos();
                    // This must come before setCurrentItem, because the pager cannot move to an
                    // index the adapter does not have yet.
                    mViewPagerAdapter.setNewsGroupList(newsSectionList);

                    // Example: with mNewsSectionId "7" and sections whose ids are "3", "7", "9",
                    // the loop stops at index 1 and the pager opens on the second tab. With no
                    // match, the first tab stays current.
                    if (!TextUtils.isEmpty(mNewsSectionId) && newsSectionList != null && !newsSectionList.isEmpty()) {
                        for (int i = 0; i < newsSectionList.size(); i++) {
                            NewsGroup item = newsSectionList.get(i);
                            if (item != null) {
                                if (mNewsSectionId.equals(item.getSection_id())) {
                                    navi_viewpager.setCurrentItem(i);
                                    break;
                                }
                            }
                        }
                    }
                    // Runs after setCurrentItem so the tab given the selected style matches the
                    // page actually shown.
                    setupTabLayout();
                    int itemCount = mViewPagerAdapter.getCount();
                    if (itemCount > 0) {
                        // A limit of count minus one keeps every page alive. For example, 5
                        // sections give a limit of 4, so no fragment is torn down while swiping.
                        navi_viewpager.setOffscreenPageLimit(itemCount - 1);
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
     * Replaces each tab's view with the tab_news_section layout and copies the title into it. Only
     * the current tab gets the selected style here; the others keep the layout's own look until
     * the tab listener restyles them.
     */
    private void setupTabLayout() {
        for (int i = 0; i < navi_tabs.getTabCount(); i++) {
            TabLayout.Tab tab = navi_tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_news_section);
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setText(tab.getText());
                    if (i == navi_viewpager.getCurrentItem()) {
                        tvTabName.setTextColor(mResources.getColor(R.color.font_black));
                        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        TextPaint textPaint = tvTabName.getPaint();
                        textPaint.setFakeBoldText(true);
                    }
                }
            }
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread, so the views can be updated here. The portal is
     * stored before it is drawn, so later page switches can redraw it. It is drawn at once,
     * whatever its position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(UpdateTopNewsEvent event) {
        WebPortal webPortal = event.getWebPortal();
        mWebPortalArray.put(event.getPosition(), webPortal);
        setTopNews(webPortal);
    }

    /**
     * Creates one fragment per NewsGroup. Its list starts null, which gives zero pages until
     * setNewsGroupList runs.
     */
    private static class NaviTabAdapter extends FragmentStatePagerAdapter {
        List<NewsGroup> newsGroupList;
        /**
         * Kept so that instantiateItem can issue its own show transaction.
         */
        FragmentManager fm;

        private String siteId;

        public NaviTabAdapter(FragmentManager fm, String siteId) {
            super(fm);
            this.fm = fm;
            this.siteId = siteId;
        }

        public void setNewsGroupList(List<NewsGroup> newsTypeList) {
            newsGroupList = newsTypeList;
            notifyDataSetChanged();
        }

        public List<NewsGroup> getNewsGroupList() {
            return newsGroupList;
        }

        @Override
        public Fragment getItem(int position) {
            NewsGroup item = newsGroupList.get(position);
            // Each fragment gets its section id, the shared site id and its own page index.
            return item == null ? null : WebPortalFragment.newInstance(item.getSection_id(), siteId, position);
        }


        @Override
        public int getCount() {
            return newsGroupList == null ? 0 : newsGroupList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            NewsGroup item = newsGroupList.get(position);
            // A null group and a null name both give an empty title, so tabs never receive null
            // text.
            return item == null ? "" : item.getSection_name() == null ? "" : item.getSection_name();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a new group list always produces fresh fragments.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Shows the fragment in case it had been hidden. commitAllowingStateLoss avoids an
            // exception if this runs after the activity has saved its state.
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }
    }
}
