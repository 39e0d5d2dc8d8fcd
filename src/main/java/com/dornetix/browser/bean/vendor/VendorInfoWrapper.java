/*
 * Bundles a VendorInfo with two flags, is_self and fav_status, each exposed only through a getter.
 */
package com.dornetix.browser.bean.vendor;

public class VendorInfoWrapper {
    private boolean is_self;
    private VendorInfo user_info;
    private boolean fav_status;

    public boolean isIs_self() {
        return is_self;
    }

    public VendorInfo getUser_info() {
        return user_info;
    }

    public boolean isFav_status() {
        return fav_status;
    }
}
