/*
 * Parsing target whose fig_list holds the Goods entries; it is null when absent.
 */
package com.dornetix.browser.bean.ebusiness;

import java.util.List;

public class GoodsWrapper {

    private List<Goods> fig_list;

    public List<Goods> getFig_list() {
        return fig_list;
    }
}
