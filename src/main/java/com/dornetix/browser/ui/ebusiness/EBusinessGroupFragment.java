/*
 * Shows a tab strip and pager of merchant sections, with one MerchantFragment per Merchant fetched
 * from the API. On first visibility, reached through BaseFragment's lazy load, initView wires the
 * adapter and tab styling, then the fragment registers with EventBus and requests the merchant
 * list. The response fills the adapter, and setupTabLayout swaps every tab for a custom view.
 * Selected tabs are drawn at 19dp in fake bold and the others at 16dp. Reselecting a tab, or a
 * RefreshColumnEvent for this column, posts a RefreshGoodsEvent with the current page's section
 * id. Other events toggle the tab entry bar and recolour the tab text.
 */
package com.dornetix.browser.ui.ebusiness;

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
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.ebusiness.Merchant;
import com.dornetix.browser.event.ChangeColorEvent;
import com.dornetix.browser.event.ColumnSwitchAppBarChangeListener;
import com.dornetix.browser.event.RefreshColumnEvent;
import com.dornetix.browser.event.RefreshGoodsEvent;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.navi.ColumnSwitchActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.EventBusUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EBusinessGroupFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.ll_tab_entry)
    LinearLayout ll_tab_entry;

    /**
     * Created in initView, so it stays null until the fragment is first visible; the event
     * handlers check for that.
     */
    private MerchantsFragmentAdapter mAdapter;
    private Resources mResources;

    @Override
    public int getLayoutId() {
        return R.layout.e_business_fragment;
    }

    @Override
    public void onLayoutCreated() {
    }

    @Override
    public void onFragmentFirstVisible() {
        // Setup, registration and the network request run only on first visibility, not on every
        // return to view.
        super.onFragmentFirstVisible();
        initView(getContext());
        // Registered after initView, so event handlers that read mAdapter find it assigned.
        EventBusUtils.register(this);
        getMerchants();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    public static EBusinessGroupFragment newInstance() {

        Bundle args = new Bundle();
        EBusinessGroupFragment fragment = new EBusinessGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(Context context) {
        mResources = context.getResources();
        hideHeaderBar();
        // The child fragment manager makes the merchant pages children of this fragment.
        mAdapter = new MerchantsFragmentAdapter(getChildFragmentManager());
        view_pager.setAdapter(mAdapter);
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        Resources resources = context.getResources();
        // Both the normal and selected colours are white; setupTabLayout then colours the custom
        // tab views separately.
        tab_layout.setTabTextColors(resources.getColor(R.color.white), resources.getColor(R.color.white));
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    // Styles the selected tab at 19dp in fake bold; onTabUnselected reverts the
                    // tab to 16dp without bold.
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                    TextPaint tp = tvTabName.getPaint();
                    tp.setFakeBoldText(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tvTabName.getPaint().setFakeBoldText(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The pager's current item indexes the merchant list, so that position's section
                // is refreshed.
                if (null != mAdapter && mAdapter.getCount() > 0) {
                    List<Merchant> merchantList = mAdapter.getMerchantList();
                    Merchant merchant = merchantList.get(view_pager.getCurrentItem());
                    if (null != merchant) {
                        EventBus.getDefault().post(new RefreshGoodsEvent(merchant.getSection_id()));
                    }
                }
            }
        });
        // setupWithViewPager rebuilds the tabs from getPageTitle whenever the adapter changes.
        // This is why custom tab views are reapplied after each setMerchantList.
        tab_layout.setupWithViewPager(view_pager);


    }

    private void getMerchants() {
        ApiServiceFactory.getEBusinessApi().getMerchants().enqueue(new Callback<ApiResult<List<Merchant>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<Merchant>>> call, Response<ApiResult<List<Merchant>>> response) {
                ApiResult<List<Merchant>> result = ApiUtils.checkResponse(response);
                // Only a result accepted by ApiUtils.checkResult updates the adapter; otherwise
                // the pager keeps its current pages.
                if (ApiUtils.checkResult(result)) {
                    List<Merchant> info = result.getInfos();
                    mAdapter.setMerchantList(info);
                    // By this point notifyDataSetChanged has rebuilt the default tabs, which
                    // setupTabLayout then replaces with custom views.
                    setupTabLayout();
                    int itemCount = mAdapter.getCount();
                    if (itemCount > 0) {
                        // A limit of count minus one keeps every page alive: with 5 merchants the
                        // limit is 4, so all 5 fragments are retained. The guard avoids passing -1
                        // for an empty list.
                        view_pager.setOffscreenPageLimit(itemCount - 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult<List<Merchant>>> call, Throwable t) {
                // On failure only an error is shown; no retry is made and the adapter stays as it
                // was.
                ApiUtils.showNetError();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshColumnEvent event) {
        // Acts only when the event targets this fragment's column position.
        if (null != event && ColumnSwitchActivity.E_BUSINESS_FRAGMENT_POSITION == event.getFragmentPosition()) {
            if (null != mAdapter && mAdapter.getCount() > 0) {
                List<Merchant> merchantList = mAdapter.getMerchantList();
                Merchant merchant = merchantList.get(view_pager.getCurrentItem());
                if (null != merchant) {
                    EventBus.getDefault().post(new RefreshGoodsEvent(merchant.getSection_id()));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ColumnSwitchAppBarChangeListener event) {
        // Shows or hides the bar holding the tabs.
        if (event.isVisible()) {
            ll_tab_entry.setVisibility(View.VISIBLE);
        } else {
            ll_tab_entry.setVisibility(View.GONE);
        }
    }

    /**
     * 设置商户栏目
     */
    private void setupTabLayout() {
        List<Merchant> itemList = mAdapter.getMerchantList();
        if (itemList!=null && !itemList.isEmpty()) {
            // Resets the pager to the first merchant whenever a non-empty list arrives.
            view_pager.setCurrentItem(0);
        }
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                // Replaces the default tab view with a custom layout and copies the tab's title
                // into it.
                tab.setCustomView(R.layout.tab_news_section);
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
                    tvTabName.setText(tab.getText());
                    tvTabName.setTextColor(mResources.getColor(R.color.tab_text_color));
                    tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    // Applies the same style that onTabSelected uses to the tab that is already
                    // current when the views are replaced.
                    if (i == view_pager.getCurrentItem()) {
                        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                        TextPaint textPaint = tvTabName.getPaint();
                        textPaint.setFakeBoldText(true);
                    }
                }
            }
        }

    }

    /**
     * 修改文字颜色
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeColorEvent(ChangeColorEvent event) {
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
        // When the event colour equals tab_text_color the bar becomes transparent; any other
        // colour gives it the translucent toolbar background.
        if (event.getColor() == getResources().getColor(R.color.tab_text_color)) {
            ll_tab_entry.setBackgroundResource(R.color.transparent);
        } else {
            ll_tab_entry.setBackgroundResource(R.color.toolbar_translucent);
        }
    }

    private static class MerchantsFragmentAdapter extends FragmentStatePagerAdapter {
        List<Merchant> merchantList;
        FragmentManager fm;

        public MerchantsFragmentAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        public void setMerchantList(List<Merchant> merchants) {
            // Stores the caller's list reference and notifies the pager and tab strip.
            merchantList = merchants;
            notifyDataSetChanged();
        }

        public List<Merchant> getMerchantList() {
            return merchantList;
        }

        @Override
        public Fragment getItem(int position) {
            Merchant merchant = merchantList.get(position);
            return merchant == null ? null : MerchantFragment.newInstance(merchant.getSection_id());
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager is empty until the response arrives.
            return merchantList == null ? 0 : merchantList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Merchant merchant = merchantList.get(position);
            // Falls back to an empty title when the merchant or its section name is null.
            return merchant == null ? "" : merchant.getSection_name() == null ? "" : merchant.getSection_name();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on each data
            // change, so all pages are recreated from the new merchant list.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
