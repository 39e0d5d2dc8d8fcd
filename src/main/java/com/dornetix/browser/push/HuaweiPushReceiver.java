package com.dornetix.browser.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.util.PushUtils;
import com.dornetix.browser.util.UserUtils;
import com.orhanobut.hawk.Hawk;


/**
 * 华为推送: keeps the device token and binds it to the logged-in user (MainActivity calls
 * registerHuaweiDevice/unregisterHuaweiDevice on LoginEvent). A token comes from MainActivity's
 * HMS client or as the ACTION_TOKEN broadcast; the HMS push client here names no broadcasts, so
 * the action and extra below are this receiver's own. Opened notifications reach the app through
 * the huawei_push_scheme intent filter of LoadingPageActivity, not through here.
 */
public class HuaweiPushReceiver extends BroadcastReceiver {
    private static final String TAG = HuaweiPushReceiver.class.getSimpleName();

    /** A push token was assigned; EXTRA_TOKEN holds it. */
    public static final String ACTION_TOKEN = "com.dornetix.browser.push.HUAWEI_TOKEN";
    /**
     * The token is a string extra; a missing or empty one is ignored.
     */
    public static final String EXTRA_TOKEN = "device_token";

    /**
     * The uid the token was bound to. Logout removes the user before LoginEvent(false) arrives, so
     * the unbind takes the uid from here.
     */
    private static final String KEY_BOUND_UID = "KEY_HUAWEI_BOUND_UID";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if (ACTION_TOKEN.equals(intent.getAction())) {
            keepToken(intent.getStringExtra(EXTRA_TOKEN));
        }
    }

    /**
     * 保存 token, and binds it at once when a user is logged in.
     */
    public static void keepToken(String token) {
        // Null or empty keeps the token already stored.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Stored before binding, because registerHuaweiDevice reads it back from PushUtils.
        PushUtils.putDeviceToken(token);
        // While logged out the token is only stored; binding waits for MainActivity's LoginEvent.
        if (UserUtils.isUserLogin()) {
            registerHuaweiDevice();
        }
    }

    /**
     * 绑定 token 和当前用户; nothing is sent while logged out or before there is a token.
     */
    public static void registerHuaweiDevice() {
        String uid = UserUtils.getUserId();
        String token = PushUtils.getDeviceToken();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return;
        }
        // Recorded before the request is sent, so a later unbind has the uid even if this bind
        // fails; a new bind overwrites it.
        Hawk.put(KEY_BOUND_UID, uid);
        ApiServiceFactory.getPushApi().registerHuaweiDevice(token, uid)
                .enqueue(JPushReceiver.logResult(TAG, "bind " + token));
    }

    /**
     * 解除绑定: unbinds the token from the uid it was bound to.
     */
    public static void unregisterHuaweiDevice() {
        // Empty when nothing was bound, and then nothing is sent.
        String uid = Hawk.get(KEY_BOUND_UID, "");
        String token = PushUtils.getDeviceToken();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return;
        }
        // Deleted before the call, so a failed unbind is only logged and not tried again.
        Hawk.delete(KEY_BOUND_UID);
        ApiServiceFactory.getPushApi().unregisterHuaweiDevice(token, uid)
                .enqueue(JPushReceiver.logResult(TAG, "unbind " + token));
    }
}
