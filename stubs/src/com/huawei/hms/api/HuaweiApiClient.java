package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for HMS's API client (com.huawei.hms.api), which the registry does not serve. No HMS
 * is reached: connect() succeeds when the Java system property hms.push.token holds a push token,
 * and fails with ConnectionResult.SERVICE_MISSING otherwise. The outcome is reported to the
 * callbacks on the main thread.
 */
public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private ConnectionCallbacks mCallbacks;
        private OnConnectionFailedListener mFailedListener;

        public Builder(Context context) {
        }

        /** The push API is the only one there is, so nothing needs noting. */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private boolean mConnecting;
    private String mToken;

    private HuaweiApiClient(Builder builder) {
        mCallbacks = builder.mCallbacks;
        mFailedListener = builder.mFailedListener;
    }

    /** Starts connecting, unless connected or already connecting. */
    public void connect() {
        if (mConnecting || isConnected()) {
            return;
        }
        mConnecting = true;
        final String token = System.getProperty("hms.push.token");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mConnecting = false;
                if (TextUtils.isEmpty(token)) {
                    if (mFailedListener != null) {
                        mFailedListener.onConnectionFailed(
                                new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                    }
                    return;
                }
                mToken = token;
                if (mCallbacks != null) {
                    mCallbacks.onConnected();
                }
            }
        });
    }

    public boolean isConnected() {
        return mToken != null;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    /** The push token the connection got, or null while not connected. */
    public String getToken() {
        return mToken;
    }
}
