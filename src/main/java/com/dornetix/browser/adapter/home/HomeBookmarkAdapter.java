/*
 * Binds each HomeBookmark to a recycler row using the same rules as the banner grid cell: a name,
 * a cover logo with letter and gray fallbacks, a crown and login avatar for the user's own
 * bookmark, and a new or hot badge for two particular ids. Every bind sets each view's state on
 * every path, so holders can be recycled between items.
 */
package com.dornetix.browser.adapter.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeBookmarkAdapter extends BaseQuickAdapter<HomeBookmark, BaseViewHolder> {

    public HomeBookmarkAdapter() {
        super(R.layout.home_bookmark_recycle_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBookmark item) {
        if (item != null) {
            // A null name is shown as empty text.
            helper.setText(R.id.tv_bookmark_name, item.getMark_name() == null ? "" : item.getMark_name());
            TextView letterView = helper.getView(R.id.iv_site_letter);
            // The letter and the logo are cleared first on every bind, so a recycled holder never
            // keeps a letter or a logo (or a load still under way) from an earlier item.
            letterView.setVisibility(View.GONE);
            RoundedImageView iv_site_logo = helper.getView(R.id.iv_bookmark);
            Glide.clear(iv_site_logo);
            iv_site_logo.setImageResource(R.drawable.item_placeholder);
            String logoUrl = item.getCover_url();
            // With no cover URL, a non-empty first letter is shown over the placeholder; otherwise
            // the logo becomes plain gray.
            if (TextUtils.isEmpty(logoUrl)) {
                String letter = item.getFirstLetter();
                if (!TextUtils.isEmpty(letter)) {
                    letterView.setText(letter);
                    letterView.setVisibility(View.VISIBLE);
                } else {
                    iv_site_logo.setImageResource(R.color.font_gray_light);
                }
            } else {
                ViewUtils.loadImageByGlide(mContext, iv_site_logo, logoUrl, R.color.font_gray_light, R.color.font_gray_light);
            }
            View crownView = helper.getView(R.id.iv_bookmark_crown);
            // The user's own bookmark hides any letter and shows the avatar, or the default icon
            // when logged out or the avatar is empty.
            if (item.getMark_id() == HomeBookmark.MARK_ID_MINE) {
                crownView.setVisibility(View.VISIBLE);
                letterView.setVisibility(View.GONE);
                if (!UserUtils.isUserLogin() || TextUtils.isEmpty(UserUtils.getUserInfo().getAvatar())) {
                    // Cancels the cover load that may have started above, so it cannot overwrite
                    // the default icon.
                    Glide.clear(iv_site_logo);
                    iv_site_logo.setImageResource(R.mipmap.icon_avatar_default);
                } else {
                    ViewUtils.loadImageByGlide(mContext, iv_site_logo, UserUtils.getUserInfo().getAvatar(), R.color.font_gray_light, R.color.font_gray_light);
                }
            } else {
                crownView.setVisibility(View.GONE);
            }
            ImageView tagView = helper.getView(R.id.iv_bookmark_tag);
            // A torrent-search bookmark gets the new badge and a my-card bookmark the hot badge;
            // every other bookmark hides the badge.
            if (item.getMark_id() == HomeBookmark.MARK_ID_TORRENT_SEARCH) {
                tagView.setImageResource(R.mipmap.ic_tag_new);
                tagView.setVisibility(View.VISIBLE);
            } else if (item.getMark_id() == HomeBookmark.MARK_ID_MY_CARD) {
                tagView.setImageResource(R.mipmap.ic_tag_hot);
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
        }
    }
}
