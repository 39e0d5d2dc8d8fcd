/*
 * Shows one news section as a vertical list. The fragment reads a section id from its arguments.
 * The first time it becomes visible, it builds the RecyclerView and adapter, registers on the
 * event bus and requests that section's news. The network callback strips unusable entries and
 * replaces the adapter data. Taps open either an article detail screen or a site portal screen. A
 * matching RefreshNewsEvent scrolls to the top and reloads, and each scroll step is broadcast as
 * an OnScrollEvent.
 */
package com.dornetix.browser.ui.news;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.news.SectionNewsAdapter2;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.news.SectionNews;
import com.dornetix.browser.bean.news.SimpleNaviNews;
import com.dornetix.browser.event.OnScrollEvent;
import com.dornetix.browser.event.RefreshNewsEvent;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.navi.ColumnSwitchActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.EventBusUtils;
import com.dornetix.browser.util.ViewUtils;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SiteTopNewsFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private SectionNewsAdapter2 mAdapter;
    /**
     * Section id read from the arguments; while it is null or empty, every RefreshNewsEvent is
     * ignored.
     */
    private String mSectionId;

    /**
     * Stores the section id under Const.EXTRA_FRAGMENT_ARGS_KEY, the same key initData reads back.
     */
    public static SiteTopNewsFragment newInstance(String sectionId) {
        Bundle args = new Bundle();
        args.putString(Const.EXTRA_FRAGMENT_ARGS_KEY, sectionId);

        SiteTopNewsFragment fragment = new SiteTopNewsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.section_news_fragment;
    }

    @Override
    public void onLayoutCreated() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The id must be read and the adapter built before the request is sent, because the
        // response callback writes into mAdapter.
        initData(getArguments());
        initView(getContext());
        EventBusUtils.register(this);

        getSectionNews(mSectionId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshNewsEvent event) {
        // Only the fragment whose section id equals the event's id reloads; the others keep their
        // list and scroll position.
        if (TextUtils.isEmpty(mSectionId)
                || !mSectionId.equals(event.getSectionId())) {
            return;
        }

        // Jumps to the first item before reloading so the refreshed list is shown from its top.
        recycler_view.scrollToPosition(0);
        getSectionNews(mSectionId);
    }

    private void initData(Bundle bundle) {
        if (bundle != null) {
            mSectionId = bundle.getString(Const.EXTRA_FRAGMENT_ARGS_KEY);
        }
    }

    private void initView(Context context) {
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The first item gets 39dp above it and every item gets 18dp below it, both converted by
        // ViewUtils.dip2px. For example, position 0 gets top 39dp and bottom 18dp, while position
        // 3 gets top 0 and bottom 18dp.
        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);

                int top = 0;
                if (position == 0) {
                    top = ViewUtils.dip2px(39f);
                }
                int bottom = ViewUtils.dip2px(18f);

                outRect.set(0, top, 0, bottom);
            }
        });
        mAdapter = new SectionNewsAdapter2(context);

        mAdapter.bindToRecyclerView(recycler_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SectionNews sectionNews = mAdapter.getItem(position);
                if (sectionNews != null) {
                    NewsDetailActivity.startActivity(view.getContext(), sectionNews.getId(), sectionNews.getSite_url());
                }
            }
        });
        // Only taps on the parent_site_info child react. They open the portal for that item's id
        // and pass this fragment's section id, which the portal uses to preselect the matching
        // section tab.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.parent_site_info:
                        SectionNews sectionNews = mAdapter.getItem(position);
                        if (sectionNews != null) {
                            WebPortalActivity.startActivity(view.getContext(), sectionNews.getId(), mSectionId);
                        }
                        break;
                }
            }
        });

        /*监听滑动事件*/
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posted on every scroll callback with the list's total vertical offset in pixels,
                // tagged with ColumnSwitchActivity.NEWS_FRAGMENT_POSITION.
                EventBus.getDefault().post(new OnScrollEvent(ColumnSwitchActivity.NEWS_FRAGMENT_POSITION, recyclerView.computeVerticalScrollOffset()));
            }
        });
    }

    private void getSectionNews(String sectionId) {
        // The dialog shown here is hidden in both the success and the failure callback.
        showProgressDialog();
        ApiServiceFactory.getNaviApi().getSectionNews(sectionId).enqueue(new Callback<ApiResult<List<SectionNews>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<SectionNews>>> call, Response<ApiResult<List<SectionNews>>> response) {
                hideProgressDialog();
                ApiResult<List<SectionNews>> apiResult = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(apiResult)) {
                    List<SectionNews> sectionNewsList = apiResult.getInfos();

                    // Cleans the list in place before handing it to the adapter, so the adapter
                    // receives no null sections and no sections without articles.
                    filterData(sectionNewsList);
                    mAdapter.setNewData(sectionNewsList);
                }
            }

            @Override
            public void onFailure(Call<ApiResult<List<SectionNews>>> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Removes entries through the iterator, so the list must support removal. For example, [null,
     * section with no articles, section with 3 articles] leaves only the last entry. A null or
     * empty list is returned untouched.
     */
    private void filterData(List<SectionNews> raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }

        Iterator<SectionNews> iterator = raw.iterator();
        while (iterator.hasNext()) {
            SectionNews sectionNews = iterator.next();
            if (sectionNews == null) {
                iterator.remove();
                continue;
            }

            List<SimpleNaviNews> articleList = sectionNews.getArticles();
            if (articleList == null || articleList.isEmpty()) {
                iterator.remove();
            }
        }
    }
}
