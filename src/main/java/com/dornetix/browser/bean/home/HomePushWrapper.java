/*
 * Holds the HomePush list that HomeItem.getHomePushWrapper parses for push_message rows.
 */
package com.dornetix.browser.bean.home;

import java.util.List;

public class HomePushWrapper {

    private List<HomePush> message_list;

    public List<HomePush> getMessage_list() {
        return message_list;
    }
}
