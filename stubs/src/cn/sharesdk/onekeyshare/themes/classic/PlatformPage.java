package cn.sharesdk.onekeyshare.themes.classic;

/**
 * Stand-in for the share panel page of the app's modified OnekeyShare
 * (cn.sharesdk.onekeyshare.themes.classic). The app sets these before each share to tell the
 * panel about the current share; the stand-in panel shows no ad, so it only keeps them.
 */
public class PlatformPage {

    /** Whether the user already got the share reward. */
    public static boolean haveGetAd;

    /** Which screen is sharing (1: video page, 2: web page). */
    public static int shareFragment;
}
