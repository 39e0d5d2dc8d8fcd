/*
 * Loads each image URL of a news item into a rounded cell of the portal grid row, with a gray
 * placeholder. PortalNewsAdapter2 creates this adapter and reuses it.
 */
package com.dornetix.browser.adapter.news;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class PortalNewsImageAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private Context mContext;

    public PortalNewsImageAdapter(Context context) {
        super(R.layout.web_portal_news_image_recycle_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null or empty URL binds nothing, so the cell keeps whatever it already showed.
        if(!TextUtils.isEmpty(item)){
            RoundedImageView iv_news_image = helper.getView(R.id.iv_news_image);
            ViewUtils.loadImageByPicasso(mContext,iv_news_image,item,R.color.font_gray_light,R.color.font_gray_light);
        }
    }
}
