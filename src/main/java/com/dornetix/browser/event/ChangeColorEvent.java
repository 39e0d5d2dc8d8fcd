package com.dornetix.browser.event;

/**
 * Asks the column pages to recolour their tabs to the given colour.
 */
public class ChangeColorEvent {

    private int color;

    /**
     * Fixed at construction, so every receiver sees the same colour.
     */
    public ChangeColorEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
