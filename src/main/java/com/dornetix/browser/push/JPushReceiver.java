package com.dornetix.browser.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dornetix.browser.MyApplication;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.ui.LoadingPageActivity;
import com.dornetix.browser.util.ApiUtils;
import com.dornetix.browser.util.Logger;
import com.dornetix.browser.util.PushUtils;
import com.dornetix.browser.util.UserUtils;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 极光推送: keeps the device's registration id, binds it to the logged-in user (MainActivity calls
 * registerDevice/unregisterDevice on LoginEvent), and starts the app when a notification is opened.
 * The JPush client sends the broadcasts named in JPushInterface; the manifest's intent filter lists
 * the two actions.
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = JPushReceiver.class.getSimpleName();

    /**
     * The uid the registration id was bound to. Logout removes the user before LoginEvent(false)
     * arrives, so the unbind takes the uid from here.
     */
    private static final String KEY_BOUND_UID = "KEY_JPUSH_BOUND_UID";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A registration id arrived; it is stored, and bound at once when a user is logged in.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String registrationId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
            if (!TextUtils.isEmpty(registrationId)) {
                // Stored first, because registerDevice reads the id back from PushUtils.
                PushUtils.putRegisterID(registrationId);
                if (UserUtils.isUserLogin()) {
                    registerDevice();
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // 打开应用, 推送的内容交给启动页转给首页处理
            Intent launch = new Intent(context, LoadingPageActivity.class);
            // The app's payload is the JSON of JPushExtra, passed on as a string; it may be null.
            launch.putExtra("JPUSH_EXTRA", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            // Needed because the start comes from a receiver's context, not an activity.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    /**
     * 绑定 registration id 和当前用户; nothing is sent while logged out or before there is an id.
     */
    public static void registerDevice() {
        String uid = UserUtils.getUserId();
        // Unlike unbinding, binding falls back to asking the client for the id.
        String registrationId = getRegistrationId();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(registrationId)) {
            return;
        }
        // Recorded before the request is sent, so a later unbind has the uid even if this bind
        // fails.
        Hawk.put(KEY_BOUND_UID, uid);
        ApiServiceFactory.getPushApi().registerJPushDevice(registrationId, uid)
                .enqueue(logResult(TAG, "bind " + registrationId));
    }

    /**
     * 解除绑定: unbinds the registration id from the uid it was bound to.
     */
    public static void unregisterDevice() {
        String uid = Hawk.get(KEY_BOUND_UID, "");
        // Only the stored id is used; if none was stored, nothing is unbound.
        String registrationId = PushUtils.getRegisterID();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(registrationId)) {
            return;
        }
        // Deleted before the call, so a failed unbind is only logged and not tried again.
        Hawk.delete(KEY_BOUND_UID);
        ApiServiceFactory.getPushApi().unregisterJPushDevice(registrationId, uid)
                .enqueue(logResult(TAG, "unbind " + registrationId));
    }

    /**
     * The kept id, or else the client's, which is then kept.
     */
    private static String getRegistrationId() {
        String registrationId = PushUtils.getRegisterID();
        if (TextUtils.isEmpty(registrationId)) {
            // The client's id can be empty until registration is done; then the
            // ACTION_REGISTRATION_ID broadcast brings it.
            registrationId = JPushInterface.getRegistrationID(MyApplication.getInstance());
            if (!TextUtils.isEmpty(registrationId)) {
                PushUtils.putRegisterID(registrationId);
            }
        }
        return registrationId;
    }

    /**
     * Logs under tag how a bind or unbind ended; push calls run in the background, with no toast.
     */
    static Callback<ApiResult<Void>> logResult(final String tag, final String what) {
        // Package-private so HuaweiPushReceiver can share it.
        return new Callback<ApiResult<Void>>() {
            @Override
            public void onResponse(Call<ApiResult<Void>> call, Response<ApiResult<Void>> response) {
                // Retrofit gives no body on a non-2xx answer, so result is null then.
                ApiResult<Void> result = response.body();
                if (ApiUtils.checkResult(result)) {
                    Logger.i(tag, what + " ok");
                } else {
                    // Logs the server's error text when there is a body, otherwise the HTTP code.
                    Logger.w(tag, what + " failed: " + (result != null ? result.getError_info() : response.code()));
                }
            }

            @Override
            public void onFailure(Call<ApiResult<Void>> call, Throwable t) {
                Logger.w(tag, what + " failed: " + t);
            }
        };
    }
}
