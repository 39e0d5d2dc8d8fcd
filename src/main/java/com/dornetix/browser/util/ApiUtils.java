/*
 * Unwraps Retrofit responses carrying an ApiResult and reports each failure to the user as a
 * toast, so callers only need a null check.
 */
package com.dornetix.browser.util;

import android.text.TextUtils;

import com.dornetix.browser.R;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.widget.LibToast;

import retrofit2.Response;

public class ApiUtils {
    /**
     * Returns the body only when the HTTP call succeeded and the body reports success. A null
     * response or HTTP failure shows the server error and a missing body shows the network error.
     * A body reporting failure shows its error_info if that is non-empty, and each failure returns
     * null.
     */
    public static <T> ApiResult<T> checkResponse(Response<ApiResult<T>> response) {
        ApiResult<T> data = null;
        if (response != null && response.isSuccessful()) {
            data = response.body();
            if (data == null) {
                showNetError();
            } else if (!data.isSuccessful()) {
                String tips = data.getError_info();
                if (!TextUtils.isEmpty(tips)) {
                    LibToast.show(tips);
                }
                data = null;
            }
        } else {
            showServerError();
        }
        return data;
    }

    public static boolean checkResult(ApiResult<?> data) {
        return data != null && data.isSuccessful();
    }

    public static void showNetError() {
        LibToast.show(R.string.msg_network_fail);
    }

    public static void showServerError() {
        LibToast.show("服务器错误");
    }

}
