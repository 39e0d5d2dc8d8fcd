/*
 * Connects a VendorActivity to its layout. It looks up the refresh layout, the list, the QR code
 * image and its container, and stores them in the activity's fields. It also routes clicks on the
 * container and on the header close view to the activity's handlers. The constructor must run on
 * the UI thread after the content view is set, and unbind reverses every assignment and listener
 * exactly once.
 */
package com.dornetix.browser.ui.vendor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.dornetix.browser.R;

public class VendorActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the bindings as already cleared.
     */
    private VendorActivity target;

    /**
     * Kept so unbind can detach the click listener installed on this view.
     */
    private View ivQrcodeContainerView;
    private View ivHeadCloseView;

    @UiThread
    public VendorActivity_ViewBinding(VendorActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VendorActivity_ViewBinding(final VendorActivity target, View source) {
        this.target = target;

        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", EasyRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_qrcode_container, "field 'iv_qrcode_container' and method 'onQrcodeContainerClick'");
        target.iv_qrcode_container = view;
        ivQrcodeContainerView = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQrcodeContainerClick();
            }
        });
        target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_head_close, "method 'onCloseClick'");
        ivHeadCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VendorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.refresh_layout = null;
        target.recycler_view = null;
        target.iv_qrcode_container = null;
        target.iv_qrcode = null;

        ivQrcodeContainerView.setOnClickListener(null);
        ivQrcodeContainerView = null;
        ivHeadCloseView.setOnClickListener(null);
        ivHeadCloseView = null;
    }
}
