package com.dornetix.browser.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that also hears the upload progress of a FileRequestBody. A response is
 * handed on to onSuccess; onFailure is left to the subclass.
 */
public abstract class RetrofitProgressCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Every response, 4xx and 5xx included, lands in onSuccess, so subclasses must check
        // response.isSuccessful() themselves.
        onSuccess(call, response);
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * Called while the body is written, from the network thread.
     */
    public abstract void onLoading(long total, long progress);
}
