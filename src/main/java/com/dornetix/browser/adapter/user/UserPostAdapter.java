/*
 * Lists a vendor's posts on the user page, with video and torrent cells each inflating their own
 * layout. Only video cells carry a delete button, whose tap is forwarded to an optional listener
 * that the host registers through the setter; the listener is looked up when the tap happens, not
 * at bind time.
 */
package com.dornetix.browser.adapter.user;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.vendor.VendorCell;
import com.dornetix.browser.bean.vendor.VendorTorrent;
import com.dornetix.browser.util.ViewUtils;

/**
 * 某個供應商的種子、影片顯示在使用者頁面的適配器。
 */
public class UserPostAdapter extends BaseMultiItemQuickAdapter<VendorCell, BaseViewHolder> {
    /**
     * Null until set; delete taps do nothing while it is null.
     */
    OnDeleteClickListener onDeleteClickListener;

    public UserPostAdapter() {
        // No initial data; each cell type is mapped to its layout before any data is bound.
        super(null);
        addItemType(VendorCell.CELL_TYPE_VIDEO, R.layout.vendor_post_recycler_item_video_small);
        addItemType(VendorCell.CELL_TYPE_TORRENT, R.layout.vendor_post_recycler_item_torrent);
    }

    @Override
    protected void convert(BaseViewHolder helper, VendorCell item) {
        if (item == null) return;
        switch (item.getItemType()) {
            case VendorCell.CELL_TYPE_VIDEO:
                Video2 video = item.getVideo();
                // A video cell without a video returns before any view is set.
                if (video == null) return;
                ImageView iv_video_cover = helper.getView(R.id.iv_video_cover);
                ViewUtils.loadImageByGlide(mContext, iv_video_cover, video.getVideo_cover(), R.color.font_gray_light, R.color.font_gray_light);
                // Numeric view and favourite counts become strings so setText uses the text
                // overload rather than treating them as string resource IDs.
                helper.setText(R.id.tv_video_title, (video.getTitle() == null) ? "" : video.getTitle())
                        .setText(R.id.tv_video_summary, (video.getDescription() == null) ? "" : video.getDescription())
                        .setText(R.id.tv_video_read_count, String.valueOf(video.getView_number()))
                        .setText(R.id.tv_video_like_count, String.valueOf(video.getFav_number()))
                        .setText(R.id.tv_video_time, video.getTime_desc());

                // Set again on every bind so the button refers to the video of the cell currently
                // shown in this row.
                helper.setOnClickListener(R.id.tv_video_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDeleteClickListener != null) {
                            onDeleteClickListener.onClick(video);
                        }
                    }
                });
                break;
            case VendorCell.CELL_TYPE_TORRENT:
                VendorTorrent torrent = item.getTorrent();
                if (torrent == null) return;
                // Torrent cells bind title, description and counts only; no delete handler is
                // attached.
                helper.setText(R.id.tv_torrent_name, (torrent.getTitle() == null) ? "" : torrent.getTitle())
                        .setText(R.id.tv_torrent_url, (torrent.getDescription() == null) ? "" : torrent.getDescription())
                        .setText(R.id.tv_torrent_share_count, String.valueOf(torrent.getView_number()))
                        .setText(R.id.tv_torrent_like_count, String.valueOf(torrent.getFav_number()));
                break;
        }
    }

    public OnDeleteClickListener getOnDeleteClickListener() {
        return onDeleteClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * 點刪除事件。
     */
    public interface OnDeleteClickListener {
        /**
         * Receives the video whose delete button was tapped.
         */
        void onClick(Video2 video);
    }
}
