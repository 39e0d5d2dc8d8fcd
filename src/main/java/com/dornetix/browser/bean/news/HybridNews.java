package com.dornetix.browser.bean.news;

/**
 * A portal article cell (cell_data of PortalNews): the same article fields as NewsDetail.
 */
public class HybridNews extends NewsDetail {
}
