/*
 * Loads one portal section's articles from the navigation API when the tab first becomes visible,
 * lists them, and hands the whole portal back to the host activity. newInstance packs the section
 * id, site id and tab position into the arguments. onLayoutCreated unpacks them in initData and
 * then builds the list in initView, which creates the mAdapter that the response callback later
 * fills. A successful response fills the adapter with filterData's rows and posts an
 * UpdateTopNewsEvent tagged with mPosition. A failed call only hides the progress dialog.
 */
package com.dornetix.browser.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.news.PortalNewsAdapter2;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.news.HybridNews;
import com.dornetix.browser.bean.news.PortalNews;
import com.dornetix.browser.bean.news.WebPortal;
import com.dornetix.browser.event.UpdateTopNewsEvent;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Const;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One section tab of a site portal. The section's articles are loaded on first visibility and
 * listed with PortalNewsAdapter2; the portal itself is posted in an UpdateTopNewsEvent so that
 * WebPortalActivity shows the site and the top news of this page.
 */
public class WebPortalFragment extends BaseFragment {

    /**
     * Looked up from the fragment's view in initView and null until then.
     */
    private RecyclerView recycler_view;

    /**
     * Created in initView with the article click handler attached, and filled only by the response
     * to getWebPortalNews.
     */
    private PortalNewsAdapter2 mAdapter;
    private String mSectionId;
    private String mSiteId;
    // 用于回传UpdateTopNewsEvent时标明所在页
    private int mPosition;

    /**
     * Builds a tab for one section of one site; position is echoed back in UpdateTopNewsEvent so
     * the receiver can tell which tab's portal arrived.
     */
    public static WebPortalFragment newInstance(String sectionId, String siteId, int position) {
        Bundle args = new Bundle();
        args.putString(Const.EXTRA_FRAGMENT_ARGS_KEY, sectionId);
        // This literal key must match the one read in initData; it is not one of the Const keys.
        args.putString("EXTRA_FRAGMENT_SITE_ID", siteId);
        args.putInt(Const.EXTRA_FRAGMENT_POSITION, position);

        WebPortalFragment fragment = new WebPortalFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.section_news_fragment;
    }

    @Override
    public void onLayoutCreated() {
        // Arguments are read before the view is built; with no arguments the ids stay null and the
        // position stays 0.
        initData(getArguments());
        initView(getContext());
    }

    // 第一次可见时加载该栏目的资讯
    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        getWebPortalNews(mSectionId, mSiteId);
    }

    private void initData(Bundle bundle) {
        if (bundle != null) {
            mSectionId = bundle.getString(Const.EXTRA_FRAGMENT_ARGS_KEY);
            mSiteId = bundle.getString("EXTRA_FRAGMENT_SITE_ID");
            mPosition = bundle.getInt(Const.EXTRA_FRAGMENT_POSITION);
        }
    }

    private void initView(Context context) {
        // Runs from onLayoutCreated, after the layout exists, so section_news_fragment must
        // contain recycler_view.
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PortalNewsAdapter2(context);
        mAdapter.bindToRecyclerView(recycler_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem may return null for a position outside the data, hence the check; a row
                // whose cell has no hybrid news opens nothing.
                PortalNews portalNews = mAdapter.getItem(position);
                HybridNews hybridNews = portalNews == null ? null : portalNews.getHybridNews();
                if (hybridNews != null) {
                    // Opens the article detail with the article's id and page URL.
                    NewsDetailActivity.startActivity(view.getContext(), hybridNews.getId(), hybridNews.getHtml_url());
                }
            }
        });
    }

    private void getWebPortalNews(String sectionId, String siteId) {
        // The dialog is hidden in both callbacks, so each request shows it once and clears it
        // once.
        showProgressDialog();
        ApiServiceFactory.getNaviApi().getWebPortalNews(sectionId, siteId).enqueue(new Callback<ApiResult<WebPortal>>() {
            @Override
            public void onResponse(Call<ApiResult<WebPortal>> call, Response<ApiResult<WebPortal>> response) {
                hideProgressDialog();
                ApiResult<WebPortal> apiResult = ApiUtils.checkResponse(response);
                // When the result fails checkResult, the list keeps its current rows and no event
                // is posted.
                if (ApiUtils.checkResult(apiResult)) {
                    WebPortal webPortal = apiResult.getInfos();
                    if (webPortal != null) {
                        // setNewData replaces the rows rather than appending, so a repeated load
                        // does not duplicate them.
                        mAdapter.setNewData(filterData(webPortal.getArticles()));
                        // 头条(轮播图)、站点logo和名称由WebPortalActivity显示
                        EventBus.getDefault().post(new UpdateTopNewsEvent(mPosition, webPortal));
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult<WebPortal>> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * The list rows: the hybrid news cells (types 0 and 2, the types PortalNewsAdapter2 has
     * layouts for). Top news cells go to the activity's banner instead. A new list is built, so
     * the portal posted to the activity keeps all its cells.
     */
    private List<PortalNews> filterData(List<PortalNews> raw) {
        List<PortalNews> list = new ArrayList<>();
        // A missing article list yields an empty list, so the adapter is cleared rather than given
        // null.
        if (raw == null) {
            return list;
        }
        for (PortalNews portalNews : raw) {
            // Null entries and entries without hybrid news are dropped, e.g. raw [A with hybrid,
            // null, B without, C with hybrid] gives [A, C].
            if (portalNews != null && portalNews.getHybridNews() != null) {
                list.add(portalNews);
            }
        }
        return list;
    }
}
