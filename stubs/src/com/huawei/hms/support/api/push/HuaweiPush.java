package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

/**
 * Stand-in for HMS push (com.huawei.hms.support.api.push), which the registry does not serve: the
 * token is the one the connected client got (see HuaweiApiClient for the setting).
 */
public class HuaweiPush {

    /** Names the push API to HuaweiApiClient.Builder.addApi. */
    public static final Object PUSH_API = "HuaweiPush.API";

    public static class HuaweiPushApi {

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult(client.getToken()));
        }
    }
}
