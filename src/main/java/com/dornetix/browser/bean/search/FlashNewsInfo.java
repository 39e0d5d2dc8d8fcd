/*
 * Read-only flash news item with every field held as a string, including the date, time, timestamp
 * and comment count, so callers have to parse any numbers themselves. Fields have no setters and
 * are filled reflectively, such as by a JSON parser. The get_ prefixes are part of the field
 * names.
 */
package com.dornetix.browser.bean.search;

public class FlashNewsInfo {

    private String news_id;

    private String date;

    private String origin;

    private String section_name;

    private String time;

    private String title;

    private String time_desc;

    private String get_news_url;

    private String get_cover_url;

    private String time_stamp;

    private String comment_count;

    public String getNews_id() {
        return news_id;
    }

    public String getDate() {
        return date;
    }

    public String getOrigin() {
        return origin;
    }

    public String getSection_name() {
        return section_name;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public String getGet_news_url() {
        return get_news_url;
    }

    public String getGet_cover_url() {
        return get_cover_url;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public String getComment_count() {
        return comment_count;
    }
}
