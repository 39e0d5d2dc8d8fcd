package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush Android client (cn.jpush.android.api), which the registry does not serve
 * (io.github.jpush:jiguang-sdk is the server-side REST SDK). No push service is reached: the
 * registration id comes from the Java system property jpush.registration.id, and nothing sends the
 * broadcasts whose names it holds.
 */
public class JPushInterface {

    /** Broadcast when the device gets its registration id, which EXTRA_REGISTRATION_ID holds. */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** Broadcast when the user opens a notification; EXTRA_EXTRA holds its custom payload. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** The device's registration id, or "" while none is set. */
    public static String getRegistrationID(Context context) {
        return System.getProperty("jpush.registration.id", "");
    }
}
