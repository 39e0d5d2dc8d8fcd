/*
 * Connects ColumnSwitchActivity's view fields and click handlers to views found under a root view.
 * The constructor looks up each id. It casts the view where the field has a narrower type, stores
 * it in the activity and attaches a DebouncingOnClickListener that forwards to the handler. Each
 * clickable view is also kept in a private field so unbind can detach its listener later. unbind
 * clears the activity's fields and the listeners and can succeed only once per binding.
 */
package com.dornetix.browser.ui.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;
import com.dornetix.browser.widget.NoScrollViewPager;
import com.ogaclejapan.arclayout.ArcLayout;

public class ColumnSwitchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private ColumnSwitchActivity target;

  /**
   * One field per clickable view, whether or not the activity has a field for it;
   * home_iv_bookmark, home_iv_back and arc_menu_refresh are held only here.
   */
  private View ivFloatingBtnView;

  private View arcLayoutView;

  private View arcMainMenuClickDelegateView;

  private View ivCloseView;

  private View ivScanView;

  private View llSearchEntryView;

  private View arcMenuNewsView;

  private View arcMenuEbusinessView;

  private View arcMenuVideoView;

  private View homeIvBookmarkView;

  private View homeIvBackView;

  private View arcMenuRefreshView;

  @UiThread
  public ColumnSwitchActivity_ViewBinding(ColumnSwitchActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content view can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnSwitchActivity_ViewBinding(final ColumnSwitchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under the root; the description string names the
    // field or method in that error.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_floating_btn, "field 'iv_floating_btn' and method 'onFloatingButtonClick'");
    target.iv_floating_btn = view;
    ivFloatingBtnView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread
    // re-enables clicks after this one, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatingButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_layout, "field 'arc_layout' and method 'onArcLayoutClick'");
    // castView checks that the found view is an ArcLayout and fails with the given description if
    // it is not.
    target.arc_layout = Utils.castView(view, R.id.arc_layout, "field 'arc_layout'", ArcLayout.class);
    arcLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcLayoutClick(p0);
      }
    });
    target.arc_main_menu = Utils.findRequiredView(source, R.id.arc_main_menu, "field 'arc_main_menu'");
    // The click delegate, the three column buttons and the refresh button all forward to
    // onArcMenuClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.arc_main_menu_click_delegate, "field 'arc_main_menu_click_delegate' and method 'onArcMenuClick'");
    target.arc_main_menu_click_delegate = view;
    arcMainMenuClickDelegateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcMenuClick(p0);
      }
    });
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onCloseClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'iv_scan' and method 'onScanClick'");
    target.iv_scan = Utils.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick(p0);
      }
    });
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_search_entry, "field 'll_search_entry' and method 'onSearchEntryClick'");
    target.ll_search_entry = Utils.castView(view, R.id.ll_search_entry, "field 'll_search_entry'", RelativeLayout.class);
    llSearchEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchEntryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_menu_news, "field 'arc_menu_news' and method 'onArcMenuClick'");
    target.arc_menu_news = Utils.castView(view, R.id.arc_menu_news, "field 'arc_menu_news'", Button.class);
    arcMenuNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_menu_ebusiness, "field 'arc_menu_ebusiness' and method 'onArcMenuClick'");
    target.arc_menu_ebusiness = Utils.castView(view, R.id.arc_menu_ebusiness, "field 'arc_menu_ebusiness'", Button.class);
    arcMenuEbusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_menu_video, "field 'arc_menu_video' and method 'onArcMenuClick'");
    target.arc_menu_video = Utils.castView(view, R.id.arc_menu_video, "field 'arc_menu_video'", Button.class);
    arcMenuVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcMenuClick(p0);
      }
    });
    // Bound only for clicks; the activity has no field for this view or for home_iv_back.
    view = Utils.findRequiredView(source, R.id.home_iv_bookmark, "method 'onBookmarkClick'");
    homeIvBookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmarkClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_iv_back, "method 'home_iv_back_click'");
    homeIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_iv_back_click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_menu_refresh, "method 'onArcMenuClick'");
    arcMenuRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcMenuClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnSwitchActivity target = this.target;
    // Guards against a double unbind, which would otherwise reach the listener fields after they
    // were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field set by the constructor, so later access to these views from the
    // activity sees null.
    target.view_pager = null;
    target.iv_floating_btn = null;
    target.arc_layout = null;
    target.arc_main_menu = null;
    target.arc_main_menu_click_delegate = null;
    target.app_bar_layout = null;
    target.iv_close = null;
    target.iv_scan = null;
    target.tv_search = null;
    target.ll_search_entry = null;
    target.arc_menu_news = null;
    target.arc_menu_ebusiness = null;
    target.arc_menu_video = null;

    // Each listener is an anonymous class holding the activity; removing it lets the views stop
    // referencing the activity.
    ivFloatingBtnView.setOnClickListener(null);
    ivFloatingBtnView = null;
    arcLayoutView.setOnClickListener(null);
    arcLayoutView = null;
    arcMainMenuClickDelegateView.setOnClickListener(null);
    arcMainMenuClickDelegateView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    llSearchEntryView.setOnClickListener(null);
    llSearchEntryView = null;
    arcMenuNewsView.setOnClickListener(null);
    arcMenuNewsView = null;
    arcMenuEbusinessView.setOnClickListener(null);
    arcMenuEbusinessView = null;
    arcMenuVideoView.setOnClickListener(null);
    arcMenuVideoView = null;
    homeIvBookmarkView.setOnClickListener(null);
    homeIvBookmarkView = null;
    homeIvBackView.setOnClickListener(null);
    homeIvBackView = null;
    arcMenuRefreshView.setOnClickListener(null);
    arcMenuRefreshView = null;
  }
}
