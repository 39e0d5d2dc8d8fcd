/*
 * Tests ScanActivity by feeding it synthetic camera frames. openScanner starts it the way a caller
 * does and fires the surface callbacks so the activity sets up its camera. showCode draws a ZXing
 * QR code into an NV21 buffer and hands it to the preview callback of the camera read from the
 * mCamera field. Results are checked through started intents, the latest toast, and whether the
 * scanner is finishing. The login-code test relies on the user stored in UserUtils before each
 * scanner opens, and clears that user at the end.
 */
package com.dornetix.browser.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.user.UserToken;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.UserUtils;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * A login code carrying a token; the same code is scanned three times under different users.
     */
    private static final String LOGIN_CODE = "https://www.portal.example/browser/qrLogin?lgToken=scan-test-token";

    /** Opens the scanner as its callers do once the camera permission is granted. */
    private ScanActivity openScanner() {
        // A plain Activity acts as the caller; Robolectric records the intent on the caller's
        // shadow instead of launching it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScanActivity.startActivity(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        SurfaceView surfaceView = scanner.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surfaceView)).getFakeSurfaceHolder();
        // No real surface exists under Robolectric. Calling surfaceCreated on each callback the
        // scanner registered on the fake holder does what the system would do when the surface
        // appears.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    /** Shows the camera a 640x480 NV21 frame with text as a QR code on it. */
    private void showCode(ScanActivity scanner, String text) throws Exception {
        int width = 640;
        int height = 480;
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes, so
        // 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        // Luminance 0xFF makes the frame white, and 0x80 chroma carries no colour.
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        // The 300x300 code is offset by 170 and 90, which centres it: (640-300)/2 = 170 and
        // (480-300)/2 = 90, so it ends at 470 and 390, inside the frame. Dark modules set
        // luminance to 0.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(y + 90) * width + x + 170] = 0;
                }
            }
        }
        // The private field is read by reflection, and invokePreviewCallback delivers the frame to
        // whatever callback the scanner set on that camera.
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /**
     * Polls up to 100 times at 20 ms, idling so backend replies posted to the main thread run. It
     * returns quietly if the activity never finishes.
     */
    private void waitUntilFinishing(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aLoginCodeConfirmsItsTokenForTheSignedInUser() throws Exception {
        // Signed out: the user is sent to log in first.
        UserUtils.removeUserInfo();
        ScanActivity scanner = openScanner();
        showCode(scanner, LOGIN_CODE);
        // Signed out, the scanner starts login and finishes straight from the frame, with no wait.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scanner.isFinishing());

        // A user the backend does not know: its refusal is shown.
        UserUtils.setUserInfo(new Gson().fromJson("{\"uid\":\"no-such-uid\"}", UserToken.class));
        scanner = openScanner();
        showCode(scanner, LOGIN_CODE);
        waitUntilFinishing(scanner);
        // The backend's refusal appears as the toast, and nothing is started.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // A real backend user; it is removed at the end, so the scanner's later tests start signed
        // out.
        UserToken user = ApiServiceFactory.getUserApi().thirdPartyLogin("scan-test-user", "Wechat", "扫码用户", "").execute().body().getInfos();
        UserUtils.setUserInfo(user);
        scanner = openScanner();
        showCode(scanner, LOGIN_CODE);
        waitUntilFinishing(scanner);
        assertEquals("扫码登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        UserUtils.removeUserInfo();
    }

    @Test
    public void anAddressOpensInTheBrowserAndOtherTextIsShown() throws Exception {
        ScanActivity scanner = openScanner();
        // An http address opens WebActivity with it and finishes the scanner.
        showCode(scanner, "https://news.example/scan?id=7");
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://news.example/scan?id=7", intent.getStringExtra(Const.EXTRA_WEB_URL));
        assertTrue(scanner.isFinishing());

        scanner = openScanner();
        showCode(scanner, "WIFI:S:office;T:WPA;P:secret;;");
        // Text that is not an address is toasted verbatim.
        assertEquals("WIFI:S:office;T:WPA;P:secret;;", ShadowToast.getTextOfLatestToast());

        // A frame with no code keeps the scanner open; the close button closes it.
        scanner = openScanner();
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        // An all-zero buffer holds no code, so the scanner stays open.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertFalse(scanner.isFinishing());
        scanner.findViewById(R.id.iv_head_close).performClick();
        // The looper is idled before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
    }
}
