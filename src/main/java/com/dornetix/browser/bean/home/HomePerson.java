/*
 * Parsing target for persons_list rows, filled by HomeItem.getPersonListWrapper: a section title
 * and a list of Vendor entries.
 */
package com.dornetix.browser.bean.home;

import com.dornetix.browser.bean.user.Vendor;

import java.util.List;

public class HomePerson {

    private String section_show_name;

    private List<Vendor> message_list;

    public String getSection_show_name() {
        return section_show_name;
    }

    public List<Vendor> getMessage_list() {
        return message_list;
    }
}
