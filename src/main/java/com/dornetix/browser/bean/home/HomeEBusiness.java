/*
 * Product section of the home feed: section id and title, site name and cover image, and the
 * product list. HomeItem.getEBusiness builds it from a toutiao_product row's data.
 */
package com.dornetix.browser.bean.home;

import com.dornetix.browser.bean.ebusiness.Goods;

import java.util.List;

public class HomeEBusiness {

    private String section_id;
    private String section_show_name;
    private String site_name;
    private String site_cover_url;
    private List<Goods> products;

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_show_name() {
        return section_show_name;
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

    /**
     * Caps the result at six items without changing the stored list: 10 products give the first
     * six, 4 give all four, and null stays null. The capped result is a subList view, so writes
     * through it reach the stored list.
     */
    public List<Goods> getProducts() {
        int size = 6;
        return products != null && products.size() > size ? products.subList(0,size) : products;
    }

    public void setProducts(List<Goods> products) {
        this.products = products;
    }


}
