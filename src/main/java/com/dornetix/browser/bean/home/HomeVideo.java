/*
 * Video section for toutiao_video rows, filled by HomeItem.getVideo: section id and title plus a
 * list of the older Video type, not the Video2 type that HomeHotVideo uses.
 */
package com.dornetix.browser.bean.home;

import com.dornetix.browser.bean.media.Video;

import java.util.List;

public class HomeVideo {
    private String section_id;
    private String section_show_name;
    private List<Video> videos;

    public String getSection_id() {
        return section_id;
    }

    public String getSection_show_name() {
        return section_show_name;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
