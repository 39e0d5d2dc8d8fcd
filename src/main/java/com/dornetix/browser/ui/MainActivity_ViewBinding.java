/*
 * Binds MainActivity's view fields and click handlers by resource id from a root view, and undoes
 * all of this in unbind. Ten fields are assigned on the target. Four of those views also get click
 * listeners, and five more ids get listeners without any field. Every view with a listener is
 * stored in a private field of this class so that unbind can detach it. Each listener calls the
 * matching MainActivity method with the clicked view.
 */
package com.dornetix.browser.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.dornetix.browser.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * There is one field per view that has a listener, nine in all, and each is nulled in unbind
     * after its listener is removed.
     */
    private View viewSuspendingToolbar;
    private View viewIvScan;
    private View viewLlSearchEntry;
    private View viewIvUserProfile;
    private View viewIvScanMicro;
    private View viewHomeIvRefresh;
    private View viewHomeIvBookmark;
    private View viewIvUserProfileMicro;
    private View viewTvSearchMicro;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Without an explicit root, the whole window decor view is searched, so every id must be
        // somewhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not the given class;
        // the quoted text names the field in that error message.
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", EasyRefreshLayout.class);
        target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
        // Views that need both a typed field and a listener are found once as a plain View and
        // then cast, so the same instance gets the listener and fills the field.
        view = Utils.findRequiredView(source, R.id.suspending_toolbar, "field 'suspending_toolbar' and method 'onSuspendingToolbarClick'");
        target.suspending_toolbar = Utils.castView(view, R.id.suspending_toolbar, "field 'suspending_toolbar'", LinearLayout.class);
        viewSuspendingToolbar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSuspendingToolbarClick(p0);
            }
        });
        // Views bound only as fields, like this one, get no listener and have no private reference
        // here.
        target.suspending_daily_recommend = Utils.findRequiredViewAsType(source, R.id.suspending_daily_recommend, "field 'suspending_daily_recommend'", LinearLayout.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'iv_scan' and method 'onScanClick'");
        target.iv_scan = Utils.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
        viewIvScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search_entry, "field 'll_search_entry' and method 'onSearchEntryClick'");
        target.ll_search_entry = Utils.castView(view, R.id.ll_search_entry, "field 'll_search_entry'", RelativeLayout.class);
        viewLlSearchEntry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchEntryClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_user_profile, "field 'iv_user_profile' and method 'onUserProfileClick'");
        target.iv_user_profile = Utils.castView(view, R.id.iv_user_profile, "field 'iv_user_profile'", ImageView.class);
        viewIvUserProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserProfileClick(p0);
            }
        });
        // blankView is assigned as a plain View with no cast, so any view type under that id is
        // accepted.
        target.blankView = Utils.findRequiredView(source, R.id.blank_view, "field 'blankView'");
        // Listener-only views are not exposed on the target; the private field is their only
        // reference.
        view = Utils.findRequiredView(source, R.id.iv_scan_micro, "method 'onScanMicroClick'");
        viewIvScanMicro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanMicroClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_iv_refresh, "method 'onRefreshClick'");
        viewHomeIvRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefreshClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_iv_bookmark, "method 'onBookmarkClick'");
        viewHomeIvBookmark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBookmarkClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_user_profile_micro, "method 'onUserProfileMicroClick'");
        viewIvUserProfileMicro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserProfileMicroClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_micro, "method 'tv_search_micro_click'");
        viewTvSearchMicro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_search_micro_click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is needed because this.target is cleared before the activity's fields are
        // nulled through it.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw IllegalStateException.
        this.target = null;

        // Nulling the activity's fields drops its references to the bound views after unbinding.
        target.recycler_view = null;
        target.refresh_layout = null;
        target.app_bar_layout = null;
        target.suspending_toolbar = null;
        target.suspending_daily_recommend = null;
        target.tv_search = null;
        target.iv_scan = null;
        target.ll_search_entry = null;
        target.iv_user_profile = null;
        target.blankView = null;

        // Removing each listener releases the anonymous listener, which holds the final target
        // reference captured in the constructor.
        viewSuspendingToolbar.setOnClickListener(null);
        viewSuspendingToolbar = null;
        viewIvScan.setOnClickListener(null);
        viewIvScan = null;
        viewLlSearchEntry.setOnClickListener(null);
        viewLlSearchEntry = null;
        viewIvUserProfile.setOnClickListener(null);
        viewIvUserProfile = null;
        viewIvScanMicro.setOnClickListener(null);
        viewIvScanMicro = null;
        viewHomeIvRefresh.setOnClickListener(null);
        viewHomeIvRefresh = null;
        viewHomeIvBookmark.setOnClickListener(null);
        viewHomeIvBookmark = null;
        viewIvUserProfileMicro.setOnClickListener(null);
        viewIvUserProfileMicro = null;
        viewTvSearchMicro.setOnClickListener(null);
        viewTvSearchMicro = null;
    }
}
