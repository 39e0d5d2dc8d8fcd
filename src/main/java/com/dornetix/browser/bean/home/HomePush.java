/*
 * Immutable pair of a title and a push URL; the constructor sets both once, and afterwards they
 * are only read.
 */
package com.dornetix.browser.bean.home;

public class HomePush {

    private String title;
    private String push_url;

    public HomePush(String title, String push_url) {
        this.title = title;
        this.push_url = push_url;
    }

    public String getTitle() {
        return title;
    }

    public String getPush_url() {
        return push_url;
    }
}
