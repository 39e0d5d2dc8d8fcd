/*
 * Signs each outgoing request with device and app headers, then buffers the whole response body,
 * logs the exchange, and returns a copy of the response with a new body built from that text.
 * getSignature joins the device id, a seconds timestamp and a salt, and hashes the result.
 */
package com.dornetix.browser.api;

import android.os.Build;

import com.dornetix.browser.MyApplication;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.MD5;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;

class ApiServiceInterceptor implements Interceptor {

    private static final String TAG = "leo";

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // req signature
        String udid = MyApplication.getInstance().getUDID();
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000"; the same value goes
        // into both the header and the signature.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signature = getSignature(udid, timestamp);
        // addHeader appends, so a header of the same name already on the request is sent twice
        // rather than replaced.
        request = request.newBuilder()
                .addHeader("sys", "Android")
                .addHeader("sysVersion", Build.VERSION.RELEASE)
                .addHeader("appVersion", MyApplication.getInstance().getAppVersion())
                .addHeader("appVersionCode", String.valueOf(MyApplication.getInstance().getAppVersionCode()))
                .addHeader("udid", udid)
                .addHeader("timestamp", timestamp)
                .addHeader("signature", signature)
                .build();

        okhttp3.Response response = chain.proceed(request);
        // The media type is kept before string() consumes the body stream; the body can be read
        // only once, which is why the response is rebuilt at the end with this content.
        MediaType mediaType = response.body().contentType();
        String content = response.body().string();

        /** 打印参数 **/
        float between = (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) / 1000F;
        Logger.d(TAG, " ");
        Logger.d(TAG, " ");
        Logger.d(TAG, String.format(Locale.getDefault(), "[%s] %s, %d in %.2f ms", request.method(), request.url(), response.code(), between));
        Logger.d(TAG, "-----------------------------------");
        Logger.d(TAG, " Request Headers ");
        Logger.d(TAG, "-----------------------------------");
        Logger.d(TAG, String.format("%s", request.headers()));
        Logger.d(TAG, "-----------------------------------");
        Logger.d(TAG, " Response Headers ");
        Logger.d(TAG, "-----------------------------------");
        Logger.d(TAG, String.format("%s", response.headers()));
        Logger.d(TAG, "-----------------------------------");
        Logger.d(TAG, " Response Body ");
        Logger.d(TAG, "-----------------------------------");
        Logger.d(TAG, String.format("%s", content));

        return response.newBuilder()
                .body(okhttp3.ResponseBody.create(mediaType, content))
                .build();
    }

    /**
     * Hashes "udid&&timestamp&&salt" with MD5; for udid "abc" and timestamp "100" the input is
     * "abc&&100&&" followed by the salt.
     */
    public static String getSignature(String udid, String timestamp) {
        String salt = "YOUR_SIGNATURE_TOKEN";
        return MD5.encode(String.format("%s&&%s&&%s", udid, timestamp, salt));
    }
}
