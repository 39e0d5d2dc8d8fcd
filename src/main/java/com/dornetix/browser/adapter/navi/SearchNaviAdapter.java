/*
 * Lists searchable navigation sites, each row showing a site name and a cover image loaded through
 * Picasso with a gray placeholder.
 */
package com.dornetix.browser.adapter.navi;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.SiteInfo;
import com.dornetix.browser.util.ViewUtils;

public class SearchNaviAdapter extends BaseQuickAdapter<SiteInfo,BaseViewHolder> {
    private Context mContext;
    public SearchNaviAdapter(Context context) {
        super(R.layout.search_navi_recycle_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SiteInfo item) {

        if(item != null){
            // A null name becomes empty text, so a recycled row does not keep an earlier site's
            // name.
            helper.setText(R.id.tv_site_name,item.getSite_name() == null ? "" : item.getSite_name());
            ImageView iv_web_site = helper.getView(R.id.iv_web_site);

            // The image load uses the context passed to the constructor, not the view's own.
            ViewUtils.loadImageByPicasso(mContext,iv_web_site,item.getCover_url(),R.color.font_gray_light,R.color.font_gray_light);
        }
    }
}
