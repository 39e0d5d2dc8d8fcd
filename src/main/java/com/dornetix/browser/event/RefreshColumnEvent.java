/*
 * Names the fragment position whose column should refresh; the value is fixed at construction.
 */
package com.dornetix.browser.event;

public class RefreshColumnEvent {
    private int fragmentPosition;

    public RefreshColumnEvent(int fragmentPosition) {
        this.fragmentPosition = fragmentPosition;
    }

    public int getFragmentPosition() {
        return fragmentPosition;
    }
}
