/*
 * Carries a single fav_status flag that has a getter but no setter.
 */
package com.dornetix.browser.bean.vendor;

public class LikeInfo {
    private boolean fav_status;

    public boolean isFav_status() {
        return fav_status;
    }
}
