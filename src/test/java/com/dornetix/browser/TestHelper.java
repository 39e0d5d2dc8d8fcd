package com.dornetix.browser;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.user.UserToken;
import com.dornetix.browser.ui.ScanActivity;
import com.dornetix.browser.util.UserUtils;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting for the backend stand-in's replies, clicking, and logging in as UserLoginActivity does.
 */
public class TestHelper {

    /** Runs the main looper until condition holds, for at most four seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 20 ms make at most four seconds. The condition is checked before the first
        // sleep, so a condition that already holds costs nothing.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // While this thread sleeps, replies on OkHttp's threads can arrive and post their
            // callbacks to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This idle runs even after a timeout, and nothing fails here: the caller must assert the
        // condition itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and runs what the click posts (ButterKnife's debounce reset, dialogs). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in the account of a WeChat OAuthID at the backend stand-in and keeps its token. */
    public static UserToken login(String oauthId) throws Exception {
        UserToken token = ApiServiceFactory.getUserApi().thirdPartyLogin(oauthId, "Wechat", "用户" + oauthId, "").execute().body().getInfos();
        UserUtils.setUserInfo(token);
        return token;
    }

    /**
     * Makes every call of one of ApiServiceFactory's clients fail as with no network, until
     * ResetBetweenTests drops it: field names the client, such as "mIQuantaApi".
     */
    public static <T> void failCalls(String field, Class<T> api) {
        OkHttpClient offline = new OkHttpClient.Builder().addInterceptor(chain -> {
            // Every call fails inside the client and reaches the failure callback; no request
            // leaves the client.
            throw new IOException("offline");
        }).build();
        // Replaces the service the factory would hand out until the next reset clears the field. A
        // wrong field name fails here.
        ReflectionHelpers.setStaticField(ApiServiceFactory.class, field, new Retrofit.Builder()
                .baseUrl(ApiServiceFactory.HOST_BACKEND)
                .addConverterFactory(GsonConverterFactory.create())
                .client(offline)
                .build()
                .create(api));
    }

    /**
     * Taps the screen's scan button without the camera, grants it as the system dialog does, and
     * checks that the scanner opens once.
     */
    public static void assertScanOpensOnceAfterTheCameraIsGranted(Activity activity) {
        click(activity.findViewById(R.id.iv_scan));
        // The request is read before granting, because the result below must carry its code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Anything the click itself started is dropped, so only what the permission result starts
        // gets checked.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second started activity would mean the scanner opened twice.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
