/*
 * One row of a sectioned browsing history list: either a header holding a time label, or an entry
 * holding the visit time in milliseconds, the URL and the title.
 */
package com.dornetix.browser.bean.navi;

import com.chad.library.adapter.base.entity.SectionEntity;

/***
 * 浏览历史
 */
public class BrowseHistory extends SectionEntity<BrowseHistory> {

    private long browseTimeMillis;
    private String browseUrl;
    private String browseTitle;

    public BrowseHistory(boolean isHeader, String time) {
        super(isHeader, time);
    }

    public BrowseHistory(long browseTimeMillis, String browseUrl, String browseTitle) {
        // Entries are non-header rows with empty header text. Header rows keep zero time and null
        // URL and title.
        super(false, "");
        this.browseTimeMillis = browseTimeMillis;
        this.browseUrl = browseUrl;
        this.browseTitle = browseTitle;
    }

    public long getBrowseTimeMillis() {
        return browseTimeMillis;
    }

    public String getBrowseUrl() {
        return browseUrl;
    }

    public String getBrowseTitle() {
        return browseTitle;
    }

}
