package com.dornetix.browser.push;

/**
 * The app's own payload of a push message (the JPUSH_EXTRA extra): an action, "openURL" or
 * "openUserHomePage", and the address that openURL opens.
 */
public class JPushExtra {

    private String action;

    private String html_url;

    public String getAction() {
        return action;
    }

    public String getHtml_url() {
        return html_url;
    }
}
