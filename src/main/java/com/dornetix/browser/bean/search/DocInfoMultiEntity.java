/*
 * One row of a multi-type document search list: a DocInfo list, a vendor user card or a vendor
 * organization card. getItemType returns the view type set at construction. Only the field
 * matching that type is filled, and the others stay null.
 */
package com.dornetix.browser.bean.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dornetix.browser.bean.user.VendorWrapper;

import java.util.List;

/**
 * 历史文档检索 包裹 base bean
 */

public class DocInfoMultiEntity implements MultiItemEntity {

    public static final int VIEW_TYPE_DOC_INFO = 1;
    public static final int VIEW_TYPE_VENDOR_USER = 2;
    public static final int VIEW_TYPE_VENDOR_ORG = 3;
    private int viewType;

    private VendorWrapper vendorUser;
    private VendorWrapper vendorOrg;
    private List<DocInfo> docInfoList;

    /**
     * Default row is a document row whose list is null.
     */
    public DocInfoMultiEntity() {
        viewType = VIEW_TYPE_DOC_INFO;
    }

    /**
     * The vendor is stored in vendorUser for type 2 and in vendorOrg for type 3. For any other
     * type the vendor is dropped but the type is still kept, so both vendor getters return null.
     */
    public DocInfoMultiEntity(VendorWrapper vendor, int viewType) {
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

    public DocInfoMultiEntity(List<DocInfo> docInfoList) {
        this.docInfoList = docInfoList;
        viewType = VIEW_TYPE_DOC_INFO;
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

    public List<DocInfo> getDocInfoList() {
        return docInfoList;
    }
}
