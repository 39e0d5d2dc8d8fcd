package com.dornetix.browser.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dornetix.browser.api.ApiServiceFactory;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The HMS push token (J13/J14): kept when it arrives, bound to the logged-in user against the
 * backend stand-in, unbound at logout. The backend's answers show in the receiver's log.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPushReceiverTest {

    private static List<String> log() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HuaweiPushReceiver")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static void waitForLog(int lines) throws InterruptedException {
        // At most 100 rounds of 20 ms, about two seconds. A timeout does not fail here; only the
        // final list does.
        for (int i = 0; i < 100 && log().size() < lines; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sendToken(String token) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(HuaweiPushReceiver.ACTION_TOKEN).putExtra(HuaweiPushReceiver.EXTRA_TOKEN, token));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTokenIsKeptBoundWhileLoggedInAndUnboundAtLogout() throws Exception {
        // Logged out: the token is only kept.
        sendToken("hw-token-1");
        assertEquals("hw-token-1", PushUtils.getDeviceToken());
        // No one is logged in, so nothing may be bound and no line may appear.
        HuaweiPushReceiver.registerHuaweiDevice();

        // Login, then MainActivity's LoginEvent(true) handler.
        UserUtils.setUserInfo(ApiServiceFactory.getUserApi()
                .thirdPartyLogin("hw-push-test", "Wechat", "华为推送", "").execute().body().getInfos());
        HuaweiPushReceiver.registerHuaweiDevice();
        // The token kept while logged out is bound now.
        waitForLog(1);

        // A new token while logged in is bound at once.
        sendToken("hw-token-2");
        waitForLog(2);

        // Logout as UserProfileActivity does it: the user goes before LoginEvent(false).
        UserUtils.removeUserInfo();
        HuaweiPushReceiver.unregisterHuaweiDevice();
        waitForLog(3);
        // A second unregister after the unbind must add no line; the list below has three.
        HuaweiPushReceiver.unregisterHuaweiDevice();

        // The extra wait lets a late, unexpected answer reach the log before the exact list is
        // compared.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("bind hw-token-1 ok", "bind hw-token-2 ok", "unbind hw-token-2 ok"), log());
    }
}
