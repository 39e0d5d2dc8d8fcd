/*
 * Saves and reads two push identifiers in Hawk: a device token and a registration id. Both getters
 * return an empty string when nothing is stored. On a read error they delete the stored value and
 * also return an empty string.
 */
package com.dornetix.browser.util;

import android.support.annotation.NonNull;

import com.orhanobut.hawk.Hawk;

import static com.dornetix.browser.util.Const.KEY_HUAWEI_DEVICE_TOKEN;
import static com.dornetix.browser.util.Const.KEY_JPUSH_REGISTER_ID;

public class PushUtils {

    @NonNull
    public static String getDeviceToken() {
        String deviceToken;
        try {
            // An empty result can mean either that nothing is stored or that the stored value was
            // unreadable and has been deleted.
            deviceToken = Hawk.get(KEY_HUAWEI_DEVICE_TOKEN, "");
        } catch (Exception e) {
            Hawk.delete(KEY_HUAWEI_DEVICE_TOKEN);
            deviceToken = "";
            e.printStackTrace();
        }
        return deviceToken;
    }

    public static void putDeviceToken(String deviceToken){
        Hawk.put(KEY_HUAWEI_DEVICE_TOKEN, deviceToken);
    }

    @NonNull
    public static String getRegisterID() {
        String registerID;
        try {
            registerID = Hawk.get(KEY_JPUSH_REGISTER_ID, "");
        } catch (Exception e) {
            Hawk.delete(KEY_JPUSH_REGISTER_ID);
            registerID = "";
            e.printStackTrace();
        }
        return registerID;
    }

    public static void putRegisterID(String registerID){
        Hawk.put(KEY_JPUSH_REGISTER_ID, registerID);
    }

}
