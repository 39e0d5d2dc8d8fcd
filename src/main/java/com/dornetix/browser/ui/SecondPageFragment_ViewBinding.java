/*
 * Binds views from an inflated layout into the fields of a SecondPageFragment and sends clicks on
 * nine views to that fragment's handler methods. The constructor looks up each required view by id
 * in source. Where the field has a specific widget type it casts the view before assigning it. For
 * each clickable view it keeps the view in a private field and attaches a debouncing listener that
 * forwards the click. unbind undoes all of this once: it clears the target, nulls the fragment's
 * view fields and detaches every listener. A second call throws IllegalStateException.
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
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.dornetix.browser.R;

public class SecondPageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value means the bindings have
   * already been released.
   */
  private SecondPageFragment target;

  /**
   * This field and the eight below it hold the clickable views only so that unbind can detach
   * their listeners later.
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
  public SecondPageFragment_ViewBinding(final SecondPageFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an exception if the id is missing from source; the
    // description string names the field in that error.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", EasyRefreshLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    View view;
    // The view is looked up once and used for both the field and the click handler, so the
    // description names both.
    view = Utils.findRequiredView(source, R.id.suspending_toolbar, "field 'suspending_toolbar' and method 'onSuspendingToolbarClick'");
    target.suspending_toolbar = Utils.castView(view, R.id.suspending_toolbar, "field 'suspending_toolbar'", LinearLayout.class);
    viewSuspendingToolbar = view;
    // The debouncing listener drops a click that arrives in quick succession after another
    // debounced click, then calls doClick. Each listener captures the final target parameter, not
    // this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSuspendingToolbarClick(p0);
      }
    });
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
    // blankView is declared as a plain View, so no cast step is needed.
    target.blankView = Utils.findRequiredView(source, R.id.blank_view, "field 'blankView'");
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.suspending_vf_flash_news, "field 'viewFlipper'", ViewFlipper.class);
    // This id and the next three only bind a click handler and set no fragment field; the view is
    // kept solely for unbind.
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

  /**
   * Must run at most once, on the UI thread, after the fragment is done with its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SecondPageFragment target = this.target;
    // Clearing target on the next line is what makes a repeated call land here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to a view hierarchy that is being torn
    // down.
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
    target.viewFlipper = null;

    // Listeners capture the fragment, so detaching them stops the views from keeping it reachable.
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
