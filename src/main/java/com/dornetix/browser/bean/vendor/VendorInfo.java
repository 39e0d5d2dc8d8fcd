/*
 * Holds a vendor profile with the same fields as UserInfo but without SerializedName annotations,
 * so Gson reads name and photo only from the keys name and photo, never from nick_name or
 * head_photo. Most fields have only getters; the share count and advance amount can also be set in
 * code.
 */
package com.dornetix.browser.bean.vendor;

import java.util.List;

public class VendorInfo {
    private String name;
    private String photo;
    private int fav_number;
    private int view_number;
    private String partner_id;
    private String browser_user_rank;
    private String weibo_qr_code;
    private String wechat_qr_code;
    private String website_url;
    private String description;
    private List<VendorCell> cell_list;
    private String weibo_url;
    private int share_view_number;
    private float advance_money;

    public String getPartner_id() {
        return partner_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getBrowser_user_rank() {
        return browser_user_rank;
    }

    public int getFav_number() {
        return fav_number;
    }

    public int getView_number() {
        return view_number;
    }

    public String getWeibo_qr_code() {
        return weibo_qr_code;
    }

    public String getWechat_qr_code() {
        return wechat_qr_code;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list reference, so callers get null rather than an empty list when the
     * parsed JSON had no cell_list.
     */
    public List<VendorCell> getCell_list() {
        return cell_list;
    }

    /**
     * Unlike UserInfo, this class has no setter for the weibo link, so it keeps its parsed value.
     */
    public String getWeibo_url() {
        return weibo_url;
    }

    public int getShare_view_number() {
        return share_view_number;
    }

    public void setShare_view_number(int share_view_number) {
        this.share_view_number = share_view_number;
    }

    public float getAdvance_money() {
        return advance_money;
    }

    public void setAdvance_money(float advance_money) {
        this.advance_money = advance_money;
    }
}
