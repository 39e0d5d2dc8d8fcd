/*
 * Shows one swipeable page per video section fetched from the server, with a scrollable tab strip
 * above the pager. On first visibility the views are wired, the fragment joins the event bus and
 * the section list is requested. The response fills the adapter, which rebuilds the pages and
 * tabs, and setupTabLayout then picks the starting section and gives each tab a custom label.
 * Reselecting a tab, or a RefreshColumnEvent for the video column, posts a RefreshVideoEvent with
 * the current page's section id. Other bus events recolour the labels or show and hide the tab
 * strip.
 */
package com.dornetix.browser.ui.media;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.VideoSite;
import com.dornetix.browser.event.ChangeColorEvent;
import com.dornetix.browser.event.ColumnSwitchAppBarChangeListener;
import com.dornetix.browser.event.RefreshColumnEvent;
import com.dornetix.browser.event.RefreshVideoEvent;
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

public class VideoGroupFragment extends BaseFragment {

    /**
     * Kept from initView so that setupTabLayout, which runs later from the network callback, can
     * read the default tab colour.
     */
    private Resources mResources;
    private VideoSiteFragmentAdapter mAdapter;
    /**
     * Section id to open first, read from the arguments in initView. It is null when the fragment
     * was made with the no-argument newInstance, which leaves the first tab selected.
     */
    private String mVideoSiteId;
    /** The tabs' text colour: the default one until a ChangeColorEvent brings another. */
    private int mTabTextColor;

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.ll_tab_entry)
    LinearLayout ll_tab_entry;

    @Override
    public int getLayoutId() {
        return R.layout.video_group_fragment;
    }

    @Override
    public void onLayoutCreated() {

    }

    /**
     * Set-up waits for first visibility. initView must run before getVideoSites, because the
     * response callback uses mAdapter and view_pager. Registering in between means bus events only
     * reach a fragment whose views are already wired.
     */
    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        initView(getContext());
        EventBusUtils.register(this);
        getVideoSites();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onFragmentFirstVisible, so a destroyed fragment stops
        // receiving events.
        EventBusUtils.unregister(this);
    }

    /**
     * Arguments are set even when empty, so getArguments in initView returns a bundle rather than
     * null.
     */
    public static VideoGroupFragment newInstance() {
        Bundle args = new Bundle();
        VideoGroupFragment fragment = new VideoGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setupTabLayout matches this id against each VideoSite's section id to choose the starting
     * tab.
     */
    public static VideoGroupFragment newInstance(String video_site_id) {
        Bundle args = new Bundle();
        args.putString(Const.EXTRA_VIDEO_SITE_ID, video_site_id);
        VideoGroupFragment fragment = new VideoGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(Context context) {

        mResources = context.getResources();
        hideHeaderBar();

        // The child fragment manager makes the section pages belong to this fragment. The adapter
        // has no list and a count of zero until the response arrives.
        mAdapter = new VideoSiteFragmentAdapter(getChildFragmentManager());
        view_pager.setAdapter(mAdapter);
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);//有可滑动模式、固定模式等等

        final Resources resources = context.getResources();
        mTabTextColor = resources.getColor(R.color.tab_text_color);

        // Keeps the label style in step with selection: 19dip bold for the selected tab and 16dip
        // regular for the tab left, both in the current mTabTextColor. Tabs without a custom view,
        // as before setupTabLayout runs, are left alone.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中item

                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                    tvTabName.setTextColor(mTabTextColor);
                    TextPaint tp = tvTabName.getPaint();
                    tp.setFakeBoldText(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //取消item
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tvTabName.setTextColor(mTabTextColor);
                    TextPaint tp = tvTabName.getPaint();
                    tp.setFakeBoldText(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //复选item
                if (mAdapter == null || mAdapter.getCount() <= 0) {
                    // There is nothing to refresh before the site list has loaded.
                    return;
                }

                // Reselecting the open tab asks that section's page to reload. The page index
                // matches the list index because the adapter builds one page per list entry.
                List<VideoSite> videoSiteList = mAdapter.getVideoSiteList();
                VideoSite videoSite = videoSiteList.get(view_pager.getCurrentItem());

                //复选刷新该界面
                if (videoSite != null) {
                    EventBus.getDefault().post(new RefreshVideoEvent(videoSite.getSection_id()));
                }
            }
        });

        // Fills the tab strip from the adapter's page titles and refills it whenever the adapter
        // reports a data change, which is how tabs appear once setVideoSiteList is called.
        tab_layout.setupWithViewPager(view_pager);

        mVideoSiteId = getArguments().getString(Const.EXTRA_VIDEO_SITE_ID);
    }

    private void getVideoSites() {
        // Asynchronous request whose callbacks Retrofit runs on the Android main thread, so they
        // may touch views directly. On a failed call only a network-error message is shown and the
        // pager stays empty.
        ApiServiceFactory.getVideoApi().getVideoSites().enqueue(new Callback<ApiResult<List<VideoSite>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<VideoSite>>> call, Response<ApiResult<List<VideoSite>>> response) {
                ApiResult<List<VideoSite>> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result)) {
                    List<VideoSite> info = result.getInfos();
                    // Setting the list rebuilds the pages and, through setupWithViewPager, the
                    // tabs, so setupTabLayout must come after it to find tabs to customise.
                    mAdapter.setVideoSiteList(info);
                    setupTabLayout();

                    int itemCount = mAdapter.getCount();
                    if (itemCount > 0) {
                        // Keeps every other page alive beside the visible one, so switching tabs
                        // does not recreate section fragments; with 5 sections the limit is 4.
                        view_pager.setOffscreenPageLimit(itemCount - 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult<List<VideoSite>>> call, Throwable t) {
                ApiUtils.showNetError();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshColumnEvent event) {
        // Only events for the video column's position are handled. As on tab reselection, the
        // current page's section is told to refresh.
        if (event != null && ColumnSwitchActivity.VIDEO_FRAGMENT_POSITION == event.getFragmentPosition()) {
            if (mAdapter == null || mAdapter.getCount() <= 0) {
                return;
            }

            List<VideoSite> videoSiteList = mAdapter.getVideoSiteList();
            VideoSite videoSite = videoSiteList.get(view_pager.getCurrentItem());
            //主界面改变频道筛选刷新该界面
            if (videoSite != null) {
                EventBus.getDefault().post(new RefreshVideoEvent(videoSite.getSection_id()));
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ColumnSwitchAppBarChangeListener event) {

        // The tab strip follows the app bar's visibility. GONE takes it out of the layout rather
        // than only hiding it.
        if (event.isVisible()) {
            ll_tab_entry.setVisibility(View.VISIBLE);

        } else {

            ll_tab_entry.setVisibility(View.GONE);

        }
    }

    //配置Tab
    private void setupTabLayout() {
        List<VideoSite> itemList = mAdapter.getVideoSiteList();//获取列表数据
        // With an empty or missing list, no tab is styled.
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        //根据id查找初始位置
        int defaultPosition = 0;
        // Trace: with mVideoSiteId "b" and section ids a, b, c, the loop stops at index 1. An
        // empty id, or one not in the list, keeps index 0.
        for (int i = 0; i < itemList.size(); i++) {
            if (!TextUtils.isEmpty(mVideoSiteId) && mVideoSiteId.equals(itemList.get(i).getSection_id())) {
                defaultPosition = i;
                break;
            }
        }

        // Selected before the labels are styled, so the getCurrentItem check below marks this tab.
        view_pager.setCurrentItem(defaultPosition);

        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            //获取tab
            if (tab != null) {
                // The custom layout replaces the tab's default view, so its text is copied from
                // tab.getText, the adapter's page title. Every label starts in the default colour
                // at 16dip, and only the current page gets 19dip bold, as the selection listener
                // does later.
                tab.setCustomView(R.layout.tab_news_section);
                //将自定义布局设置给tab
                View tabView = tab.getCustomView();
                //获取布局
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setText(tab.getText());
                    tvTabName.setTextColor(mResources.getColor(R.color.tab_text_color));
                    //设置tab字体颜色
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    //设置tab字体大小
                    if (i == view_pager.getCurrentItem()) {
                        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                        //设置字体风格
                        TextPaint textPaint = tvTabName.getPaint();
                        textPaint.setFakeBoldText(true);
                    }
                }
            }
        }
    }


    //收到切换全屏模式下列表状态栏的颜色改变消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeColorEvent(ChangeColorEvent event) {
        // Stored first, so labels restyled later by the selection listener also use the new
        // colour.
        mTabTextColor = event.getColor();
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setTextColor(event.getColor());
                }
            }
        }

        // The default colour brings back a transparent strip background. Any other colour puts the
        // strip on the translucent toolbar colour.
        if (event.getColor() == getResources().getColor(R.color.tab_text_color)) {
            ll_tab_entry.setBackgroundResource(R.color.transparent);

        } else {
            ll_tab_entry.setBackgroundResource(R.color.toolbar_translucent);
        }

    }

    /**
     * A static nested class, so it holds no reference to the fragment. It reads whatever list it
     * was last given.
     */
    private static class VideoSiteFragmentAdapter extends FragmentStatePagerAdapter {

        List<VideoSite> vSiteList;
        FragmentManager fm;

        public VideoSiteFragmentAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;

        }

        /**
         * Replaces the list and notifies the pager. Because getItemPosition returns POSITION_NONE,
         * every existing page is dropped and recreated.
         */
        public void setVideoSiteList(List<VideoSite> data) {
            vSiteList = data;
            notifyDataSetChanged();
        }

        public List<VideoSite> getVideoSiteList() {
            return vSiteList;
        }

        @Override
        public Fragment getItem(int position) {
            VideoSite item = vSiteList.get(position);
            // Each page is a VideoFragment for one section id.
            return item == null ? null : VideoFragment.newInstance(item.getSection_id());
        }

        @Override
        public int getCount() {
            // Zero until the first list is set, which keeps the pager and tabs empty.
            return vSiteList == null ? 0 : vSiteList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            VideoSite item = vSiteList.get(position);
            // Falls back to an empty title when the entry or its name is null, so the tab label is
            // blank rather than null.
            return item == null ? "" : item.getSection_name() == null ? "" : item.getSection_name();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            /**
             * 返回 POSITION_NONE:
             *      vSiteList改变时，创建新的Fragment，同时原有Fragment会销毁
             */
            return PagerAdapter.POSITION_NONE;
        }

    }
}
