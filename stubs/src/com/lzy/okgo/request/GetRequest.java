package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

/**
 * Part of the OkGo stand-in (com.lzy.okgo): a GET request built by OkGo.get and run by OkHttp.
 */
public class GetRequest<T> {

    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    /** Tags the OkHttp request, so it can be told apart from others. */
    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Sends the request in the background. The callback converts the reply there, then gets
     * onSuccess or onError on the main thread. An unusable URL or a reply that is not 2xx is an
     * error.
     */
    public void execute(final AbsCallback<T> callback) {
        final Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (IllegalArgumentException e) {
            deliver(callback, Response.<T>error(e, null));
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Any code outside 2xx fails here; OkGo itself fails only 404 and 5xx and
                    // converts the rest.
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code() + " for " + request.url());
                    }
                    T body = callback.convertResponse(raw);
                    deliver(callback, Response.success(body, raw));
                } catch (Throwable e) {
                    deliver(callback, Response.<T>error(e, raw));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
