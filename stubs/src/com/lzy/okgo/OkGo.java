package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo (com.lzy.okgo), which the registry does not serve: requests are handed to one
 * shared OkHttpClient and their callbacks are posted to the main thread.
 */
public class OkGo {

    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    /** A GET request for url; nothing is sent until execute. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            // OkHttp's default timeouts apply; OkGo's own client waits 60 seconds.
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static synchronized void runOnUiThread(Runnable runnable) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }
}
