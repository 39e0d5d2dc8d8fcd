/*
 * Shows news headlines as rows with a title, update-time text and a rounded cover image.
 * SectionNewsAdapter2 nests one of these per section and sets its click listener. The list is
 * given at construction and may be null.
 */
package com.dornetix.browser.adapter.news;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.news.SimpleNaviNews;
import com.dornetix.browser.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HeadLineNewsAdapter extends BaseQuickAdapter<SimpleNaviNews,BaseViewHolder> {
    private Context mContext;

    public HeadLineNewsAdapter(Context context,@Nullable List<SimpleNaviNews> dataList) {
        super(R.layout.home_news_recycle_item,dataList);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleNaviNews item) {
        if(item != null){
            // A null title or time becomes empty text, so recycled rows hold no stale strings.
            helper.setText(R.id.tv_news_title,item.getTitle() == null ? "" :item.getTitle())
                    .setText(R.id.tv_news_update_time,item.getTime_desc() == null ? "" : item.getTime_desc());

            RoundedImageView iv_news_cover = helper.getView(R.id.iv_news_cover);
            ViewUtils.loadImageByPicasso(mContext,iv_news_cover,item.getCover_url(),R.color.font_gray_light,R.color.font_gray_light);
        }
    }
}
