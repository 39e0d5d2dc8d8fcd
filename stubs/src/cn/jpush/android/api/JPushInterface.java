package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush Android client (cn.jpush.android.api), which the registry does not serve
 * (io.github.jpush:jiguang-sdk is the server-side REST SDK). No push service is reached: the
 * registration id comes from the Java system property jpush.registration.id.
 */
public class JPushInterface {

    /** The device's registration id, or "" while none is set. */
    public static String getRegistrationID(Context context) {
        return System.getProperty("jpush.registration.id", "");
    }
}
