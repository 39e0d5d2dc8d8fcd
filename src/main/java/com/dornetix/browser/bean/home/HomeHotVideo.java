/*
 * Parsing target shared by the hot_video and brief_video home sections: a title, a Video2 list,
 * and a visibility flag that HomeItem copies in after parsing.
 */
package com.dornetix.browser.bean.home;

import com.dornetix.browser.bean.media.Video2;

import java.util.List;

public class HomeHotVideo {
    /**
     * Starts true; HomeItem overwrites it once, right after it parses the section.
     */
    private boolean section_visibility = true;
    private String section_show_name;
    private List<Video2> message_list;

    public String getSection_show_name() {
        return section_show_name;
    }

    public List<Video2> getMessage_list() {
        return message_list;
    }

    public boolean isSection_visibility() {
        return section_visibility;
    }

    public void setSection_visibility(boolean section_visibility) {
        this.section_visibility = section_visibility;
    }
}
