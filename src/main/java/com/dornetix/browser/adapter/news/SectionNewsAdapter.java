/*
 * Shows section news as cover cards: an optional site header with logo and name, then a dimmed
 * cover image with the title. Clicks on the site header reach the caller through the base
 * adapter's child-click listener, not the item click.
 */
package com.dornetix.browser.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.news.SimpleNaviNews;
import com.dornetix.browser.util.ViewUtils;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.ColorFilterTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class SectionNewsAdapter extends BaseQuickAdapter<SimpleNaviNews,BaseViewHolder> {
    private Context mContext;

    public SectionNewsAdapter(Context context) {
        super(R.layout.section_news_recyle_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleNaviNews item) {
        if (item != null) {

            SimpleNaviNews.SiteInfo siteInfo = item.getSiteInfo();
            // setGone shows the header when siteInfo exists and hides it when siteInfo is null.
            // The click hook is registered either way.
            helper.addOnClickListener(R.id.parent_site_info)
                    .setGone(R.id.parent_site_info,siteInfo != null);

            if(siteInfo != null){
                ImageView iv_site_logo = helper.getView(R.id.iv_site_logo);
                ViewUtils.loadImageByPicasso(mContext,iv_site_logo,siteInfo.getCover_url(),R.color.transparent,R.color.transparent);
                helper.setText(R.id.tv_site_name,siteInfo.getSite_name() == null ? "" : siteInfo.getSite_name());
            }

            ImageView iv_news_cover = helper.getView(R.id.iv_news_cover);
            // The 10dp radius is converted to pixels here. The load then fits and center-crops the
            // picture into the view, rounds the bottom corners, and overlays black at alpha 35 of
            // 255, about 14 percent.
            int cornerRadius = ViewUtils.dip2px(10);
            // only the last item of a section gets rounded bottom corners
            Picasso.with(mContext).load(item.getCover_url())
                    .fit()
                    .centerCrop()
                    .placeholder(R.color.font_gray_light)
                    .transform(new RoundedCornersTransformation(!item.isLastItem() ? 0 : cornerRadius,0, RoundedCornersTransformation.CornerType.BOTTOM))
                    .transform(new ColorFilterTransformation(Color.argb(35, 0, 0, 0)))
                    .into(iv_news_cover);
            // A null title becomes empty text, so a recycled card keeps no old title.
            helper.setText(R.id.tv_news_title,item.getTitle() == null ? "" :  item.getTitle());
        }
    }
}
