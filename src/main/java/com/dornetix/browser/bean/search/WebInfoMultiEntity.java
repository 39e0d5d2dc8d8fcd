/*
 * One row of a multi-type web page search list: a WebInfo list, a vendor user card or a vendor
 * organization card. getItemType returns the view type set at construction, and only the field
 * matching it is filled.
 */
package com.dornetix.browser.bean.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dornetix.browser.bean.user.VendorWrapper;

import java.util.List;

/**
 * 网页相关文档检索 包裹 base bean
 */

public class WebInfoMultiEntity implements MultiItemEntity {

    public static final int VIEW_TYPE_WEB_INFO = 1;
    public static final int VIEW_TYPE_VENDOR_USER = 2;
    public static final int VIEW_TYPE_VENDOR_ORG = 3;
    private int viewType;

    private VendorWrapper vendorUser;
    private VendorWrapper vendorOrg;
    private List<WebInfo> webInfoList;

    /**
     * Default row is a web info row whose list is null.
     */
    public WebInfoMultiEntity() {
        viewType = VIEW_TYPE_WEB_INFO;
    }

    /**
     * The vendor is stored in vendorUser for type 2 and in vendorOrg for type 3. Any other type
     * keeps the type but drops the vendor, so both vendor getters return null.
     */
    public WebInfoMultiEntity(VendorWrapper vendor, int viewType) {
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

    public WebInfoMultiEntity(List<WebInfo> webInfoList) {
        this.webInfoList = webInfoList;
        viewType = VIEW_TYPE_WEB_INFO;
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

    public List<WebInfo> getWebInfoList() {
        return webInfoList;
    }
}
