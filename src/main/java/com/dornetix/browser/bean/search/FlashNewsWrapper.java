/*
 * Response holder for a FlashNewsInfo list under result_list, filled reflectively.
 */
package com.dornetix.browser.bean.search;

import java.util.List;

public class FlashNewsWrapper {

    private List<FlashNewsInfo> result_list;

    public List<FlashNewsInfo> getResult_list() {
        return result_list;
    }

}
