/*
 * Connects FirstPageFragment to its layout. The constructor looks up each required view by id,
 * casts it into the fragment's fields and installs debouncing click listeners that call the
 * fragment's handlers. It keeps its own references to the six clickable views so unbind can detach
 * their listeners. unbind nulls the fragment's view fields and these references, and a second call
 * throws IllegalStateException.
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

public class FirstPageFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private FirstPageFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for the five view fields
   * below.
   */
  private View viewIvScan;

  private View viewLlSearchEntry;

  private View viewIvUserProfile;

  private View viewHomeIvRefresh;

  private View viewHomeIvBookmark;

  private View viewTvSecondFlower;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type; the quoted
   * text names the field or method in that error.
   */
  @UiThread
  public FirstPageFragment_ViewBinding(final FirstPageFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found, cast into a field if the fragment has one,
    // stored, then given a listener.
    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", EasyRefreshLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.suspending_daily_recommend = Utils.findRequiredViewAsType(source, R.id.suspending_daily_recommend, "field 'suspending_daily_recommend'", LinearLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'iv_scan' and method 'onScanClick'");
    target.iv_scan = Utils.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    viewIvScan = view;
    // DebouncingOnClickListener ignores further clicks until the previous one has been handled, so
    // a quick double tap calls onScanClick once.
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
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.suspending_vf_flash_news, "field 'viewFlipper'", ViewFlipper.class);
    // home_iv_refresh, home_iv_bookmark and tv_second_flower are bound only for clicks; the
    // fragment has no fields for them.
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
    view = Utils.findRequiredView(source, R.id.tv_second_flower, "method 'tv_second_flower_click'");
    viewTvSecondFlower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // tv_second_flower_click takes no View, so the clicked view is not passed on.
        target.tv_second_flower_click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstPageFragment target = this.target;
    // Stops a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the fragment drop its references to the view tree while the
    // fragment object itself lives on.
    target.recycler_view = null;
    target.refresh_layout = null;
    target.app_bar_layout = null;
    target.suspending_daily_recommend = null;
    target.tv_search = null;
    target.iv_scan = null;
    target.ll_search_entry = null;
    target.iv_user_profile = null;
    target.viewFlipper = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the fragment.
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewLlSearchEntry.setOnClickListener(null);
    viewLlSearchEntry = null;
    viewIvUserProfile.setOnClickListener(null);
    viewIvUserProfile = null;
    viewHomeIvRefresh.setOnClickListener(null);
    viewHomeIvRefresh = null;
    viewHomeIvBookmark.setOnClickListener(null);
    viewHomeIvBookmark = null;
    viewTvSecondFlower.setOnClickListener(null);
    viewTvSecondFlower = null;
  }
}
