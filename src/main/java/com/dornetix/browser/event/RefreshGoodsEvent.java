/*
 * Carries one section id String, set once in the constructor and read through getSectionId.
 */
package com.dornetix.browser.event;

public class RefreshGoodsEvent {
    private String sectionId;

    public RefreshGoodsEvent(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionId() {
        return sectionId;
    }
}
