/*
 * One row of a multi-type torrent search list, holding a TorrentInfo list, a vendor user or
 * organization card, or a TorrentWrapper recommendation block. getItemType returns the integer
 * type fixed at construction. The string constants are the view_type values that TorrentWrapper
 * compares to map blocks to types 4, 5 and 6.
 */
package com.dornetix.browser.bean.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dornetix.browser.bean.user.VendorWrapper;

import java.util.List;

/**
 * 飞鱼种子 包裹 base bean
 */

public class TorrentInfoMultiEntity implements MultiItemEntity {

    public static final int VIEW_TYPE_TORRENT_INFO = 1;
    public static final int VIEW_TYPE_VENDOR_USER = 2;
    public static final int VIEW_TYPE_VENDOR_ORG = 3;
    public static final int VIEW_TYPE_HEAD = 4;
    public static final int VIEW_TYPE_HOT = 5;
    public static final int VIEW_TYPE_FANS = 6;
    public static final int VIEW_TYPE_TORRENT_INFO_CURRENT = 7;//当前的种子列表

    public static final String VIEW_TYPE_STRING_HEAD = "head_magnet";
    public static final String VIEW_TYPE_STRING_HOT = "24_hot_magnet";
    public static final String VIEW_TYPE_STRING_FANS = "share_fan";

    private int viewType;

    private VendorWrapper vendorUser;

    private VendorWrapper vendorOrg;

    private List<TorrentInfo> torrentInfoList;

    private TorrentWrapper torrentWrapper;

    public TorrentInfoMultiEntity() {
        viewType = VIEW_TYPE_TORRENT_INFO;
    }

    /**
     * The type is stored as given and is not checked against the wrapper's own view_type.
     */
    public TorrentInfoMultiEntity(TorrentWrapper torrentWrapper, int viewType) {
        this.viewType = viewType;
        this.torrentWrapper = torrentWrapper;
    }


    /**
     * The vendor is stored in vendorUser for type 2 and in vendorOrg for type 3. Other types drop
     * the vendor but keep the type.
     */
    public TorrentInfoMultiEntity(VendorWrapper vendor, int viewType) {
        this.viewType = viewType;
        switch (viewType) {
            case VIEW_TYPE_VENDOR_USER:
                vendorUser = vendor;
                break;
            case VIEW_TYPE_VENDOR_ORG:
                vendorOrg = vendor;
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the other entities, the list constructor takes the type, such as 1 for search results
     * or 7 for the current torrent list.
     */
    public TorrentInfoMultiEntity(List<TorrentInfo> torrentInfoList, int viewType) {
        this.torrentInfoList = torrentInfoList;
        this.viewType = viewType;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public VendorWrapper getVendorUser() {
        return vendorUser;
    }

    public VendorWrapper getVendorOrg() {
        return vendorOrg;
    }

    public List<TorrentInfo> getTorrentInfoList() {
        return torrentInfoList;
    }

    public TorrentWrapper getTorrentWrapper() {
        return torrentWrapper;
    }
}
