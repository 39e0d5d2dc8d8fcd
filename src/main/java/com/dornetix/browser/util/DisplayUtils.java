/*
 * Reads the default display's width in pixels into a static field when initScreen is given an
 * activity, for code that reads sScreenWidth afterwards.
 */
package com.dornetix.browser.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Screen width in pixels; 0 until initScreen has run.
     */
    public static int sScreenWidth;

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        sScreenWidth = metrics.widthPixels;
    }
}
