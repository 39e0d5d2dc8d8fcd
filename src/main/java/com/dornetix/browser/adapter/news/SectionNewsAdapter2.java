/*
 * Shows news grouped by source site. Each row has a site header with logo and name, then a
 * vertical list of that site's articles in a nested HeadLineNewsAdapter. Tapping the header
 * reaches the caller through the child-click listener, while tapping an article opens its detail
 * screen directly.
 */
package com.dornetix.browser.adapter.news;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.news.SectionNews;
import com.dornetix.browser.bean.news.SimpleNaviNews;
import com.dornetix.browser.ui.news.NewsDetailActivity;
import com.dornetix.browser.util.ViewUtils;

public class SectionNewsAdapter2 extends BaseQuickAdapter<SectionNews,BaseViewHolder> {
    private Context mContext;

    public SectionNewsAdapter2(Context context) {
        super(R.layout.section_news_recyle_item2);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionNews item) {

        if(item != null){

            helper.addOnClickListener(R.id.parent_site_info);

            ImageView iv_site_logo = helper.getView(R.id.iv_site_logo);
            ViewUtils.loadImageByPicasso(mContext,iv_site_logo,item.getCover_url(),R.color.font_gray_light,R.color.transparent);
            helper.setText(R.id.tv_site_name,item.getSite_name() == null ? "" : item.getSite_name());

            RecyclerView recycler_view = helper.getView(R.id.recycler_view);
            recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
            recycler_view.setHasFixedSize(true);

            // The decoration stays with a recycled row, so it is added only once. 3dp above and
            // below each article gives 6dp between neighbours.
            if(recycler_view.getItemDecorationCount() < 1){
                recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                    final int space = ViewUtils.dip2px(3);
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.top = space;
                        outRect.bottom = space;
                    }
                });
            }

            // Unlike the portal grid row, a new headline adapter is built and bound on every bind,
            // holding this section's articles. Its listener reads from that adapter, so a tap
            // resolves to an article of this section.
            HeadLineNewsAdapter headLineAdapter = new HeadLineNewsAdapter(mContext,item.getArticles());
            headLineAdapter.bindToRecyclerView(recycler_view);
            headLineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SimpleNaviNews simpleNews = headLineAdapter.getItem(position);
                    // A null item opens nothing; otherwise the article's id and HTML URL are
                    // passed to NewsDetailActivity.
                    if(simpleNews != null){
                        NewsDetailActivity.startActivity(view.getContext(),simpleNews.getId(),simpleNews.getHtml_url());
                    }

                }
            });
        }
    }
}
