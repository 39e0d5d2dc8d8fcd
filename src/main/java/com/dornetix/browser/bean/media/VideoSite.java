/*
 * One video section entry point, an id and a display name, both read-only strings filled
 * reflectively.
 */
package com.dornetix.browser.bean.media;

public class VideoSite {

    // 入口 id
    private String section_id;

    //入口名
    private String section_name;

    public String getSection_id() {
        return section_id;
    }

    public String getSection_name() {
        return section_name;
    }
}
