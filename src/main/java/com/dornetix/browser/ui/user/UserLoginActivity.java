/*
 * Login screen that signs a user in through a third-party platform with ShareSDK and then trades
 * that identity for an app token. initView fills a grid of platform choices and tags ll_login with
 * the ShareSDK name of the chosen platform; tapping an item changes that tag and the button's
 * look. A tap on the login button checks the agreement box, reads the tag and calls
 * authByThirdParty. That gets the user's id, name and avatar from the platform and passes them to
 * loginByThirdParty. On a token response the user is stored, a LoginEvent is posted and the
 * activity closes.
 */
package com.dornetix.browser.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.user.ThirdPartPlatformAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.api.UserApi;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.user.ThirdPartPlatform;
import com.dornetix.browser.bean.user.UserToken;
import com.dornetix.browser.event.LoginEvent;
import com.dornetix.browser.ui.base.BaseFragmentActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.UserUtils;
import com.dornetix.browser.widget.LibToast;
import com.jaeger.library.StatusBarUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserLoginActivity extends BaseFragmentActivity {

    @BindView(R.id.ll_login)
    View ll_login;
    @BindView(R.id.tv_login_platform)
    TextView tv_login_platform;
    @BindView(R.id.cb_agreement)
    CheckBox cb_agreement;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private ThirdPartPlatformAdapter mAdapter;

    /**
     * Starts the screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_login_activity;
    }

    @Override
    public void onLayoutCreated() {
        initView(this);
    }

    private void initView(Context context) {
        hideHeaderBar();
        // The header bar is hidden and the status bar drawn transparent over the layout.
        StatusBarUtil.setTransparentForImageView(this, null);
        setTitle("登录");

        // A single Wechat choice. The grid's column count equals the number of choices, so all
        // choices sit in one row.
        List<ThirdPartPlatform> choices = Arrays.asList(
                new ThirdPartPlatform(Wechat.NAME, R.mipmap.login_wechat_ic_small, R.mipmap.login_wechat_ic_large, false)
        );

        recycler_view.setLayoutManager(new GridLayoutManager(context, choices.size()));
        mAdapter = new ThirdPartPlatformAdapter();
        mAdapter.bindToRecyclerView(recycler_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Acts only when the tapped item shows a small icon. The tapped item then gets the
                // large icon and every other item the small one.
                ThirdPartPlatform currentItem = (ThirdPartPlatform) mAdapter.getItem(position);
                if (currentItem != null && currentItem.isSmallIcon()) {
                    List<ThirdPartPlatform> items = mAdapter.getData();
                    for (int i = 0; i < items.size(); i++) {
                        ThirdPartPlatform item = items.get(i);
                        if (item != null)
                            item.setSmallIcon((i != position));
                    }
                    mAdapter.notifyDataSetChanged();
                    // The defaults are Wechat. The switch maps position 0 to QQ, 1 to Wechat and 2
                    // to Weibo, and any other position keeps the defaults.
                    int loginBgRes = R.drawable.shape_r_10_solid_wechat;
                    int loginLogoRes = R.mipmap.login_wechat_logo;
                    String platformName = "微信";
                    String platformTag = Wechat.NAME;
                    switch (position) {
                        case 0:
                            loginBgRes = R.drawable.shape_r_10_solid_qq;
                            loginLogoRes = R.mipmap.login_qq_logo;
                            platformName = "QQ";
                            platformTag = QQ.NAME;
                            break;
                        case 1:
                            loginBgRes = R.drawable.shape_r_10_solid_wechat;
                            loginLogoRes = R.mipmap.login_wechat_logo;
                            platformName = "微信";
                            platformTag = Wechat.NAME;
                            break;
                        case 2:
                            loginBgRes = R.drawable.shape_r_10_solid_weibo;
                            loginLogoRes = R.mipmap.login_weibo_logo;
                            platformName = "微博";
                            platformTag = SinaWeibo.NAME;
                            break;
                    }
                    ll_login.setBackgroundResource(loginBgRes);
                    // This tag carries the ShareSDK platform name that onLoginLayoutClick reads.
                    ll_login.setTag(platformTag);
                    tv_login_platform.setCompoundDrawablesWithIntrinsicBounds(loginLogoRes, 0, 0, 0);
                    tv_login_platform.setText(String.format(Locale.getDefault(), "%s一键登录", platformName));
                }
            }
        });
        mAdapter.setNewData(choices);
        // The Wechat tag is set up front, so the login button works before any item is tapped.
        ll_login.setTag(Wechat.NAME);

        // setFlags replaces all paint flags with the underline flag.
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    @OnClick(R.id.iv_float_back)
    public void onFloatBackClick(View view) {
        // Both back buttons simply close the screen.
        finish();
    }

    @OnClick(R.id.iv_head_close)
    public void onHeadBackClick(View view) {
        finish();
    }

    @OnClick(R.id.tv_agreement)
    public void tv_agreement_click(View view) {
        // Opens the user agreement page in WebActivity.
        WebActivity.startActivity(this, "https://www.app.example/privacy/agreement.html", false);
    }

    @OnClick(R.id.ll_login)
    public void onLoginLayoutClick(View view) {
        if (!cb_agreement.isChecked()) {
            LibToast.show("请先勾选\"已阅读并同意示例用户服务协议\"！");
            return;
        }
        Object tag = ll_login.getTag();
        // The tag must be a non-empty String. platFormMap turns the ShareSDK name into the
        // platform name the login API expects.
        if (tag instanceof String) {
            String sdkPlatFormName = (String) tag;
            if (!TextUtils.isEmpty(sdkPlatFormName)) {
                authByThirdParty(ShareSDK.getPlatform(sdkPlatFormName), UserApi.platFormMap.get(sdkPlatFormName));
            }
        }
    }

    /**
     * Weibo with valid saved auth reads id, name and avatar straight from the platform's stored
     * data, with no round trip. Any other case sets a listener and calls showUser(null), and the
     * results come back through that listener.
     */
    private void authByThirdParty(@NonNull Platform platform, @NonNull final String apiPlatFormName) {
        showProgressDialog();
        if (SinaWeibo.NAME.equals(platform.getName()) && platform.isAuthValid()) {
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            final String unionId = platDB.getUserId();//获取用户Id
            final String userName = platDB.getUserName();
            final String avatar = platDB.getUserIcon();
            hideProgressDialog();
            loginByThirdParty(unionId, apiPlatFormName, userName, avatar);
        } else {
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    Logger.w("dev", "onComplete:" + platform);
                    // unionid and nickname come from the result map. Weibo replaces both with its
                    // stored data, while QQ replaces only the id.
                    String unionId = (String) result.get("unionid");//获取用户Id
                    String nickName = (String) result.get("nickname");
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        PlatformDb platDB = platform.getDb();
                        unionId = platDB.getUserId();
                        nickName = platDB.getUserName();
                    }
                    if (QQ.NAME.equals(platform.getName())) {
                        unionId = platform.getDb().getUserId();//获取用户Id
                    }
                    // Copied into final locals so the Runnable can use them.
                    final String id = unionId;
                    final String name = nickName;
                    final String avatar = platform.getDb().getUserIcon();
                    Logger.w("dev", "map:" + result);
                    Logger.w("dev", "unionId: " + unionId + " nickName:" + nickName);
                    // The dialog and the login call are posted through runOnUiThread, so they run
                    // on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            loginByThirdParty(id, apiPlatFormName, name, avatar);
                        }
                    });
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    Logger.w("dev", "onError:" + platform + "throwable:" + throwable);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    Logger.w("dev", "onCancel:" + platform);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }
            });
            platform.showUser(null);
        }
    }

    /**
     * Sends id, platform, nickname and avatar to thirdPartyLogin. A successful token gets the
     * platform avatar, is stored through UserUtils and copies its ad status into
     * PlatformPage.haveGetAd before the screen closes. Any other outcome only hides the dialog and
     * leaves the user here.
     */
    private void loginByThirdParty(final String unionId, String platForm, final String nickName, final String headImgUrl) {
        showProgressDialog();
        try {
            ApiServiceFactory.getUserApi().thirdPartyLogin(unionId, platForm, nickName, headImgUrl)
                    .enqueue(new Callback<ApiResult<UserToken>>() {
                        @Override
                        public void onResponse(Call<ApiResult<UserToken>> call, Response<ApiResult<UserToken>> response) {
                            hideProgressDialog();
                            ApiResult<UserToken> result = ApiUtils.checkResponse(response);
                            // A null or unsuccessful result, or a missing token, does nothing
                            // beyond the dialog already hidden.
                            if (result != null && result.isSuccessful()) {
                                UserToken userToken = result.getInfos();
                                if (userToken != null) {
                                    userToken.setAvatar(headImgUrl);
                                    UserUtils.setUserInfo(userToken);
                                    PlatformPage.haveGetAd = userToken.getAd_status();
                                    EventBus.getDefault().post(new LoginEvent(true));
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResult<UserToken>> call, Throwable t) {
                            Logger.w("dev", "t:" + t);
                            hideProgressDialog();
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call are only printed.
            e.printStackTrace();
        }
    }

}
