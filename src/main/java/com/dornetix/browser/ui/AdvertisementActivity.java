package com.dornetix.browser.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.user.LoadingAD;
import com.dornetix.browser.bean.user.LoadingADCell;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.util.ViewUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 启动广告: opened by the splash, shows the loading-page ad for three seconds (跳过 ends it at
 * once), reports the view for a logged-in user, then opens the main screen with the push payload
 * the splash handed on. With no ad, or when the request fails, it goes straight on.
 */
public class AdvertisementActivity extends BaseFragmentActivity {
    private static final String TAG = AdvertisementActivity.class.getSimpleName();

    /**
     * The query parameter of a Huawei push Uri that holds the page to open, as in
     * djbrowser://news?url=https%3A%2F%2F... . MainActivity routes by the Uri's host and opens the
     * page given as the HUAWEI_PUSH_URL string extra.
     */
    private static final String HUAWEI_PUSH_URL_PARAMETER = "url";

    private ImageView iv_ad;
    private CountDownTimer countDown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    public void onLayoutCreated() {
        hideHeaderBar();
        iv_ad = findViewById(R.id.iv_ad);
        findViewById(R.id.tv_ad_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump();
            }
        });
        // Ticks do nothing, only the finish matters; it starts once the ad is shown.
        countDown = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                jump();
            }
        };
        // The timer is not running yet; without an ad, jump() runs as soon as the answer arrives.
        getLoadingPage();
    }

    private void getLoadingPage() {
        ApiServiceFactory.getUserApi().getLoadingPage().enqueue(new Callback<ApiResult<LoadingAD<LoadingADCell>>>() {
            @Override
            public void onResponse(Call<ApiResult<LoadingAD<LoadingADCell>>> call, Response<ApiResult<LoadingAD<LoadingADCell>>> response) {
                ApiResult<LoadingAD<LoadingADCell>> result = ApiUtils.checkResponse(response);
                LoadingADCell cell = null;
                if (ApiUtils.checkResult(result) && result.getInfos() != null) {
                    List<LoadingADCell> cells = result.getInfos().getImg_list();
                    if (cells != null && !cells.isEmpty()) {
                        // Only the first image is shown; any others are ignored.
                        cell = cells.get(0);
                    }
                }
                // An empty image address counts as no ad.
                if (cell != null && !TextUtils.isEmpty(cell.getImg_url())) {
                    showAd(cell);
                } else {
                    jump();
                }
            }

            @Override
            public void onFailure(Call<ApiResult<LoadingAD<LoadingADCell>>> call, Throwable t) {
                Logger.w(TAG, "t:" + t);
                jump();
            }
        });
    }

    private void showAd(LoadingADCell cell) {
        // The answer can arrive after a skip or back has finished the screen; nothing more is done
        // then.
        if (isFinishing()) {
            return;
        }
        // The background colour stands in while the image loads and when it fails.
        ViewUtils.loadImageByPicasso(this, iv_ad, cell.getImg_url(), R.color.home_background, R.color.home_background);
        // 登录用户才上报广告展示 (the report needs a uid)
        if (UserUtils.isUserLogin()) {
            // The report is sent and forgotten; a failure is only logged and never holds up the
            // ad.
            updateAdStatus(UserUtils.getUserId());
        }
        // The three seconds count from the start of the image load, not from when the image
        // appears.
        countDown.start();
    }

    private void updateAdStatus(String uid) {
        ApiServiceFactory.getUserApi().updateAdStatus(uid).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                if (!ApiUtils.checkResult(response.body())) {
                    Logger.w(TAG, "updateAdStatus failed: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                Logger.w(TAG, "t:" + t);
            }
        });
    }

    /**
     * Opens the main screen once: the skip tap, the timer and a late answer all end here, and
     * finish() makes the later ones do nothing. The Huawei Uri goes on as the intent's data, which
     * MainActivity routes by, and its page as the HUAWEI_PUSH_URL string extra.
     */
    private void jump() {
        if (isFinishing()) {
            return;
        }
        countDown.cancel();
        Intent intent = new Intent(this, MainActivity.class);
        // Passed on only when present, so MainActivity can tell a push start from a plain one.
        String jPushExtra = getIntent().getStringExtra("JPUSH_EXTRA");
        if (jPushExtra != null) {
            intent.putExtra("JPUSH_EXTRA", jPushExtra);
        }
        // The Uri comes as a Parcelable extra under this key.
        Uri huaweiPushUri = getIntent().getParcelableExtra("HUAWEI_PUSH_URL");
        if (huaweiPushUri != null) {
            intent.setData(huaweiPushUri);
            // getQueryParameter throws on an opaque Uri, hence the check; such a Uri still goes on
            // as data.
            if (huaweiPushUri.isHierarchical()) {
                // The value comes back decoded, so %3A%2F%2F reads as ://; a Uri without the
                // parameter puts null.
                intent.putExtra("HUAWEI_PUSH_URL", huaweiPushUri.getQueryParameter(HUAWEI_PUSH_URL_PARAMETER));
            }
        }
        startActivity(intent);
        // Finished so that back from the main screen does not return to the ad.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back during the ad closes the app; the timer must not open the main screen afterwards.
        countDown.cancel();
    }
}
