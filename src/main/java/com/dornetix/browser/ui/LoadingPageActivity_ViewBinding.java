/*
 * Connects LoadingPageActivity's two upload icons to its ic_lp_upload_click handler, and later
 * detaches them. The one-argument constructor searches the window's decor view, and
 * findRequiredView throws if either id is missing. DebouncingOnClickListener drops clicks that
 * come in quick succession, so one tap triggers one jump.
 */
package com.dornetix.browser.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class LoadingPageActivity_ViewBinding implements Unbinder {
    private LoadingPageActivity target;

    /**
     * These references are kept only so that unbind can remove the listeners.
     */
    private View viewIcLpUpload;
    private View viewIcLpUploadImg;

    @UiThread
    public LoadingPageActivity_ViewBinding(LoadingPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoadingPageActivity_ViewBinding(final LoadingPageActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ic_lp_upload, "method 'ic_lp_upload_click'");
        viewIcLpUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ic_lp_upload_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_lp_upload_img, "method 'ic_lp_upload_click'");
        viewIcLpUploadImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ic_lp_upload_click();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the listeners makes a second unbind throw IllegalStateException
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewIcLpUpload.setOnClickListener(null);
        viewIcLpUpload = null;
        viewIcLpUploadImg.setOnClickListener(null);
        viewIcLpUploadImg = null;
    }
}
