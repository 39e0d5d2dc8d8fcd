package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments):
 * its name, for ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
