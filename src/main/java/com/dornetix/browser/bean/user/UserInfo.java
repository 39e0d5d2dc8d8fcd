/*
 * Holds a user profile read from JSON by Gson: identity, counters, contact codes and links, a
 * description and a list of VendorCell items. Most fields have no setter, so their values come
 * from deserialization; the weibo link, share count and advance amount can also be set in code.
 * VendorInfo has the same fields but not the alternate JSON names.
 */
package com.dornetix.browser.bean.user;

import com.google.gson.annotations.SerializedName;
import com.dornetix.browser.bean.vendor.VendorCell;

import java.util.List;

public class UserInfo {
    /**
     * Gson reads this field from either the name or the nick_name key and writes it back as name;
     * photo below works the same way with head_photo.
     */
    @SerializedName(value = "name", alternate = "nick_name")
    private String name;
    @SerializedName(value = "photo", alternate = "head_photo")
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
     * Returns the stored list itself, which is null when the JSON had no cell_list key.
     */
    public List<VendorCell> getCell_list() {
        return cell_list;
    }

    public String getWeibo_url() {
        return weibo_url;
    }

    public void setWeibo_url(String weibo_url) {
        this.weibo_url = weibo_url;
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
