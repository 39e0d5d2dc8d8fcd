package com.huawei.hms.api;

import android.app.Activity;

/**
 * Stand-in for HMS's availability helper (com.huawei.hms.api). There is no HMS to install or
 * update, so no connection error can be resolved by the user.
 */
public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability sInstance = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return sInstance;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** Nothing to resolve (see isUserResolvableError), so no screen is started. */
    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
