package com.huawei.hms.support.api.client;

/**
 * Stand-in for HMS's result callback (com.huawei.hms.support.api.client).
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
