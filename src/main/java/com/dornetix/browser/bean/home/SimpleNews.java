package com.dornetix.browser.bean.home;

import com.dornetix.browser.bean.news.NewsDetail;

/**
 * An article of the home news row: the article fields of NewsDetail plus its update time.
 */
public class SimpleNews extends NewsDetail {

    /**
     * Kept as the text sent; nothing here parses it into a date.
     */
    private String time;

    public String getTime() {
        return time;
    }
}
