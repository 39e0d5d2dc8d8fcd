package com.dornetix.browser.bean.navi;

import com.dornetix.browser.bean.media.VideoSite;

/**
 * A news section (tab). It is the same section entry as a video site: section_id and section_name.
 */
public class NewsGroup extends VideoSite {
}
