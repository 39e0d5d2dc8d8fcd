package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * Part of the OkGo stand-in (com.lzy.okgo): turns an OkHttp reply into T in the background and
 * is told the outcome on the main thread.
 */
public abstract class AbsCallback<T> {

    /** Runs on OkHttp's thread with a 2xx reply; what it returns becomes the response body. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /**
     * OkGo's own AbsCallback logs the exception here.
     */
    public void onError(Response<T> response) {
    }

    /** Download progress, on the main thread. */
    public void downloadProgress(Progress progress) {
    }
}
