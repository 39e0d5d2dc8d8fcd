/*
 * No setter or constructor assigns the fields, so they are set only by reflection-based parsing
 * and stay null for any key the answer omits.
 */
package com.dornetix.browser.bean.search;

/**
 * Read-only bean for one web search result.
 */
public class WebInfo {

    private String title;

    private String description;

    private String html_url;

    private String icon_url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getHtml_url() {
        return html_url;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
