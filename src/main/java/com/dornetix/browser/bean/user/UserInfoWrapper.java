/*
 * Pairs a UserInfo with an is_self flag; neither field has a setter.
 */
package com.dornetix.browser.bean.user;

public class UserInfoWrapper {
    private boolean is_self;
    private UserInfo user_info;

    public boolean isIs_self() {
        return is_self;
    }

    public UserInfo getUser_info() {
        return user_info;
    }
}
