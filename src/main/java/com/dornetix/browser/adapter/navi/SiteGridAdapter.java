/*
 * Fills one cell of a site grid page with a logo and a name from a SiteInfo. SitePagerAdapter
 * builds one of these per page and sets its click listener.
 */
package com.dornetix.browser.adapter.navi;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.SiteInfo;
import com.dornetix.browser.util.ViewUtils;

public class SiteGridAdapter extends BaseQuickAdapter<SiteInfo,BaseViewHolder> {
    private Context mContext;
    public SiteGridAdapter(Context context) {
        super(R.layout.site_info_detail_recycle_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SiteInfo item) {

        if(item != null){
            ImageView iv_site_logo = helper.getView(R.id.iv_site_logo);
            ViewUtils.loadImageByPicasso(mContext,iv_site_logo,item.getCover_url(),R.color.font_gray_light,R.color.font_gray_light);
            // A null name becomes empty text, so a recycled cell shows no stale name.
            helper.setText(R.id.tv_site_name,item.getSite_name() == null ? "" : item.getSite_name());
        }
    }
}
