/*
 * Binds each Goods item to a row whose image keeps the width given by the caller and gets a height
 * scaled to the item's aspect ratio, then loads the picture through Picasso with a light gray
 * placeholder and error color.
 */
package com.dornetix.browser.adapter.ebusiness;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.ebusiness.Goods;
import com.dornetix.browser.util.ViewUtils;

public class GoodsVerticalAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

    private Context mContext;
    private int mImageWidth;

    public GoodsVerticalAdapter(Context context, int imageWidth) {
        super(R.layout.goods_vertical_recycle_item);
        this.mContext = context;
        // The width is taken in pixels as given; this adapter does no dp conversion.
        mImageWidth = imageWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        if (item != null) {
            ImageView iv_goods = helper.getView(R.id.iv_goods);
            // Height over width: an item 200 wide and 300 high gives 1.5, so a 240px width becomes
            // a 360px-tall image.
            float scaleRatio = (float) item.getHeight() / (float) item.getWidth();
            iv_goods.getLayoutParams().height = (int) (mImageWidth * scaleRatio);
            ViewUtils.loadImageByPicasso(mContext, iv_goods, item.getFig_url(), R.color.font_gray_light, R.color.font_gray_light);
        }
    }
}
