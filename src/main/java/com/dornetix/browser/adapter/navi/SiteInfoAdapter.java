/*
 * Renders sites in the bookmark cell layout, with a name and a rounded logo but no letter badge. A
 * site with no cover URL just gets a gray fill. No context is passed in, so image loading uses the
 * base adapter's own mContext.
 */
package com.dornetix.browser.adapter.navi;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.SiteInfo;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class SiteInfoAdapter extends BaseQuickAdapter<SiteInfo,BaseViewHolder> {
    public SiteInfoAdapter() {
        super(R.layout.bookmark_recycle_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SiteInfo item) {

        if(item != null){
            helper.setText(R.id.tv_bookmark_name,item.getSite_name() == null ? "" : item.getSite_name());
            RoundedImageView iv_site_logo = helper.getView(R.id.iv_site_logo);
            String logoUrl = item.getCover_url();
            Logger.w("dev","logoUrl："+logoUrl);
            // An empty or null URL skips the Picasso load and paints the gray color straight onto
            // the logo.
            if(TextUtils.isEmpty(logoUrl)){
                iv_site_logo.setImageResource(R.color.font_gray_light);
            }else {
                ViewUtils.loadImageByPicasso(mContext,iv_site_logo,logoUrl,R.color.font_gray_light,R.color.font_gray_light);
            }
        }
    }
}
