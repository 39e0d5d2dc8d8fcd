package com.huawei.hms.api;

/**
 * Stand-in for HMS's connection result (com.huawei.hms.api): why a HuaweiApiClient could not
 * connect.
 */
public class ConnectionResult {

    /** No push service is available (no token is set, see HuaweiApiClient). */
    public static final int SERVICE_MISSING = 1;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
