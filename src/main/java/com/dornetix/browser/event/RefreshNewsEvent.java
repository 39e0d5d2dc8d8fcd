/*
 * Holds one section id String with no setter, so it stays as it was constructed.
 */
package com.dornetix.browser.event;

public class RefreshNewsEvent {
    private String sectionId;

    public RefreshNewsEvent(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionId() {
        return sectionId;
    }
}
