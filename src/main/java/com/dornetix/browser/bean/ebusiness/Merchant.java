package com.dornetix.browser.bean.ebusiness;

import com.dornetix.browser.bean.media.VideoSite;

/**
 * A product section (merchant tab). It is the same section entry as a video site: section_id and
 * section_name.
 */
public class Merchant extends VideoSite {
}
