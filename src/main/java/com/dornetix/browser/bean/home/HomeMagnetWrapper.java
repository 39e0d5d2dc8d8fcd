/*
 * Parsing target for today_magnet rows: HomeItem.getHomeMagnetWrapper reads the row's data into
 * it, and message_list holds the HomeMagnet entries.
 */
package com.dornetix.browser.bean.home;

import java.util.List;

public class HomeMagnetWrapper {

    private List<HomeMagnet> message_list;

    public List<HomeMagnet> getMessage_list() {
        return message_list;
    }

    public void setMessage_list(List<HomeMagnet> message_list) {
        this.message_list = message_list;
    }
}
