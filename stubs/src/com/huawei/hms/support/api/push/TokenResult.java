package com.huawei.hms.support.api.push;

/**
 * Stand-in for HMS's token result (com.huawei.hms.support.api.push): the push token, or null when
 * the client was not connected.
 */
public class TokenResult {

    private final String mToken;

    public TokenResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
