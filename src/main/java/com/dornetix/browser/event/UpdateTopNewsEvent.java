/*
 * Pairs a position with a WebPortal; both are set in the constructor and exposed only through
 * getters, and the WebPortal reference is stored as passed, not copied.
 */
package com.dornetix.browser.event;

import com.dornetix.browser.bean.news.WebPortal;

public class UpdateTopNewsEvent {
    private int position;
    private WebPortal webPortal;

    public UpdateTopNewsEvent(int position, WebPortal webPortal) {
        this.position = position;
        this.webPortal = webPortal;
    }

    public int getPosition() {
        return position;
    }

    public WebPortal getWebPortal() {
        return webPortal;
    }
}
