package com.dornetix.browser.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.widget.LibToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 扫一扫: reads a QR code from the back camera's preview frames (android.hardware.Camera, NV21)
 * with zxing. The first code read ends the scan and decides what happens:
 * - a login code, i.e. an http(s) address whose query carries lgToken, such as
 *   https://www.portal.example/browser/qrLogin?lgToken=TOKEN: the logged-in user confirms the
 *   login of that token (UserApi.loginWithQrCode); a logged-out user is sent to UserLoginActivity;
 * - any other http(s) address opens in WebActivity;
 * - anything else is shown in a toast.
 */
public class ScanActivity extends BaseFragmentActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surface_view;

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private boolean mHasSurface = false;
    /**
     * Set once a code is read; the camera is not opened again after that.
     */
    private boolean mCodeRead = false;
    private final QRCodeReader mReader = new QRCodeReader();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scan_activity;
    }

    @Override
    public void onLayoutCreated() {
        hideHeaderBar();
        surface_view = findViewById(R.id.surface_view);
        surface_view.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @OnClick(R.id.iv_head_close)
    public void onCloseClick(View view) {
        finish();
    }

    private void openCamera() {
        // onResume calls this each time the screen returns, and onPause has released the camera by
        // then. After a read the screen may still be open waiting for the login reply, and
        // resuming must not start a second scan.
        if (mCamera != null || mCodeRead) {
            return;
        }
        try {
            // Camera.open() throws a RuntimeException when the camera is busy or access is
            // refused. mCamera then stays null and the check below handles that case too.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Logger.e("dev", "openCamera", e);
        }
        // open() gives null on a device without a back camera.
        if (mCamera == null) {
            LibToast.show("无法打开相机");
            finish();
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // Continuous focus is set only where the camera offers it, because setParameters with an
        // unsupported mode throws.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
        // No preview size is set here, so frames come at the camera's default size, and decode
        // must read them at this same size.
        mPreviewSize = parameters.getPreviewSize();
        // This does nothing until the surface exists; surfaceCreated starts the preview in that
        // case.
        startPreview();
    }

    /**
     * Runs when both the camera and the surface are there, whichever comes last.
     */
    private void startPreview() {
        if (mCamera == null || !mHasSurface) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(surface_view.getHolder());
        } catch (IOException e) {
            Logger.e("dev", "setPreviewDisplay", e);
            return;
        }
        // The screen is used upright (portrait in the manifest); the sensor lies sideways.
        mCamera.setDisplayOrientation(90);
        // Frames arrive on the thread that opened the camera, here the main thread, so
        // onPreviewFrame and onCodeRead share mCodeRead without locking.
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no further frame reaches onPreviewFrame while the
            // camera is stopped and released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera stays held until onPause closes it.
        mHasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A frame that arrives after a read, or before the preview size is known, is dropped.
        if (mCodeRead || data == null || mPreviewSize == null) {
            return;
        }
        String text = decode(data, mPreviewSize.width, mPreviewSize.height);
        if (text != null) {
            // The flag is set and the camera closed before onCodeRead, so the login request or the
            // next screen runs with no camera held, and a later onResume does not reopen it.
            mCodeRead = true;
            closeCamera();
            onCodeRead(text);
        }
    }

    /**
     * The frame's luminance plane (the first width * height bytes of NV21) is all a QR code needs.
     * Returns null when the frame holds no readable code.
     */
    private String decode(byte[] frame, int width, int height) {
        try {
            // Frames keep the sensor's sideways layout, because setDisplayOrientation turns only
            // the on-screen preview; a QR code reads in any rotation. A 1280x720 preview gives
            // 921600 luminance bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // Most frames hold no code or a blurred one, so this is the normal outcome, not an
            // error.
            return null;
        } finally {
            // One reader serves every frame and is reset after each, hit or miss.
            mReader.reset();
        }
    }

    private void onCodeRead(String text) {
        Uri uri = Uri.parse(text);
        String scheme = uri.getScheme();
        // "http:abc" is opaque and has no query, so it counts as plain text.
        boolean isWebAddress = uri.isHierarchical()
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        // getQueryParameter throws on an opaque URI, which isWebAddress rules out first. An empty
        // lgToken, as in "?lgToken=", falls through to opening the address.
        String lgToken = isWebAddress ? uri.getQueryParameter("lgToken") : null;
        if (!TextUtils.isEmpty(lgToken)) {
            loginWithQrCode(lgToken);
        } else if (isWebAddress) {
            WebActivity.startActivity(this, text);
            finish();
        } else {
            LibToast.show(text);
            finish();
        }
    }

    private void loginWithQrCode(String lgToken) {
        // The token is not kept; after logging in the user has to scan again.
        if (!UserUtils.isUserLogin()) {
            LibToast.show("请先登录");
            UserLoginActivity.startActivity(this);
            finish();
            return;
        }
        showProgressDialog();
        // The screen closes whatever the outcome, on refusal and network failure as well, so
        // retrying means scanning again.
        ApiServiceFactory.getUserApi().loginWithQrCode(lgToken, UserUtils.getUserId()).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                hideProgressDialog();
                // checkResponse toasts the server's error_info on a refusal.
                if (ApiUtils.checkResult(ApiUtils.checkResponse((Response) response))) {
                    LibToast.show("扫码登录成功");
                }
                finish();
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                Logger.w("dev", "t:" + t);
                hideProgressDialog();
                ApiUtils.showNetError();
                finish();
            }
        });
    }
}
