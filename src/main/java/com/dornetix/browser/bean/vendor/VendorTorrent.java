package com.dornetix.browser.bean.vendor;

/**
 * A resource (torrent) post of a vendor, parsed from a VendorCell.
 */
public class VendorTorrent {

    private String title;

    private String description;

    /**
     * Both counts read 0 when the answer leaves them out.
     */
    private int fav_number;

    private int view_number;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getFav_number() {
        return fav_number;
    }

    public int getView_number() {
        return view_number;
    }
}
