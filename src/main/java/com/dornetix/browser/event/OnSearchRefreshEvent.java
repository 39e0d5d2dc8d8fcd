/*
 * Pairs a fragment position with the search keywords to refresh it with; both values are fixed at
 * construction and have getters only.
 */
package com.dornetix.browser.event;

public class OnSearchRefreshEvent {
    private int fragmentPosition;
    private String keywords;

    public OnSearchRefreshEvent(int fragmentPosition, String keywords) {
        this.fragmentPosition = fragmentPosition;
        this.keywords = keywords;
    }

    public int getFragmentPosition() {
        return fragmentPosition;
    }

    public String getKeywords() {
        return keywords;
    }
}
