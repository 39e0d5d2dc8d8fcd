/*
 * Drives the login screen under Robolectric. Each test starts UserLoginActivity through its own
 * starter, builds the activity from the recorded intent, then clicks the agreement box and the
 * login row. One test sets the sign-in account through system properties and registers itself on
 * the default EventBus to collect LoginEvent posts. It then checks the stored user, the single
 * event and the closed progress dialog. The other test checks the toast for an unticked box, a
 * failed sign-in when no account is set, and the agreement link. tearDown clears the three
 * properties so an account set by one test does not carry into another.
 */
package com.dornetix.browser.ui.user;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.dornetix.browser.R;
import com.dornetix.browser.bean.user.UserToken;
import com.dornetix.browser.event.LoginEvent;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.dornetix.browser.TestHelper.click;
import static com.dornetix.browser.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login (J13) with the WeChat account that the ShareSDK stand-in signs in (its system
 * properties), at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    /**
     * Prefix of the system property keys for the signed-in account; the suffixes id, name and icon
     * complete them, both when set and when cleared.
     */
    private static final String ACCOUNT = "sharesdk.account.Wechat.";

    /**
     * Holds every LoginEvent received while this instance is registered; JUnit makes a new
     * instance per test method, so each test starts with an empty list.
     */
    private final List<LoginEvent> events = new ArrayList<>();

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so properties set by the success test cannot
        // make the failure test's sign-in succeed.
        for (String key : new String[]{"id", "name", "icon"}) {
            System.clearProperty(ACCOUNT + key);
        }
    }

    private static UserLoginActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivity.startActivity(app);
        // startActivity only records the intent on the shadow application; building from that
        // intent and calling setup takes the activity through create, start and resume so its
        // views exist.
        return Robolectric.buildActivity(UserLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theWechatSignInLogsInKeepsTheAvatarPostsTheEventAndCloses() throws Exception {
        // All three properties must be in place before the login click that starts the sign-in.
        System.setProperty(ACCOUNT + "id", "hB-wx-union");
        System.setProperty(ACCOUNT + "name", "微信小王");
        System.setProperty(ACCOUNT + "icon", "https://img.example/wx-avatar.png");
        // Registered before opening so the event posted on login is caught; the finally block
        // unregisters it even if an assertion fails.
        EventBus.getDefault().register(this);
        try {
            final UserLoginActivity activity = open();
            // The agreement must be ticked first; otherwise the login click only shows a toast, as
            // the other test checks.
            click(activity.findViewById(R.id.cb_agreement));
            click(activity.findViewById(R.id.ll_login));
            // A finished activity is how a completed login shows here; if it never finishes, the
            // assertion below fails.
            waitFor(activity::isFinishing);

            assertTrue(activity.isFinishing());
            UserToken user = UserUtils.getUserInfo();
            assertEquals("微信小王", user.getNick_name());
            assertEquals("https://img.example/wx-avatar.png", user.getAvatar());
            assertFalse(user.getUid().isEmpty());
            assertEquals(1, events.size());
            assertTrue(events.get(0).isLoginStatus());
            // The progress dialog shown during sign-in must be dismissed by the end.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void noLoginWithoutTheAgreementTickedOrWhenTheSignInFailsAndTheAgreementOpens() throws Exception {
        UserLoginActivity activity = open();
        click(activity.findViewById(R.id.ll_login));
        assertEquals("请先勾选\"已阅读并同意示例用户服务协议\"！", ShadowToast.getTextOfLatestToast());
        // No dialog at all, because the unticked case stops before any sign-in begins.
        assertNull(ShadowDialog.getLatestDialog());

        // No WeChat account is set: the sign-in reports an error.
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        // The box is now ticked directly, but no account properties are set, so this sign-in fails
        // and the user stays logged out.
        click(activity.findViewById(R.id.ll_login));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserUtils.isUserLogin());
        assertFalse(activity.isFinishing());

        // The agreement text opens WebActivity with the agreement page's address in the
        // Const.EXTRA_WEB_URL extra.
        click(activity.findViewById(R.id.tv_agreement));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.app.example/privacy/agreement.html", web.getStringExtra(Const.EXTRA_WEB_URL));
    }
}
