/*
 * Drives the app's launch path under Robolectric. openFromSplash builds the splash from a launch
 * intent, answers its phone-state permission and runs its three-second timer, then builds the ad
 * screen from the intent the splash started and polls until the ad image loads. The first test
 * sets a logged-in user, checks the ad stays up and is reported through ad_status, then lets the
 * ad's own timer start home and follows home into the web page. The second taps skip and checks
 * that the push data reaches home at once and that the timer then starts nothing. Every step idles
 * the shared main looper by hand, because Robolectric runs nothing on it until told to.
 */
package com.dornetix.browser.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.user.UserToken;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loading-page ad (J1): opened by the splash, shown from the backend stand-in's data, reported
 * for a logged-in user, then handing the push payload on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

    /**
     * Blocks on the backend's third-party login for the given id and returns its token info. The
     * first test calls it once to set the current user, then again on each poll, since a fresh
     * login is how it reads ad_status.
     */
    private static UserToken login(String oauthId) throws IOException {
        return ApiServiceFactory.getUserApi().thirdPartyLogin(oauthId, "Wechat", "广告", "").execute().body().getInfos();
    }

    /** The splash started with launch, its permission answered and its three seconds run out. */
    private static AdvertisementActivity openFromSplash(Intent launch) throws InterruptedException {
        LoadingPageActivity splash = Robolectric.buildActivity(LoadingPageActivity.class, launch).setup().get();
        // Clearing this entry makes getNextStartedActivity below return the ad screen rather than
        // the permission dialog.
        shadowOf(splash).clearNextStartedActivities(); // the permission request
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the splash's delayed start of the ad screen, which is due only after three seconds
        // of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ImageView image = ad.findViewById(R.id.iv_ad);
        // The image arrives off the main thread, so this polls up to 100 times at 20 ms, about two
        // seconds in all, idling after each sleep so a posted result is applied. If the image
        // never loads, the loop simply ends and the caller's asserts fail.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ad;
    }

    @Test
    public void showsTheAdReportsItAndOpensHomeWithTheHuaweiNewsPage() throws Exception {
        UserUtils.setUserInfo(login("ad-test-user"));
        Uri push = Uri.parse("djbrowser://news?url=" + Uri.encode("https://news.example/huawei"));
        AdvertisementActivity ad = openFromSplash(new Intent(Intent.ACTION_VIEW, push));

        ImageView image = ad.findViewById(R.id.iv_ad);
        assertTrue(image.getDrawable() != null);
        // Showing the image does not leave the ad screen yet: nothing has been started.
        assertNull(shadowOf(ad).getNextStartedActivity());

        // The backend keeps the view: the user's next login answers ad_status.
        boolean reported = false;
        // Up to 50 tries of 20 ms each; the idle lets the report request's callback run before the
        // backend is asked again.
        for (int i = 0; i < 50 && !reported; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            reported = login("ad-test-user").getAd_status();
        }
        assertTrue(reported);

        // Three more seconds let the ad's own countdown start home.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent home = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home receives the launch URI unchanged as its data, and the url query parameter, decoded
        // by the Uri parser, as HUAWEI_PUSH_URL. No JPUSH_EXTRA was given, so none is passed on.
        assertEquals(push, home.getData());
        assertEquals("https://news.example/huawei", home.getStringExtra("HUAWEI_PUSH_URL"));
        assertFalse(home.hasExtra("JPUSH_EXTRA"));
        assertTrue(ad.isFinishing());

        // Home opens the pushed news page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // With HUAWEI_PUSH_URL present, home starts WebActivity during setup, with no looper idle
        // needed.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/huawei", web.getStringExtra(Const.EXTRA_WEB_URL));
    }

    @Test
    public void skipOpensHomeAtOnceWithTheJPushPayloadAndTheHuaweiUserUri() throws Exception {
        String payload = "{\"action\":\"openUserHomePage\"}";
        Uri push = Uri.parse("djbrowser://user");
        // The JPUSH_EXTRA string travels from the splash through the ad to home unchanged.
        AdvertisementActivity ad = openFromSplash(new Intent(Intent.ACTION_VIEW, push).putExtra("JPUSH_EXTRA", payload));

        // Skip starts home synchronously, so the intent can be read without idling.
        ad.findViewById(R.id.tv_ad_skip).performClick();
        Intent home = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(payload, home.getStringExtra("JPUSH_EXTRA"));
        assertEquals(push, home.getData());
        assertNull(home.getStringExtra("HUAWEI_PUSH_URL"));
        assertTrue(ad.isFinishing());

        // The timer was stopped: nothing opens a second time.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(ad).getNextStartedActivity());
    }
}
