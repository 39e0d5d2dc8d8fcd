/*
 * Carries one visibility flag, fixed at construction, and declares no listener callbacks.
 */
package com.dornetix.browser.event;

public class ColumnSwitchAppBarChangeListener {
    boolean visible;

    public ColumnSwitchAppBarChangeListener(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
