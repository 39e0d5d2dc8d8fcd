/*
 * Reports a vertical scroll offset for the fragment at a given position; the position is fixed
 * while the offset can be updated, so one instance can be reused.
 */
package com.dornetix.browser.event;

public class OnScrollEvent {
    private int fragmentPosition;
    private int verticalScrollOffset;

    public OnScrollEvent(int fragmentPosition, int verticalScrollOffset) {
        this.fragmentPosition = fragmentPosition;
        this.verticalScrollOffset = verticalScrollOffset;
    }

    public int getFragmentPosition() {
        return fragmentPosition;
    }

    public int getVerticalScrollOffset() {
        return verticalScrollOffset;
    }

    public void setVerticalScrollOffset(int verticalScrollOffset) {
        this.verticalScrollOffset = verticalScrollOffset;
    }
}
