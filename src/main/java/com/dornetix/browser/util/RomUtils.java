/*
 * Reads system properties through reflection on the hidden SystemProperties.get; any reflection
 * failure yields null. A property that is unset comes back empty or null, and either makes the
 * check false.
 */
package com.dornetix.browser.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells Huawei's EMUI and Xiaomi's MIUI apart by the system properties they set.
 */
public class RomUtils {

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
