/*
 * Groups two VendorWrapper sections of one search response, one for users and one for websites.
 */
package com.dornetix.browser.bean.user;

public class VendorSearchResult {
    private VendorWrapper users;
    private VendorWrapper websites;

    public VendorWrapper getUsers() {
        return users;
    }

    public VendorWrapper getWebsites() {
        return websites;
    }
}
