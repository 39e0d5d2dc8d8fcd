/*
 * Binds image URLs into square grid cells whose side length is fixed when the adapter is built.
 */
package com.dornetix.browser.adapter.news;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.util.ViewUtils;

public class NewsGridAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private int sideLength;
    public NewsGridAdapter(int sideLength) {
        super(R.layout.news_grid_image_recycle_item);
        this.sideLength = sideLength;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if(item != null){
            ImageView iv_news_image = helper.getView(R.id.iv_news_image);
            ViewGroup.LayoutParams params = iv_news_image.getLayoutParams();
            // Width and height are both set to sideLength on every bind, so each cell is square.
            // For example, a sideLength of 300 gives a 300 by 300 pixel cell.
            params.height = sideLength;
            params.width = sideLength;

            ViewUtils.loadImageByPicasso(mContext,iv_news_image,item,R.color.font_gray_light,R.color.font_gray_light);
        }
    }
}
