/*
 * Displays news sections as swipeable pages under a scrollable tab strip, with one
 * SiteTopNewsFragment per section. newInstance stores a preferred section id, onLayoutCreated
 * reads it, and the first time the fragment becomes visible it builds the pager and tabs,
 * registers for EventBus events and requests the section list. When the list arrives, the adapter
 * is filled, each tab is replaced with a custom view styled for the selected or unselected state,
 * and the pager jumps to the preferred section. Reselecting a tab, or receiving a
 * RefreshColumnEvent for the news position, posts a RefreshNewsEvent for the visible section, and
 * a ChangeColorEvent recolours the tabs.
 */
package com.dornetix.browser.ui.news;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.navi.NewsGroup;
import com.dornetix.browser.event.ChangeColorEvent;
import com.dornetix.browser.event.ColumnSwitchAppBarChangeListener;
import com.dornetix.browser.event.RefreshColumnEvent;
import com.dornetix.browser.event.RefreshNewsEvent;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.navi.ColumnSwitchActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.EventBusUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsSitesGroupFragment extends BaseFragment {

    @BindView(R.id.navi_tabs)
    TabLayout navi_tabs;
    @BindView(R.id.navi_viewpager)
    ViewPager navi_viewpager;
    @BindView(R.id.iv_tab_arrow_left)
    ImageView iv_tab_arrow_left;
    @BindView(R.id.iv_tab_arrow_right)
    ImageView iv_tab_arrow_right;
    @BindView(R.id.ll_tab_entry)
    LinearLayout ll_tab_entry;

    /**
     * Id of the section to preselect; it stays null when no arguments were given.
     */
    private String mNewsSiteId;
    private NaviTabAdapter mAdapter;
    /**
     * Set on first visibility and read by setupTabLayout, which can only run after that point.
     */
    private Resources mResource;
    /** The tabs' text colour: the default one until a ChangeColorEvent brings another. */
    private int mTabTextColor;

    @Override
    public int getLayoutId() {
        return R.layout.preview_navi_fragment;
    }

    @Override
    public void onLayoutCreated() {
        initData(getArguments());
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        mResource = getResources();
        initView(getContext());
        EventBusUtils.register(this);
        getNaviSection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onFragmentFirstVisible.
        EventBusUtils.unregister(this);
    }

    public static NewsSitesGroupFragment newInstance(String newsSiteId) {
        Bundle bundle = new Bundle();
        bundle.putString(Const.EXTRA_NEWS_SITE_ID, newsSiteId);
        NewsSitesGroupFragment fragment = new NewsSitesGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initData(Bundle bundle) {
        if (bundle != null) {
            mNewsSiteId = bundle.getString(Const.EXTRA_NEWS_SITE_ID);
        }
    }

    /**
     * 接收刷新频道的消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshColumnEvent event) {

        // Acts only for the news position and only when pages exist, so get() with the current
        // pager index stays in range.
        if (event != null && event.getFragmentPosition() == ColumnSwitchActivity.NEWS_FRAGMENT_POSITION && mAdapter != null && mAdapter.getCount() > 0) {
            // 重复点击首页频道tab，就刷新接口
            List<NewsGroup> newsGroupList = mAdapter.getNewsGroupList();
            NewsGroup newsGroup = newsGroupList.get(navi_viewpager.getCurrentItem());
            if (newsGroup != null) {
                EventBus.getDefault().post(new RefreshNewsEvent(newsGroup.getSection_id()));
            }
        }
    }

    /**
     * 根据AppBar状态显示或隐藏频道栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ColumnSwitchAppBarChangeListener event) {
        // GONE removes the tab row from layout entirely instead of leaving empty space.
        if (event.isVisible()) {
            ll_tab_entry.setVisibility(View.VISIBLE);
        } else {
            ll_tab_entry.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_tab_arrow_left)
    public void onTabArrowLeftClick(View view) {
        int currentItem = navi_viewpager.getCurrentItem();
        // Stops at the first page instead of wrapping around.
        if (currentItem > 0) {
            navi_viewpager.setCurrentItem(currentItem - 1);
        }
    }

    @OnClick(R.id.iv_tab_arrow_right)
    public void onTabArrowRightClick(View view) {
        int currentItem = navi_viewpager.getCurrentItem();
        // Stops at the last page; with no pages getCount is 0, so the test fails for index 0.
        if (currentItem < mAdapter.getCount() - 1) {
            navi_viewpager.setCurrentItem(currentItem + 1);
        }
    }


    private void initView(Context context) {

        mAdapter = new NaviTabAdapter(getChildFragmentManager());
        navi_viewpager.setAdapter(mAdapter);

        navi_tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        final Resources resources = context.getResources();
        // Both colour states are white here; the visible tab colours come from the custom views
        // styled later.
        navi_tabs.setTabTextColors(resources.getColor(R.color.white), resources.getColor(R.color.white));
        mTabTextColor = resources.getColor(R.color.tab_text_color);

        // Acts only on tabs that have the custom view set in setupTabLayout and leaves other tabs
        // alone. A selected tab becomes 19dip fake bold, an unselected one 16dip regular, both in
        // mTabTextColor.
        navi_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tv_tab_name = tabView.findViewById(R.id.tv_tab_name);
                    tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                    tv_tab_name.setTextColor(mTabTextColor);
                    TextPaint tp = tv_tab_name.getPaint();
                    tp.setFakeBoldText(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tv_tab_name = tabView.findViewById(R.id.tv_tab_name);
                    tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tv_tab_name.setTextColor(mTabTextColor);
                    TextPaint tp = tv_tab_name.getPaint();
                    tp.setFakeBoldText(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again posts a refresh for that section, in the same way
                // as the RefreshColumnEvent handler.
                if (mAdapter != null && mAdapter.getCount() > 0) {

                    // 重复点击频道tab，就刷新接口
                    List<NewsGroup> newsGroupList = mAdapter.getNewsGroupList();
                    NewsGroup newsGroup = newsGroupList.get(navi_viewpager.getCurrentItem());
                    if (newsGroup != null) {
                        EventBus.getDefault().post(new RefreshNewsEvent(newsGroup.getSection_id()));
                    }
                }
            }
        });

        // 绑定ViewPager，tab标题由适配器提供
        navi_tabs.setupWithViewPager(navi_viewpager);
    }

    private void getNaviSection() {

        // The dialog is hidden on both success and failure.
        showProgressDialog();
        ApiServiceFactory.getNaviApi().getPreviewNaviSection().enqueue(new Callback<ApiResult<List<NewsGroup>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<NewsGroup>>> call, Response<ApiResult<List<NewsGroup>>> response) {
                hideProgressDialog();
                ApiResult<List<NewsGroup>> result = ApiUtils.checkResponse(response);

                if (result != null && result.isSuccessful()) {
                    // Must come before setupTabLayout: notifyDataSetChanged rebuilds the tabs, and
                    // setupTabLayout then styles those new tabs.
                    mAdapter.setNewsGroupList(result.getInfos());
                    setupTabLayout();

                    // A limit of itemCount - 1 keeps every section page alive off screen; with 5
                    // sections the limit is 4.
                    int itemCount = mAdapter.getCount();
                    if (itemCount > 0) {
                        // 保留全部频道页面
                        navi_viewpager.setOffscreenPageLimit(itemCount - 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult<List<NewsGroup>>> call, Throwable t) {
                hideProgressDialog();
                ApiUtils.showNetError();
            }
        });
    }

    /**
     * 设置频道tab
     */
    private void setupTabLayout() {

        // 前提有数据可以滑动指定位置
        if (!TextUtils.isEmpty(mNewsSiteId)) {
            // Linear search for the first section whose id equals mNewsSiteId; if nothing matches,
            // the pager stays where it was.
            List<NewsGroup> siteList = mAdapter.getNewsGroupList();
            if (siteList != null) {
                for (int index = 0; index < siteList.size(); index ++) {
                    NewsGroup item = siteList.get(index);
                    if (item != null && mNewsSiteId.equals(item.getSection_id())) {
                        navi_viewpager.setCurrentItem(index);
                        break;
                    }
                }
            }
        }

        //设置TabLayout样式
        for (int i = 0; i < navi_tabs.getTabCount(); i++) {
            TabLayout.Tab tab = navi_tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_news_section);
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tv_tab_name = tabView.findViewById(R.id.tv_tab_name);
                    tv_tab_name.setText(tab.getText());
                    tv_tab_name.setTextColor(mResource.getColor(R.color.tab_text_color));
                    tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                    if (i == navi_viewpager.getCurrentItem()) {
                        tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                        TextPaint tp = tv_tab_name.getPaint();
                        tp.setFakeBoldText(true);
                    }
                }
            }
        }
    }

    //将修改字体颜色事件在这里设置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeColorEvent(ChangeColorEvent event) {
        // Stored so that later select and unselect styling also uses the new colour.
        mTabTextColor = event.getColor();
        //遍历TabLayout，设置字体颜色
        for (int i = 0; i < navi_tabs.getTabCount(); i++) {
            TabLayout.Tab tab = navi_tabs.getTabAt(i);
            if (tab != null) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tv_tab_name = tabView.findViewById(R.id.tv_tab_name);
                    tv_tab_name.setTextColor(event.getColor());
                }
            }
        }

        // The default tab colour gets a transparent row background; any other colour gets the
        // translucent toolbar background.
        if (event.getColor() == getResources().getColor(R.color.tab_text_color)) {
            ll_tab_entry.setBackgroundResource(R.color.transparent);
        } else {
            ll_tab_entry.setBackgroundResource(R.color.toolbar_translucent);
        }
    }


    /**
     * Holds the section list and builds one page fragment per entry; getCount stays 0 until a list
     * is set.
     */
    private static class NaviTabAdapter extends FragmentStatePagerAdapter {

        List<NewsGroup> newsGroupList;
        FragmentManager fm;

        public NaviTabAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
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
            //获取相应的fragment
            NewsGroup newsGroup = newsGroupList.get(position);
            // A null entry yields no fragment, and getPageTitle gives it an empty title.
            if (newsGroup == null) {
                return null;
            } else {
                return SiteTopNewsFragment.newInstance(newsGroup.getSection_id());
            }
        }

        @Override
        public int getCount() {
            return newsGroupList == null ? 0 : newsGroupList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //设置Tab的标题文字
            NewsGroup info = newsGroupList.get(position);
            if (info == null) {
                return "";
            } else {
                return info.getSection_name() == null ? "" : info.getSection_name();
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager discard and recreate every page after
            // notifyDataSetChanged, so a new section list replaces the old pages.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Each instantiated page is explicitly shown; commitAllowingStateLoss lets this run
            // even after the fragment state has been saved.
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }
    }
}
