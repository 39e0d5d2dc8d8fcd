/*
 * Binds each SimpleNews item to a row showing its title, update time and a cover image loaded
 * through Picasso with a light gray placeholder and error color.
 */
package com.dornetix.browser.adapter.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.home.SimpleNews;
import com.dornetix.browser.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeNewsAdapter extends BaseQuickAdapter<SimpleNews, BaseViewHolder> {

    public HomeNewsAdapter() {
        super(R.layout.home_news_recycle_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleNews item) {
        if (item != null) {
            // A null title or time is shown as empty text rather than passed to the TextView.
            helper.setText(R.id.tv_news_title, item.getTitle() == null ? "" : item.getTitle())
                    .setText(R.id.tv_news_update_time, item.getTime() == null ? "" : item.getTime());
            RoundedImageView iv_news_cover = helper.getView(R.id.iv_news_cover);
            ViewUtils.loadImageByPicasso(mContext, iv_news_cover, item.getCover_url(), R.color.font_gray_light, R.color.font_gray_light);
        }
    }
}
