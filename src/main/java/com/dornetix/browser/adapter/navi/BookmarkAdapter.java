/*
 * Binds home bookmarks into a draggable grid of cells. Each cell shows a name and one of three
 * images: a remote logo, a first-letter badge, or a plain gray fill. Dragging comes from the base
 * adapter; this class only fills each recycled cell from a HomeBookmark.
 */
package com.dornetix.browser.adapter.navi;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BookmarkAdapter extends BaseItemDraggableAdapter<HomeBookmark,BaseViewHolder> {

    public BookmarkAdapter(List<HomeBookmark> bookmarks){
        super(R.layout.bookmark_recycle_item,bookmarks);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBookmark item) {
        if(item != null){
            TextView tv_site_letter = helper.getView(R.id.iv_site_letter);
            // The letter badge is hidden first because cells are recycled. It is shown again below
            // only when the bookmark has no logo URL but does have a letter.
            tv_site_letter.setVisibility(View.GONE);

            helper.setText(R.id.tv_bookmark_name,item.getMark_name() == null ? "" :  item.getMark_name());

            RoundedImageView iv_site_logo = helper.getView(R.id.iv_site_logo);

            String logoUrl = item.getCover_url();
            Logger.w("dev","logoUrl："+logoUrl);
            // Fallback order: the logo URL if it is non-empty, else the letter badge, else the
            // gray fill.
            if(TextUtils.isEmpty(logoUrl)){
                String letter = item.getFirstLetter();
                if(!TextUtils.isEmpty(letter)){
                    tv_site_letter.setText(letter);
                    tv_site_letter.setVisibility(View.VISIBLE);
                }else {
                    iv_site_logo.setImageResource(R.color.font_gray_light);
                }
            }else {
                ViewUtils.loadImageByGlide(mContext,iv_site_logo,logoUrl,R.color.font_gray_light,R.color.font_gray_light);
            }
        }
    }
}
