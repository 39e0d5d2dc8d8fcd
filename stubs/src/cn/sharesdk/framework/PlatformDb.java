package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's per-platform account store (cn.sharesdk.framework): the account of the
 * last successful sign-in, kept in memory.
 */
public class PlatformDb {

    private String mUserId;
    private String mUserName;
    private String mUserIcon;

    void set(String userId, String userName, String userIcon) {
        mUserId = userId;
        mUserName = userName;
        mUserIcon = userIcon;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }
}
