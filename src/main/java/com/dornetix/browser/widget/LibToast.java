package com.dornetix.browser.widget;

import android.widget.Toast;

import com.dornetix.browser.MyApplication;

/**
 * Short toasts shown on the application context, so callers need no Context of their own.
 */
public class LibToast {

    public static void show(String text) {
        // Uses the application context, so the toast outlives the calling screen. Toast needs a
        // thread with a Looper, normally the main thread.
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /** Shows the string resource resId. */
    public static void show(int resId) {
        Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
