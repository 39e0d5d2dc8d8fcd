/*
 * Shows browsing history as a sectioned list. Header rows carry a time label from the item's
 * header field, and ordinary rows show a page title above its URL. The adapter is built with no
 * list.
 */
package com.dornetix.browser.adapter.navi;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.BrowseHistory;

public class BrowseHistoryAdapter extends BaseSectionQuickAdapter<BrowseHistory,BaseViewHolder> {
    public BrowseHistoryAdapter() {
        super(R.layout.browse_history_recycle_item,R.layout.browse_history_head_recycle_item,null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, BrowseHistory item) {
        if(item != null){
            helper.setText(R.id.tv_time,item.header == null ? "" : item.header);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BrowseHistory item) {
        if(item != null){
            // A null title or URL becomes empty text, so a recycled row never keeps an earlier
            // page's value.
            helper.setText(R.id.tv_url_title,item.getBrowseTitle() == null ? "" : item.getBrowseTitle())
                    .setText(R.id.tv_url,item.getBrowseUrl() == null ? "" : item.getBrowseUrl());
        }
    }
}
