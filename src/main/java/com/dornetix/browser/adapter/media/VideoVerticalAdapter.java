/*
 * Binds Video items into a vertical list as rounded cover images loaded by Picasso, with no sizing
 * done in code.
 */
package com.dornetix.browser.adapter.media;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.media.Video;
import com.dornetix.browser.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class VideoVerticalAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {

    public VideoVerticalAdapter() {
        super(R.layout.video_vertical_recycle_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        if (item != null) {
            RoundedImageView iv_video_cover = helper.getView(R.id.iv_video_cover);
            // The same colour resource fills both colour arguments of the loader.
            ViewUtils.loadImageByPicasso(mContext, iv_video_cover, item.getFig_url(), R.color.item_dark_text, R.color.item_dark_text);
        }
    }
}
