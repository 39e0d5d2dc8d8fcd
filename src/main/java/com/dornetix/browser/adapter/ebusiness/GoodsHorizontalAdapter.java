/*
 * Binds each Goods item to a row whose image keeps a fixed 60dp height and gets a width scaled to
 * the item's own aspect ratio, then loads the picture through Picasso with a light gray color as
 * placeholder and error image.
 */
package com.dornetix.browser.adapter.ebusiness;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.ebusiness.Goods;
import com.dornetix.browser.util.ViewUtils;

public class GoodsHorizontalAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

    private Context mContext;
    private int mImageHeight;

    public GoodsHorizontalAdapter(Context context) {
        super(R.layout.goods_horizontal_recycle_item);
        this.mContext = context;
        // The 60dp height is converted to pixels once here and reused for every row.
        mImageHeight = ViewUtils.dip2px(60.0f);
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        if (item != null) {
            ImageView iv_goods = helper.getView(R.id.iv_goods);
            // Width over height: an item 300 wide and 150 high gives 2.0, so a 180px height
            // becomes a 360px-wide view.
            float scaleRatio = (float) item.getWidth() / (float) item.getHeight();
            iv_goods.getLayoutParams().width = (int) (mImageHeight * scaleRatio);
            ViewUtils.loadImageByPicasso(mContext, iv_goods, item.getFig_url(), R.color.font_gray_light, R.color.font_gray_light);
        }
    }
}
