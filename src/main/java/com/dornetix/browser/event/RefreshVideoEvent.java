/*
 * Carries a section id given at construction; a null id is stored without any check.
 */
package com.dornetix.browser.event;

public class RefreshVideoEvent {
    private String sectionId;

    public RefreshVideoEvent(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionId() {
        return sectionId;
    }
}
