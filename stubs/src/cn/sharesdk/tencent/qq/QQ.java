package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq):
 * its name, for ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
public class QQ {

    public static final String NAME = "QQ";
}
