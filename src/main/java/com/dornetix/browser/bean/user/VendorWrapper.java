/*
 * One titled section that holds a list of Vendor entries; the title has no setter, while
 * setRelated_list replaces the whole list reference.
 */
package com.dornetix.browser.bean.user;

import java.util.List;

public class VendorWrapper {
    private String title;
    private List<Vendor> related_list;

    public String getTitle() {
        return title;
    }

    public List<Vendor> getRelated_list() {
        return related_list;
    }

    public void setRelated_list(List<Vendor> related_list) {
        this.related_list = related_list;
    }
}
