/*
 * Keeps the logged-in user's UserToken in Hawk under one key, and a stored token counts as logged
 * in. Writes are skipped while Hawk is not built. Reads then return null, or an empty id, as they
 * also do when nothing is stored.
 */
package com.dornetix.browser.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dornetix.browser.bean.user.UserToken;
import com.orhanobut.hawk.Hawk;

public class UserUtils {
    private static final String USER_INFO = "USER_INFO";

    /**
     * 保存登录用户信息（保存到Hawk）
     */
    public static void setUserInfo(@Nullable UserToken userToken) {
        if (Hawk.isBuilt()) {
            if (userToken == null) {  // user logout if null
                Hawk.put(USER_INFO, userToken);
            } else {
                Hawk.put(USER_INFO, userToken);
            }
        }
    }

    /**
     * 清空登录用户从Hawk
     */
    public static void removeUserInfo() {
        if (Hawk.isBuilt()) {
            Hawk.delete(USER_INFO);
        }
    }

    /**
     * 取出登录用户从Hawk
     */
    public static UserToken getUserInfo() {
        if (Hawk.isBuilt() && Hawk.contains(USER_INFO)) {
            return Hawk.get(USER_INFO);
        }
        return null;
    }

    @NonNull
    public static String getUserId() {
        UserToken userToken = getUserInfo();
        return userToken != null ? userToken.getUid() : "";
    }

    public static String getId() {
        UserToken userToken = getUserInfo();
        return userToken != null ? userToken.getUser_id() : "";
    }

    public static boolean isUserLogin() {
        return getUserInfo() != null;
    }
}
