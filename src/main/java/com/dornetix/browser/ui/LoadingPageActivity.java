/*
 * Splash screen that waits 3 seconds and then opens the advertisement screen, or opens
 * MainActivity at once when the user taps either upload icon. On layout it builds the countdown
 * and stores any JPush extra string and Huawei push URI from the launching intent. The countdown
 * starts only when the phone-state permission request returns. jump() cancels the timer, forwards
 * the stored push data to whichever screen it opens, and finishes this activity.
 */
package com.dornetix.browser.ui;

import android.Manifest;
import android.app.LauncherActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import butterknife.OnClick;

import com.dornetix.browser.R;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.Logger;

public class LoadingPageActivity extends BaseFragmentActivity {
    private static final String TAG = LauncherActivity.class.getSimpleName();

    /**
     * Built in initView, started from onRequestPermissionsResult, and cancelled in onStop and
     * jump; its onFinish is the only route to jump(false).
     */
    CountDownTimer countDown;
    /**
     * Both push fields are filled once from the launching intent in initData and stay null when
     * the intent carries no such data.
     */
    private String mJPushExtra;
    private Uri mHuaweiPushUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading_page;
    }

    @Override
    public void onLayoutCreated() {
        hideHeaderBar();
        initView();
        initData(getIntent());
    }

    @OnClick({R.id.ic_lp_upload, R.id.ic_lp_upload_img})
    public void ic_lp_upload_click() {
        jump(true);
    }


    private void initView() {
        // The timer runs 3000 ms with a 100 ms tick interval; ticks are ignored and only onFinish
        // acts.
        countDown = new CountDownTimer(3000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                jump(false);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        //请求读取手机状态的权限
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        // Request code 1 is not checked in onRequestPermissionsResult, which starts the countdown
        // whatever the user answers, so a denial still lets the splash move on.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }


    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Stopping the timer in the background keeps onFinish from opening a screen
            // off-screen; the next onStart asks for the permission again, and that answer restarts
            // the full 3 seconds.
            countDown.cancel();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    private void initData(Intent intent) {
        if (intent != null) {
            // 处理极光推送
            if (intent.hasExtra("JPUSH_EXTRA")) {
                mJPushExtra = intent.getStringExtra("JPUSH_EXTRA");
            }
            // 处理华为推送
            if (getString(R.string.huawei_push_scheme).equals(intent.getScheme())) {
                mHuaweiPushUri = intent.getData();
            }
        }
    }

    private void jump(boolean autoUpload) {
        try {
            if (null != countDown) {
                // Cancelling first stops a tap during the countdown from being followed by a
                // second launch when onFinish would have fired.
                countDown.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (autoUpload) {
            Intent intent = new Intent(this, MainActivity.class);
            if (mJPushExtra != null) {
                intent.putExtra("JPUSH_EXTRA", mJPushExtra);
            }
            if (mHuaweiPushUri != null) {
                // MainActivity receives the Huawei URI as the intent data, while
                // AdvertisementActivity below receives it as the "HUAWEI_PUSH_URL" extra.
                intent.setData(mHuaweiPushUri);
            }
            if (autoUpload) {
                intent.putExtra(Const.EXTRA_AUTO_TO_UPLOAD, autoUpload);
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AdvertisementActivity.class);
            if (mJPushExtra != null) {
                intent.putExtra("JPUSH_EXTRA", mJPushExtra);
            }
            if (mHuaweiPushUri != null) {
                intent.putExtra("HUAWEI_PUSH_URL", mHuaweiPushUri);
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Starting an already-running CountDownTimer restarts it from 3000 ms.
            countDown.start();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }
}
