package com.dornetix.browser.bean.news;

import com.dornetix.browser.bean.navi.SiteInfo;

import java.util.List;

/**
 * A site's portal page for one section: the site and its article cells.
 */
public class WebPortal extends SiteInfo {

    /**
     * Null when the answer leaves it out; check before iterating.
     */
    private List<PortalNews> articles;

    public List<PortalNews> getArticles() {
        return articles;
    }
}
