package com.dornetix.browser.bean.news;

import com.dornetix.browser.bean.navi.SiteInfo;

import java.util.List;

/**
 * One site of a news section with its headlines.
 */
public class SectionNews extends SiteInfo {

    private String id;

    /**
     * Null when the answer leaves it out; check before iterating.
     */
    private List<SimpleNaviNews> articles;

    public String getId() {
        return id;
    }

    public List<SimpleNaviNews> getArticles() {
        return articles;
    }
}
