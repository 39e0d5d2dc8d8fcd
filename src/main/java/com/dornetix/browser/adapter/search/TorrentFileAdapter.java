/*
 * Lists the files in a torrent, one row per TorrentFileInfo, showing a numbered name and a size in
 * megabytes.
 */
package com.dornetix.browser.adapter.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.search.TorrentInfo;

import java.util.List;
import java.util.Locale;

/**
 * 种子文件列表显示适配器
 */
public class TorrentFileAdapter extends BaseQuickAdapter<TorrentInfo.TorrentFileInfo, BaseViewHolder> {

    private static final String FILE_NAME_FORMAT = "%d、%s";
    private static final String FILE_SIZE_FORMAT = "%sMB";

    public TorrentFileAdapter(List<TorrentInfo.TorrentFileInfo> list) {
        super(R.layout.torrent_file_recycle_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TorrentInfo.TorrentFileInfo item) {
        if (item != null) {
            // getAdapterPosition is zero-based, so the first row shows 1; a file named a.mp4 in
            // that row is labeled 1、a.mp4.
            int position = helper.getAdapterPosition() + 1;
            helper.setText(R.id.tv_file_name, String.format(Locale.getDefault(),
                    FILE_NAME_FORMAT, position, item.getName()))
                    .setText(R.id.tv_file_size, String.format(Locale.getDefault(),
                            FILE_SIZE_FORMAT, item.getSize()));
        }
    }
}
