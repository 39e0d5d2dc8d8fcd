/*
 * Carries no data; receivers react to the event type itself.
 */
package com.dornetix.browser.event;

public class RefreshBookmarkEvent {

    public RefreshBookmarkEvent() {
    }
}
