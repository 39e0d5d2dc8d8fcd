/*
 * One row of a multi-type flash news search list: a list of date-sectioned news rows, a vendor
 * user card or a vendor organization card. getItemType returns the view type fixed at
 * construction, and only the field that matches it is filled.
 */
package com.dornetix.browser.bean.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dornetix.browser.bean.user.VendorWrapper;

import java.util.List;

/**
 * 快讯 包裹 base bean
 */

public class FlashNewsMultiEntity implements MultiItemEntity {

    public static final int VIEW_TYPE_FLASH_NEWS = 1;
    public static final int VIEW_TYPE_VENDOR_USER = 2;
    public static final int VIEW_TYPE_VENDOR_ORG = 3;
    private int viewType;

    private VendorWrapper vendorUser;
    private VendorWrapper vendorOrg;
    private List<FlashNewsSectionEntity> flashNewsList;

    /**
     * Default row is a news row whose list is null.
     */
    public FlashNewsMultiEntity() {
        viewType = VIEW_TYPE_FLASH_NEWS;
    }

    /**
     * The vendor is stored in vendorUser for type 2 and in vendorOrg for type 3. Any other type
     * keeps the type but drops the vendor, so both vendor getters return null.
     */
    public FlashNewsMultiEntity(VendorWrapper vendor, int viewType) {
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
     * The list holds both header and item rows of FlashNewsSectionEntity in display order.
     */
    public FlashNewsMultiEntity(List<FlashNewsSectionEntity> flashNewsList) {
        this.flashNewsList = flashNewsList;
        viewType = VIEW_TYPE_FLASH_NEWS;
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

    public List<FlashNewsSectionEntity> getFlashNewsList() {
        return flashNewsList;
    }
}
