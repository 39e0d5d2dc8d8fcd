package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends):
 * its name, for ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
