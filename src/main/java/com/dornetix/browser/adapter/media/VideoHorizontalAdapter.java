/*
 * Binds Video items into a horizontal strip where each image has a fixed height and a width that
 * keeps the item's own aspect ratio.
 */
package com.dornetix.browser.adapter.media;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.media.Video;
import com.dornetix.browser.util.ViewUtils;

public class VideoHorizontalAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {

    private Context mContext;
    /**
     * Fixed image height of 60dp converted to pixels once in the constructor; convert derives each
     * width from it.
     */
    private int mImageHeight;

    public VideoHorizontalAdapter(Context context) {
        super(R.layout.video_horizontal_recycle_item);
        mContext = context;
        mImageHeight = ViewUtils.dip2px(60f);
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        if (item != null) {
            ImageView iv_goods = helper.getView(R.id.iv_goods);
            // The float cast makes the division fractional. For example, with a 180px height and a
            // 400x300 item, 400/300 = 1.333 and the width becomes 240px.
            float scaleRatio = (float) item.getWidth() / item.getHeight();
            iv_goods.getLayoutParams().width = (int) (mImageHeight * scaleRatio);
            ViewUtils.loadImageByPicasso(mContext, iv_goods, item.getFig_url(), R.color.font_gray_light, R.color.font_gray_light);
        }
    }
}
