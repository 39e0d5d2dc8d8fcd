package com.dornetix.browser.bean;

/**
 * Envelope of every portal API answer: a success flag, the error text to show when it failed, and
 * the payload.
 */
public class ApiResult<T> {

    private boolean successful;

    private String error_info;

    /**
     * May be null even when successful is true; AdvertisementActivity checks it before reading.
     */
    private T infos;

    public boolean isSuccessful() {
        return successful;
    }

    public String getError_info() {
        return error_info;
    }

    public T getInfos() {
        return infos;
    }
}
