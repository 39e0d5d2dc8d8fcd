package com.dornetix.browser.bean.user;

/**
 * The logged-in user, as the login answers it and as UserUtils keeps it in Hawk. uid and user_id
 * are two different ids.
 */
public class UserToken {

    /**
     * uid and user_id differ; pick the one the receiving API expects.
     */
    private String uid;

    private String user_id;

    private String nick_name;

    private String avatar;

    private boolean ad_status;

    public String getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The avatar is the only field that can change, so a new avatar can be kept without logging in
     * again.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getAd_status() {
        return ad_status;
    }
}
