/*
 * Connects a WebLongClickFragment's view to its click handlers. Each of the five views is looked
 * up by id, kept in a field and given a debouncing listener that calls the matching fragment
 * method. unbind may be called only once; it removes every listener and drops all references, so
 * the views no longer reach the fragment.
 */
package com.dornetix.browser.ui.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class WebLongClickFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private WebLongClickFragment target;

    private View rootLayoutView;
    private View arcMenuShareToWechatView;
    private View arcMenuShareToWechatMomentsView;
    private View arcMenuShareToWeiboView;
    private View ivSaveBookmarkView;

    @UiThread
    public WebLongClickFragment_ViewBinding(final WebLongClickFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description if the layout lacks this id, so a
        // renamed or removed view fails at bind time rather than on click.
        view = Utils.findRequiredView(source, R.id.root_layout, "method 'onCloseClick'");
        rootLayoutView = view;
        // The debouncing listener ignores a click that arrives right after another, so a double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arc_menu_share_to_wechat, "method 'onShareToWechatClick'");
        arcMenuShareToWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareToWechatClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arc_menu_share_to_wechat_moments, "method 'onShareToWechatMomentsClick'");
        arcMenuShareToWechatMomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareToWechatMomentsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arc_menu_share_to_weibo, "method 'onShareToWeiboClick'");
        arcMenuShareToWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareToWeiboClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_save_bookmark, "method 'onSaveBookmark'");
        ivSaveBookmarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveBookmark(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebLongClickFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the listeners are removed, so the bindings count as released even if a
        // later step throws.
        this.target = null;

        // Removing each listener breaks the reference from the view back to the fragment.
        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
        arcMenuShareToWechatView.setOnClickListener(null);
        arcMenuShareToWechatView = null;
        arcMenuShareToWechatMomentsView.setOnClickListener(null);
        arcMenuShareToWechatMomentsView = null;
        arcMenuShareToWeiboView.setOnClickListener(null);
        arcMenuShareToWeiboView = null;
        ivSaveBookmarkView.setOnClickListener(null);
        ivSaveBookmarkView = null;
    }
}
