/*
 * Read-only news item with an id, title, brief, page URL, cover URL, time description and a list
 * of picture URLs. It has no setters, so a reflective parser such as a JSON library fills its
 * fields.
 */
package com.dornetix.browser.bean.news;

import java.util.List;

public class NewsDetail {

    private String id;

    private String title;

    private List<String> fig_url_list;

    private String brief;

    private String html_url;

    private String cover_url;

    private String time_desc;

    public String getBrief() {
        return brief;
    }

    public List<String> getFig_url_list() {
        return fig_url_list;
    }

    public String getHtml_url() {
        return html_url;
    }

    public String getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getTime_desc() {
        return time_desc;
    }
}
