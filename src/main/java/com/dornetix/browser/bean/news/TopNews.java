package com.dornetix.browser.bean.news;

/**
 * A portal banner article: the same article fields as NewsDetail; the banner reads the cover and
 * the address.
 */
public class TopNews extends NewsDetail {
}
