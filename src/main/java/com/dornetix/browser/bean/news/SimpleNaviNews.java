package com.dornetix.browser.bean.news;

/**
 * A headline of a site section: the article fields of NewsDetail, the site it comes from, and
 * whether it is the last headline of its site.
 */
public class SimpleNaviNews extends NewsDetail {

    /**
     * This SiteInfo is the nested class below, which shadows bean.navi.SiteInfo throughout this
     * file.
     */
    private SiteInfo siteInfo;

    /**
     * True only on the last headline of its site's group.
     */
    private boolean lastItem;

    public SiteInfo getSiteInfo() {
        return siteInfo;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    /**
     * The site of a headline: name and logo, as bean.navi.SiteInfo.
     */
    public static class SiteInfo extends com.dornetix.browser.bean.navi.SiteInfo {
    }
}
