/*
 * Home screen that shows two fragments in a vertical pager and routes push notifications to other
 * screens. On layout it builds the pager and connects a Huawei API client on EMUI devices. If the
 * launching intent has the auto-upload extra it opens the profile or login screen, and it then
 * handles push data from that intent; onNewIntent repeats the push handling for later intents.
 * EventBus events on the main thread register or unregister push devices on login changes and
 * switch pager pages. Back needs two presses within 2 seconds to exit.
 */
package com.dornetix.browser.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.home.MyVerticalPageAdapter;
import com.dornetix.browser.event.HomePageChangeEvent;
import com.dornetix.browser.event.LoginEvent;
import com.dornetix.browser.push.HuaweiPushReceiver;
import com.dornetix.browser.push.JPushExtra;
import com.dornetix.browser.push.JPushReceiver;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.user.UserProfileActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.RomUtils;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.widget.LibToast;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMainActivity extends BaseFragmentActivity implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
    /**
     * Passed to resolveError and matched again in onActivityResult to recognise the resolution
     * result.
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    /**
     * Key of the integer code read from the resolution result intent.
     */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";


    @BindView(R.id.vertical_viewpager)
    VerticalViewPager verticalViewPager;


    /**
     * Only built on EMUI devices and null elsewhere; the Huawei callbacks below fire only once it
     * exists.
     */
    HuaweiApiClient mHuaweiApiClient;
    List<Fragment> fragmentList = new ArrayList<>();
    private MyVerticalPageAdapter myVerticalPageAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main_new;
    }

    @Override
    public void onLayoutCreated() {
        hideHeaderBar();
        initData();
        // Index 0 is the first page and index 1 the second; HomePageChangeEvent positions refer to
        // these indices.
        fragmentList.add(0, new FirstPageFragment());
        fragmentList.add(1, new SecondPageFragment());
        myVerticalPageAdapter = new MyVerticalPageAdapter(getSupportFragmentManager(), fragmentList);
        verticalViewPager.setAdapter(myVerticalPageAdapter);
        //判断是否是华为手机
        if (RomUtils.isEmui() == true) {
            mHuaweiApiClient = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mHuaweiApiClient.connect();
        }


        // Only the key's presence is checked, not its value; logged-in users go to their profile
        // and others go to login.
        if (getIntent().hasExtra(Const.EXTRA_AUTO_TO_UPLOAD)) {
            if (UserUtils.isUserLogin()) {
                UserProfileActivity.startActivity(NewMainActivity.this);
            } else {
                UserLoginActivity.startActivity(NewMainActivity.this);
            }
        }
        // 推送
        handlePush(getIntent());


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        // Login registers both the JPush and Huawei devices; logout unregisters both.
        if (loginEvent.isLoginStatus()) {

            // 注册设备到服务器
            JPushReceiver.registerDevice();

            // 注册华为token到服务器
            HuaweiPushReceiver.registerHuaweiDevice();

        } else {

            // 删除激光设备
            JPushReceiver.unregisterDevice();

            // 删除华为设备
            HuaweiPushReceiver.unregisterHuaweiDevice();

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomePageChangeEvent homePageChangeEvent) {
        try {
            if (null != homePageChangeEvent) {
                // The position is compared with the number of child views the pager currently
                // holds, not with the adapter's page count; with two children, position 1 is
                // accepted and position 2 is ignored. Any exception is only printed.
                if (homePageChangeEvent.getPosition() < verticalViewPager.getChildCount()) {
                    verticalViewPager.setCurrentItem(homePageChangeEvent.getPosition());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void initData() {

        // The JPush registration id is only logged here.
        String registerId = JPushInterface.getRegistrationID(this);
        Logger.w("dev", "registerId:" + registerId);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 处理推送
        handlePush(intent);
    }

    // 处理推送
    private void handlePush(Intent intent) {
        if (intent != null) {
            // 处理极光推送
            if (intent.hasExtra("JPUSH_EXTRA")) {
                // The extra is JSON parsed into JPushExtra; malformed JSON is logged and leaves
                // jPushExtra null, so nothing opens.
                String extra = intent.getStringExtra("JPUSH_EXTRA");

                JPushExtra jPushExtra = null;
                try {
                    jPushExtra = new Gson().fromJson(extra, JPushExtra.class);
                } catch (Exception e) {
                    Logger.e("dev", "e:" + e);
                }
                if (jPushExtra != null) {
                    // "openURL" opens html_url in WebActivity, "openUserHomePage" opens the
                    // profile only for a logged-in user, and any other action is ignored.
                    if ("openURL".equals(jPushExtra.getAction())) {
                        WebActivity.startActivity(NewMainActivity.this, jPushExtra.getHtml_url());
                    } else if ("openUserHomePage".equals(jPushExtra.getAction())) {
                        if (UserUtils.isUserLogin()) {
                            UserProfileActivity.startActivity(NewMainActivity.this);
                        }
                    }
                }
            }

            // 处理华为推送
            if (getString(R.string.huawei_push_scheme).equals(intent.getScheme())) {
                Uri uri = intent.getData();
                if (getString(R.string.huawei_push_host_news).equals(uri.getHost())) {
                    String huaweiPushUrl = intent.getStringExtra("HUAWEI_PUSH_URL");
                    if (!TextUtils.isEmpty(huaweiPushUrl)) {
                        WebActivity.startActivity(NewMainActivity.this, huaweiPushUrl);
                    }
                } else if (getString(R.string.huawei_push_host_user).equals(uri.getHost())) {
                    if (UserUtils.isUserLogin()) {
                        UserProfileActivity.startActivity(NewMainActivity.this);
                    }
                }
            }
        }
    }

    @Override
    public void onConnected() {
        Logger.w("dev", "HuaweiApiClient 连接成功");
        // 异步方式获取push token
        getTokenAsync(mHuaweiApiClient);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnecting is skipped once the activity is finishing, so a closing screen does not
        // start a new connection.
        if (!isFinishing()) {
            mHuaweiApiClient.connect();
        }
        Logger.w("dev", "HuaweiApiClient 连接断开");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.i("dev", "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
        // Only errors the user can resolve are acted on; the code is copied into a final local for
        // the Runnable, and posting to the main looper launches the resolution UI on the UI
        // thread.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            final int errorCode = connectionResult.getErrorCode();
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HuaweiApiAvailability.getInstance().resolveError(NewMainActivity.this, errorCode, REQUEST_HMS_RESOLVE_ERROR);

                }
            });
        }
    }

    // 异步方式获取push token
    private void getTokenAsync(HuaweiApiClient client) {
        if (client == null) {
            return;
        }


        // When not connected it only calls connect, and onConnected calls back here once the
        // connection succeeds.
        if (!client.isConnected()) {
            Logger.i("dev", "获取token失败，原因：HuaweiApiClient未连接");
            client.connect();
        } else {
            Logger.i("dev", "异步接口获取push token");
            // The result callback is empty, so nothing is done with the token in this class.
            PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
            tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(final TokenResult result) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==  REQUEST_HMS_RESOLVE_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                // A result intent without the key reads as 0 and goes down the success branch.
                int result = data.getIntExtra(EXTRA_RESULT, 0);
                // 0: 成功, 13: 用户取消, 8: 内部错误
                if (result == 0) {
                    Logger.w("dev", "错误成功解决");
                    // Connecting only when neither connecting nor connected avoids starting a
                    // second connection attempt.
                    if (!mHuaweiApiClient.isConnecting() && !mHuaweiApiClient.isConnected()) {
                        mHuaweiApiClient.connect();
                    }
                } else if (result == 13) {
                    Logger.w("dev", "解决错误过程被用户取消");
                } else if (result == 8) {
                    Logger.w("dev", "发生内部错误，重试可以解决");
                } else {
                    Logger.w("dev", "未知返回码");
                }
            } else {
                Logger.w("dev", "调用解决方案发生错误");
            }
        }
    }


    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // With a press at time t, a second press at t+1500 ms exits (1500 ≤ 2000), while one at
        // t+2500 ms shows the toast again and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            LibToast.show("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
            super.onBackPressed();
        }
    }
}
