package com.dornetix.browser.bean.navi;

/**
 * Read-only bean for one web site: its name, logo and address.
 */
public class SiteInfo {

    /**
     * SectionNews, WebPortal and SimpleNaviNews.SiteInfo all extend this bean and read these three
     * fields.
     */
    private String site_name;

    private String cover_url;

    private String site_url;

    public String getSite_name() {
        return site_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getSite_url() {
        return site_url;
    }
}
