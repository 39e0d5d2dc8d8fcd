/*
 * Holds a short vendor record of name, photo and partner id, which can be set in code or read from
 * JSON.
 */
package com.dornetix.browser.bean.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * All three fields are Strings, so Java serialization of an instance succeeds.
 */
public class Vendor implements Serializable {
    /**
     * When Gson parses, it accepts name or nick_name here, and photo or head_photo below.
     */
    @SerializedName(value = "name", alternate = "nick_name")
    private String name;
    @SerializedName(value = "photo", alternate = "head_photo")
    private String photo;
    private String partner_id;

    public String getPartner_id() {
        return partner_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
