package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (cn.sharesdk.framework), which the registry does not serve.
 * No sign-in service is reached: the account that showUser returns comes from Java system
 * properties, by the platform's NAME (e.g. Wechat.NAME):
 * <pre>
 *   sharesdk.account.&lt;NAME&gt;.id    user id (required; without it the sign-in reports an error)
 *   sharesdk.account.&lt;NAME&gt;.name  nickname
 *   sharesdk.account.&lt;NAME&gt;.icon  avatar URL
 * </pre>
 * A sign-in that succeeds is kept in getDb() for the rest of the process.
 */
public class Platform {

    private static final int ACTION_USER_INFOR = 8;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** True once a sign-in of this platform has succeeded. */
    public boolean isAuthValid() {
        return !TextUtils.isEmpty(mDb.getUserId());
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Signs in and fetches the user (account is ignored: the signed-in user is fetched). The
     * listener then gets, on the main thread, onComplete with "unionid" and "nickname" in the map,
     * or onError when no account is set.
     */
    public void showUser(String account) {
        final String prefix = "sharesdk.account." + mName;
        final String id = System.getProperty(prefix + ".id");
        final String name = System.getProperty(prefix + ".name");
        final String icon = System.getProperty(prefix + ".icon");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    if (mListener != null) {
                        mListener.onError(Platform.this, ACTION_USER_INFOR,
                                new IllegalStateException("No account set in " + prefix + ".id"));
                    }
                    return;
                }
                mDb.set(id, name, icon);
                // Only these two keys are set here; the real Wechat user result also holds fields
                // such as openid and headimgurl.
                HashMap<String, Object> user = new HashMap<>();
                user.put("unionid", id);
                user.put("nickname", name);
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_USER_INFOR, user);
                }
            }
        });
    }

    @Override
    public String toString() {
        return mName;
    }
}
