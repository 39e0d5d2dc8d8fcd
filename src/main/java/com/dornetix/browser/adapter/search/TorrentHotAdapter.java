/*
 * Shows a list of popular torrents, binding each TorrentInfo title into the tv_file_name view of
 * torrent_hot_recycle_item.
 */
package com.dornetix.browser.adapter.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.search.TorrentInfo;

import java.util.List;

/**
 * 热门种子列表适配器
 */
public class TorrentHotAdapter extends BaseQuickAdapter<TorrentInfo, BaseViewHolder> {

    public TorrentHotAdapter(List<TorrentInfo> list) {
        super(R.layout.torrent_hot_recycle_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TorrentInfo item) {
        if (item != null) {
            int position = helper.getAdapterPosition() + 1;
            // The title is passed straight to setText, so unlike TorrentFileAdapter the row shows
            // only the title, with no numbering.
            helper.setText(R.id.tv_file_name, item.getTitle());
        }
    }
}
