package com.dornetix.browser.bean.search;

/**
 * Read-only bean for one document (financial report) search result.
 */
public class DocInfo {

    private String title;

    private String doc_url;

    /**
     * Kept as the text sent; parse it before sorting or comparing.
     */
    private String date;

    public String getTitle() {
        return title;
    }

    public String getDoc_url() {
        return doc_url;
    }

    public String getDate() {
        return date;
    }
}
