/*
 * On start, the app keeps itself in a static field, initialises Hawk, and enqueues a Retrofit
 * request for the AWS config. A successful, non-empty body is cached in AWSConstantsCache, and a
 * failure is only logged. The other methods read values on demand: an id held in private
 * preferences, and the version name and code from the package manager, with empty and zero as
 * fallbacks.
 */
package com.dornetix.browser;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.config.AWSConfig;
import com.dornetix.browser.util.AWSConstantsCache;
import com.dornetix.browser.util.Logger;
import com.orhanobut.hawk.Hawk;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Starts the storage the app reads (Hawk), fetches the AWS upload config, and reports the
 * install's id and version for the API headers.
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";
    private static final String KEY_UDID = "udid";

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApplication sInstance;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Initialised before any activity or receiver starts, so their Hawk reads find the storage
        // ready.
        Hawk.init(this).build();
        fetchAWSConfig();
    }

    private void fetchAWSConfig() {
        ApiServiceFactory.getConfigApi().getAWSConfig().enqueue(new Callback<AWSConfig>() {
            @Override
            public void onResponse(Call<AWSConfig> call, Response<AWSConfig> response) {
                // An error status or an empty body leaves whatever the cache already held
                // untouched.
                if (response.isSuccessful() && response.body() != null) {
                    AWSConstantsCache.setAwsConfig(response.body());
                }
            }

            @Override
            public void onFailure(Call<AWSConfig> call, Throwable t) {
                Logger.w(TAG, "AWS config not fetched: " + t);
            }
        });
    }

    /**
     * An id made on first use and kept for as long as the app stays installed.
     */
    public String getUDID() {
        SharedPreferences preferences = getSharedPreferences(TAG, MODE_PRIVATE);
        // A null default marks the first call; after that the stored id is returned unchanged.
        String udid = preferences.getString(KEY_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            // apply() saves in the background, so the new id is returned at once without waiting
            // for the write.
            preferences.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }

    public String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : "";
    }

    public int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
