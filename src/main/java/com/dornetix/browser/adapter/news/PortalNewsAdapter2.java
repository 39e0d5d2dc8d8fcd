/*
 * Shows a portal news feed in two row layouts chosen by cell type: a one-picture row with a single
 * image, and a row whose images sit in a nested three-column grid. addItemType ties each type to
 * its layout, and convert fills the row by the same type; for any other type convert binds
 * nothing. In the grid row, the nested RecyclerView keeps its decoration and image adapter across
 * recycling. Only the data and the click listener are replaced on each bind, so tapping any image
 * opens the news detail for the row currently bound.
 */
package com.dornetix.browser.adapter.news;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.news.HybridNews;
import com.dornetix.browser.bean.news.PortalNews;
import com.dornetix.browser.ui.news.NewsDetailActivity;
import com.dornetix.browser.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PortalNewsAdapter2 extends BaseMultiItemQuickAdapter<PortalNews,BaseViewHolder> {
    private Context mContext;
    public PortalNewsAdapter2(Context context) {
        // The adapter starts with no list; the two addItemType calls register which layout each
        // cell type inflates.
        super(null);
        mContext = context;
        addItemType(PortalNews.CELL_TYPE_HYBRID_NEWS_ONE_PICTURE,R.layout.web_portal_news_recycle_item2);
        addItemType(PortalNews.CELL_TYPE_HYBRID_NEWS_EXCEPT_ONE_PICTURE,R.layout.web_portal_news_recycle_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PortalNews item) {
        if(item != null){
            switch (item.getCell_type()){
                case PortalNews.CELL_TYPE_HYBRID_NEWS_ONE_PICTURE:
                    HybridNews hybridNews = item.getHybridNews();
                    if(hybridNews != null){
                        helper.setText(R.id.tv_news_title,hybridNews.getTitle() == null ? "" : hybridNews.getTitle())
                                .setText(R.id.tv_news_update_time,hybridNews.getTime_desc() == null ? "" : hybridNews.getTime_desc());

                        List<String> imageList = hybridNews.getFig_url_list();

                        // Only the first image is shown. With no images, the placeholder replaces what
                        // a recycled row last loaded.
                        if(imageList != null && !imageList.isEmpty()){
                            RoundedImageView iv_news_image = helper.getView(R.id.iv_news_image);
                            ViewUtils.loadImageByPicasso(mContext,iv_news_image,imageList.get(0),R.color.font_gray_light,R.color.font_gray_light);
                        } else {
                            ViewUtils.loadImageByPicasso(mContext,helper.getView(R.id.iv_news_image),null,R.color.font_gray_light,R.color.font_gray_light);
                        }
                    }
                    break;
                case PortalNews.CELL_TYPE_HYBRID_NEWS_EXCEPT_ONE_PICTURE:

                    HybridNews hybridNews1 = item.getHybridNews();
                    if(hybridNews1 != null) {
                        helper.setText(R.id.tv_news_title, hybridNews1.getTitle() == null ? "" : hybridNews1.getTitle())
                                .setText(R.id.tv_news_update_time, hybridNews1.getTime_desc() == null ? "" : hybridNews1.getTime_desc());

                        RecyclerView rv_news_image = helper.getView(R.id.rv_news_image);
                        // A new layout manager is set on every bind; three spans give three images
                        // per grid row.
                        rv_news_image.setLayoutManager(new GridLayoutManager(mContext,3));
                        // The decoration stays with a recycled row, so the count check stops
                        // offsets from stacking up on a reused view.
                        if(rv_news_image.getItemDecorationCount() < 1){
                            rv_news_image.addItemDecoration(getImageItemDecoration(3));
                        }

                        PortalNewsImageAdapter imageAdapter;
                        // A recycled row already has an image adapter bound, and that adapter is
                        // reused; only a fresh row creates and binds one.
                        if(rv_news_image.getAdapter() == null){
                            imageAdapter = new PortalNewsImageAdapter(mContext);
                            imageAdapter.bindToRecyclerView(rv_news_image);
                        }else {
                            imageAdapter = (PortalNewsImageAdapter) rv_news_image.getAdapter();
                        }

                        imageAdapter.setNewData(hybridNews1.getFig_url_list());
                        // The listener is set on each bind so that it captures this row's news.
                        // Tapping any image opens the same article, by id and HTML URL.
                        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                NewsDetailActivity.startActivity(view.getContext(),hybridNews1.getId(),hybridNews1.getHtml_url());
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Spaces the image grid with 5dp between cells and no outer margin: the first row gets no top
     * gap and the first column no left gap. With spanCount 3, position 4 gets 5dp on top and on
     * the left, position 3 gets the top gap only, and position 1 gets the left gap only.
     */
    private RecyclerView.ItemDecoration getImageItemDecoration(int spanCount){
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int top = ViewUtils.dip2px(5);
                int left = ViewUtils.dip2px(5);
                int position = parent.getChildAdapterPosition(view);

                if(position < spanCount) top = 0;
                if(position % spanCount == 0) left = 0;

                outRect.set(left,top,0,0);
            }
        };
    }
}
