/*
 * Carries one position int, fixed at construction and read through getPosition.
 */
package com.dornetix.browser.event;

public class HomePageChangeEvent {
    int position;

    public HomePageChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
