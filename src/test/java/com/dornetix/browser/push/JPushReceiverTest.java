package com.dornetix.browser.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.ui.LoadingPageActivity;
import com.dornetix.browser.util.PushUtils;
import com.dornetix.browser.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JPush (J13/J14/J22), with the test sending the JPush client's broadcasts: an opened notification
 * starts the app with its payload; the registration id is kept and bound to the logged-in user
 * against the backend stand-in, and unbound at logout. The backend's answers show in the
 * receiver's log.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> log() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushReceiver")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static void waitForLog(int lines) throws InterruptedException {
        for (int i = 0; i < 100 && log().size() < lines; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOpenedNotificationStartsTheSplashWithItsPayload() {
        String payload = "{\"action\":\"openURL\",\"html_url\":\"https://news.example/jpush\"}";
        // The action and extra key are those the JPush client broadcasts.
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", payload));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(payload, started.getStringExtra("JPUSH_EXTRA"));
        // The start comes from a receiver, not an activity, so it needs a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theRegistrationIdIsKeptBoundWhileLoggedInAndUnboundAtLogout() throws Exception {
        UserUtils.setUserInfo(ApiServiceFactory.getUserApi()
                .thirdPartyLogin("jpush-test", "Wechat", "极光推送", "").execute().body().getInfos());

        // No id kept yet: the client's id is bound and kept.
        System.setProperty("jpush.registration.id", "jp-client-id");
        try {
            JPushReceiver.registerDevice();
            waitForLog(1);
        } finally {
            // Cleared even on failure, so that no later test sees the property.
            System.clearProperty("jpush.registration.id");
        }
        assertEquals("jp-client-id", PushUtils.getRegisterID());

        // A new id while logged in is kept and bound at once.
        send(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "jp-id-2"));
        waitForLog(2);
        assertEquals("jp-id-2", PushUtils.getRegisterID());

        // Logout as UserProfileActivity does it: the user goes before LoginEvent(false).
        UserUtils.removeUserInfo();
        JPushReceiver.unregisterDevice();
        waitForLog(3);

        // Logged out: an id is only kept.
        send(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "jp-id-3"));
        JPushReceiver.registerDevice();
        // Logged out, registerDevice binds nothing, so the log keeps its three lines.
        assertEquals("jp-id-3", PushUtils.getRegisterID());

        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The list must match exactly and in order: a bind of jp-id-3 would show as a fourth line.
        assertEquals(Arrays.asList("bind jp-client-id ok", "bind jp-id-2 ok", "unbind jp-id-2 ok"), log());
    }
}
