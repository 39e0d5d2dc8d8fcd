/*
 * Shows one news article's title, time, summary and image grid on a screen that startActivity
 * opens with an article id and a URL. onLayoutCreated reads those extras, sets up the three-column
 * grid and its adapter, and then fetches the detail over the network only when an id is present.
 * The response callback fills the views through setNewsDetail. The URL is used only to open
 * WebActivity when the summary or its "more" view is tapped.
 */
package com.dornetix.browser.ui.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.adapter.news.NewsGridAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.news.NewsDetail;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.navi.BookmarkActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.DisplayUtils;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.ViewUtils;
import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys that startActivity and initData must both use for the id and URL to
     * arrive.
     */
    private static final String ARTICLE_ID = "article_id";
    private static final String ARTICLE_URL = "article_url";
    @BindView(R.id.tv_news_title)
    TextView tv_news_title;
    @BindView(R.id.tv_news_update_time)
    TextView tv_news_update_time;
    @BindView(R.id.tv_news_summary)
    TextView tv_news_summary;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private NewsGridAdapter mAdapter;
    private String mArticleId;
    private String mArticleUrl;

    @Override
    public int getLayoutId() {
        return R.layout.news_detail_activity;
    }

    @Override
    public void onLayoutCreated() {
        // Extras are read first because the id check below depends on them, and initView runs
        // before the request so mAdapter exists when the response callback reaches setNewsDetail.
        initData(getIntent());
        StatusBarUtil.setTransparentForImageView(this, null);
        hideHeaderBar();
        initView(this);

        if (!TextUtils.isEmpty(mArticleId)) {
            // 请求服务器，查询详情
            getNewsDetail(mArticleId);
        }
    }

    public static void startActivity(Context context, String articleId, String articleUrl) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(ARTICLE_ID, articleId);
        intent.putExtra(ARTICLE_URL, articleUrl);
        context.startActivity(intent);
    }

    /**
     * A null intent leaves both fields null, which skips the request and makes the summary tap do
     * nothing.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            mArticleId = intent.getStringExtra(ARTICLE_ID);
            mArticleUrl = intent.getStringExtra(ARTICLE_URL);
        }
    }

    /**
     * Bound to both the summary text and its "more" view; an empty or missing URL makes either tap
     * a no-op.
     */
    @OnClick({R.id.tv_news_summary, R.id.tv_news_summary_more})
    public void tv_news_summary_more_click() {
        if (!TextUtils.isEmpty(mArticleUrl)) {
            WebActivity.startActivity(this, mArticleUrl);
        }
    }

    @OnClick({R.id.iv_close, R.id.home_iv_back})
    public void onCloseClick(View view) {
        finish();
    }

    @OnClick(R.id.ll_search_entry)
    public void onSearchEntryClick(View view) {
        BookmarkActivity.startActivity(view.getContext());
    }

    private void initView(Context context) {

        // The decoration below applies this same gap to all four sides of every grid cell.
        final int space = ViewUtils.dip2px(1);
        recycler_view.setLayoutManager(new GridLayoutManager(context, 3));
        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(space, space, space, space);
            }
        });

        int screenWidth = DisplayUtils.sScreenWidth;//当前屏幕的宽度
        int margin1 = ViewUtils.dip2px(10);
        int margin2 = ViewUtils.dip2px(20);
        // Width of one of the three columns after removing side margins and gaps, truncated by
        // integer division; e.g. with a 1080-pixel screen and dip2px giving 30, 60 and 3, the
        // result is (1080 - 60 - 120 - 6) / 3 = 298.
        int imageWidth = (screenWidth - (margin1 * 2) - (margin2 * 2) - (space * 2)) / 3;

        mAdapter = new NewsGridAdapter(imageWidth);
        mAdapter.bindToRecyclerView(recycler_view);
    }

    /**
     * A null detail leaves every view as it was; a blank brief leaves the summary untouched, and
     * otherwise the brief is shown trimmed.
     */
    private void setNewsDetail(NewsDetail newsDetail) {

        if (newsDetail != null) {
            //文章标题
            ViewUtils.setTextView(tv_news_title, newsDetail.getTitle());
            //文章发布时间
            ViewUtils.setTextView(tv_news_update_time, newsDetail.getTime_desc());
            //文章摘要
            if (!TextUtils.isEmpty(newsDetail.getBrief())) {
                ViewUtils.setTextView(tv_news_summary, newsDetail.getBrief().trim());
            }
            //文章图集
            mAdapter.setNewData(newsDetail.getFig_url_list());
        }
    }

    private void getNewsDetail(String id) {
        ApiServiceFactory.getNewsApi().getArticleDetail(id).enqueue(new Callback<ApiResult<NewsDetail>>() {
            @Override
            public void onResponse(Call<ApiResult<NewsDetail>> call, Response<ApiResult<NewsDetail>> response) {
                // Only a result that passes both ApiUtils checks reaches setNewsDetail; anything
                // else is dropped without feedback.
                ApiResult<NewsDetail> result = ApiUtils.checkResponse(response);
                if (ApiUtils.checkResult(result)) {
                    NewsDetail info = result.getInfos();
                    setNewsDetail(info);
                }
            }

            @Override
            public void onFailure(Call<ApiResult<NewsDetail>> call, Throwable t) {
                // Failures are only logged, so the screen keeps whatever the layout showed.
                Logger.w(Const.LOG_TAG, "onFailure..." + t);
            }
        });
    }
}
