/*
 * Article section of the home feed: section id and title, the site's id, name, cover image and
 * URL, and a list of SimpleNews. HomeItem.getNews fills it from a toutiao_article row's data, and
 * the setters let code build or adjust one directly.
 */
package com.dornetix.browser.bean.home;

import java.util.List;

public class HomeNews {
    private String section_id;
    private String section_show_name;
    private String site_id;
    private String site_name;
    private String site_cover_url;
    private String site_url;

    /**
     * Returned as stored, with no cap, unlike the six-item limit in HomeEBusiness.getProducts;
     * null if absent.
     */
    private List<SimpleNews> articles;

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public void setSection_show_name(String section_show_name) {
        this.section_show_name = section_show_name;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getSite_cover_url() {
        return site_cover_url;
    }

    public void setSite_cover_url(String site_cover_url) {
        this.site_cover_url = site_cover_url;
    }

    public void setArticles(List<SimpleNews> articles) {
        this.articles = articles;
    }

    public String getSection_id() {
        return section_id;
    }

    public String getSection_show_name() {
        return section_show_name;
    }

    public List<SimpleNews> getArticles() {
        return articles;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }
}
