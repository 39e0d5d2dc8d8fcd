/*
 * Attaches a debounced click listener to ScanActivity's close icon that calls onCloseClick with
 * the clicked view. unbind removes that listener and drops the view reference.
 */
package com.dornetix.browser.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class ScanActivity_ViewBinding implements Unbinder {
    private ScanActivity target;

    private View viewIvHeadClose;

    @UiThread
    public ScanActivity_ViewBinding(ScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanActivity_ViewBinding(final ScanActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the close icon id is not in the searched view tree.
        view = Utils.findRequiredView(source, R.id.iv_head_close, "method 'onCloseClick'");
        viewIvHeadClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before detaching the listener makes a repeated unbind throw
        // IllegalStateException, and removing the listener frees the anonymous class that holds
        // the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewIvHeadClose.setOnClickListener(null);
        viewIvHeadClose = null;
    }
}
