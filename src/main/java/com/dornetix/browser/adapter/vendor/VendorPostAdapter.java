/*
 * Binds vendor post cells to rows of a multi-type list, picking the layout from each cell's item
 * type. Video cells get a cover image, title, summary, view and like counts and a time label;
 * torrent cells get a title, description and two counts. The constructor registers both
 * type-to-layout pairs before any row is bound, and convert then fills only the views of the
 * layout that matches the cell.
 */
package com.dornetix.browser.adapter.vendor;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.vendor.VendorCell;
import com.dornetix.browser.bean.vendor.VendorTorrent;
import com.dornetix.browser.util.ViewUtils;

public class VendorPostAdapter extends BaseMultiItemQuickAdapter<VendorCell, BaseViewHolder> {
    public VendorPostAdapter() {
        super(null);
        // 1 = video, 2 = torrent
        addItemType(VendorCell.CELL_TYPE_VIDEO, R.layout.vendor_post_recycler_item_video);
        addItemType(VendorCell.CELL_TYPE_TORRENT, R.layout.vendor_post_recycler_item_torrent);
    }

    @Override
    protected void convert(BaseViewHolder helper, VendorCell item) {
        if (item == null) {
            return;
        }

        // A cell whose type matches neither case is left unbound, as is one whose video or torrent
        // is null; since rows are recycled, such a row keeps whatever an earlier cell put there.
        switch (item.getItemType()) {
            case VendorCell.CELL_TYPE_VIDEO:
                Video2 video = item.getVideo();
                if (video == null) {
                    return;
                }
                ImageView iv_video_cover = helper.getView(R.id.iv_video_cover);
                ViewUtils.loadImageByGlide(mContext,iv_video_cover,video.getVideo_cover(), R.color.font_gray_light,R.color.font_gray_light);

                // A null title or description becomes empty text; counts go through
                // String.valueOf, so a view_number of 1200 shows as "1200".
                helper.setText(R.id.tv_video_title, video.getTitle() == null ? "" : video.getTitle())
                        .setText(R.id.tv_video_summary, video.getDescription() == null ? "" : video.getDescription())
                        .setText(R.id.tv_video_read_count, String.valueOf(video.getView_number()))
                        .setText(R.id.tv_video_like_count, String.valueOf(video.getFav_number()))
                        .setText(R.id.tv_video_time,video.getTime_desc());
                break;
            case VendorCell.CELL_TYPE_TORRENT:
                VendorTorrent torrent = item.getTorrent();
                if (torrent == null) {
                    return;
                }
                // The description is written into tv_torrent_url and the view count into the
                // share-count view.
                helper.setText(R.id.tv_torrent_name, torrent.getTitle() == null ? "" : torrent.getTitle())
                        .setText(R.id.tv_torrent_url, torrent.getDescription() == null ? "" : torrent.getDescription())
                        .setText(R.id.tv_torrent_share_count, String.valueOf(torrent.getView_number()))
                        .setText(R.id.tv_torrent_like_count, String.valueOf(torrent.getFav_number()));
                break;
        }
    }
}
