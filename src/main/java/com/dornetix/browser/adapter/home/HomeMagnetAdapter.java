/*
 * Binds each HomeMagnet to a row showing its name over a background picture loaded by Picasso,
 * scaled to fill the view and dimmed by a translucent black filter.
 */
package com.dornetix.browser.adapter.home;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.home.HomeMagnet;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.ColorFilterTransformation;

public class HomeMagnetAdapter extends BaseQuickAdapter<HomeMagnet, BaseViewHolder> {

    public HomeMagnetAdapter() {
        super(R.layout.home_magnet_recycle_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMagnet item) {
        if (item != null) {
            helper.setText(R.id.tv_magnet, item.getName());
            ImageView iv_magnet = helper.getView(R.id.iv_magnet);
            // fit() with centerCrop() scales to the view's measured size and crops the overflow;
            // the filter draws black at alpha 35 of 255, about 14%, over the picture.
            Picasso.with(mContext)
                    .load(item.getBackground_url())
                    .fit()
                    .centerCrop()
                    .placeholder(R.color.font_gray_light)
                    .transform(new ColorFilterTransformation(Color.argb(35, 0, 0, 0)))
                    .into(iv_magnet);
        }
    }


}
