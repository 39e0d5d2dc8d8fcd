/*
 * Supplies one page of bookmark cells to a GridView, reusing inflated cells through a ViewHolder
 * kept in the view's tag. Each bind sets the name and a logo that falls back to the first letter
 * and then to a plain gray fill. The user's own bookmark is then redrawn with a crown and the
 * login avatar, and two particular bookmark ids get a badge. Reads go straight to the list passed
 * in, so a change to that list shows after the grid refreshes.
 */
package com.dornetix.browser.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BookMarkBannerGridViewAdapter extends BaseAdapter {

    private List<HomeBookmark> mHomeBookmarkList;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public BookMarkBannerGridViewAdapter(Context context, List<HomeBookmark> homeBookmarkList) {
        this.mHomeBookmarkList = homeBookmarkList;
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The cell count is the size of the list given to the constructor.
        return mHomeBookmarkList.size();
    }

    @Override
    public HomeBookmark getItem(int position) {
        return mHomeBookmarkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the list's order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // With a null parent the item layout's root layout_ attributes are not applied; the
            // GridView sets the cell's size.
            convertView = layoutInflater.inflate(R.layout.book_mark_banner_grid_view_item, null);
            holder = new ViewHolder();
            holder.letterView = convertView.findViewById(R.id.iv_site_letter);
            holder.iv_site_logo = convertView.findViewById(R.id.iv_bookmark);
            holder.crownView = convertView.findViewById(R.id.iv_bookmark_crown);
            holder.bookMarkName = convertView.findViewById(R.id.tv_bookmark_name);
            holder.tagView = convertView.findViewById(R.id.iv_bookmark_tag);
            // Storing the holder in the tag lets later binds skip the five findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HomeBookmark homeBookmark = mHomeBookmarkList.get(position);

        if (homeBookmark != null) {
            holder.bookMarkName.setText(homeBookmark.getMark_name() == null ? "" : homeBookmark.getMark_name());
            // The letter view gets the name first and is hidden; only the letter branch below
            // shows it, so a recycled view never keeps it.
            holder.letterView.setText(homeBookmark.getMark_name() == null ? "" : homeBookmark.getMark_name());
            holder.letterView.setVisibility(View.GONE);
            // A recycled view's logo, or a load still under way for it, is dropped as well.
            Glide.clear(holder.iv_site_logo);
            holder.iv_site_logo.setImageResource(R.drawable.item_placeholder);
            String logoUrl = homeBookmark.getCover_url();
            // Fallback order: cover URL if present, otherwise the first letter, otherwise a plain
            // gray fill.
            if (TextUtils.isEmpty(logoUrl)) {
                String letter = homeBookmark.getFirstLetter();
                if (!TextUtils.isEmpty(letter)) {
                    holder.letterView.setText(letter);
                    holder.letterView.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_site_logo.setImageResource(R.color.font_gray_light);
                }
            } else {
                ViewUtils.loadImageByGlide(mContext, holder.iv_site_logo, logoUrl, R.color.font_gray_light, R.color.font_gray_light);
            }
        }
        if (homeBookmark == null) {
            return convertView;
        }
        // The user's own bookmark overrides whatever logo or letter was chosen above.
        if (homeBookmark.getMark_id() == HomeBookmark.MARK_ID_MINE) {
            holder.crownView.setVisibility(View.VISIBLE);
            holder.letterView.setVisibility(View.GONE);
            // Clearing again cancels any cover load started above, so it cannot later replace the
            // default avatar.
            if (!UserUtils.isUserLogin() || TextUtils.isEmpty(UserUtils.getUserInfo().getAvatar())) {
                Glide.clear(holder.iv_site_logo);
                holder.iv_site_logo.setImageResource(R.mipmap.icon_avatar_default);
            } else {
                ViewUtils.loadImageByGlide(mContext, holder.iv_site_logo, UserUtils.getUserInfo().getAvatar(), R.color.font_gray_light, R.color.font_gray_light);
            }
        } else {
            holder.crownView.setVisibility(View.GONE);
        }
        // Each branch sets the badge's visibility, so a recycled cell never keeps an earlier
        // cell's badge.
        if (homeBookmark.getMark_id() == HomeBookmark.MARK_ID_TORRENT_SEARCH) {
            holder.tagView.setImageResource(R.mipmap.ic_tag_new);
            holder.tagView.setVisibility(View.VISIBLE);
        } else if (homeBookmark.getMark_id() == HomeBookmark.MARK_ID_MY_CARD) {
            holder.tagView.setImageResource(R.mipmap.ic_tag_hot);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the cell's child views; it holds no data of its own.
     */
    class ViewHolder {
        TextView letterView;
        RoundedImageView iv_site_logo;
        View crownView;
        TextView bookMarkName;
        ImageView tagView;
    }
}
