package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo):
 * its name, for ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
