package com.dornetix.browser.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog shared by every screen; not synchronized, so it is meant for the main
 * thread. Showing it for another context replaces the one shown before.
 */
public class LoadingDialog {

    private static ProgressDialog sDialog;

    /**
     * Shows the dialog in context, unless it is already showing there. A finishing activity gets
     * none.
     */
    public static void showDialog(Context context) {
        // Skips a finishing activity, whose window can no longer take a new dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (sDialog != null) {
            if (sDialog.getContext() == context && sDialog.isShowing()) {
                return;
            }
            // A dialog on another context, or one no longer showing, is closed and replaced.
            dismissDialog();
        }
        sDialog = new ProgressDialog(context);
        sDialog.setMessage("加载中...");
        // Back and outside touches do not close it, so only dismissDialog does.
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismissDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // Clearing the field makes the next showDialog build a fresh dialog and drops the
            // reference to its context.
            sDialog = null;
        }
    }
}
