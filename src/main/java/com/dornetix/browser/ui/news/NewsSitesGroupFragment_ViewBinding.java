/*
 * Connects NewsSitesGroupFragment's annotated fields to views found under a given root view. It
 * routes clicks on the two tab arrows to the fragment's handlers through debounced listeners.
 * unbind, which may be called only once, nulls those fields and removes the listeners.
 */
package com.dornetix.browser.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class NewsSitesGroupFragment_ViewBinding implements Unbinder {
  private NewsSitesGroupFragment target;

  /**
   * Only the clickable arrows are kept, because unbind must detach their listeners.
   */
  private View ivTabArrowLeftView;

  private View ivTabArrowRightView;

  /**
   * The root view is passed in explicitly, and each lookup fails if its required id is missing
   * from that root.
   */
  @UiThread
  public NewsSitesGroupFragment_ViewBinding(final NewsSitesGroupFragment target, View source) {
    this.target = target;

    View view;
    target.navi_tabs = Utils.findRequiredViewAsType(source, R.id.navi_tabs, "field 'navi_tabs'", TabLayout.class);
    target.navi_viewpager = Utils.findRequiredViewAsType(source, R.id.navi_viewpager, "field 'navi_viewpager'", ViewPager.class);
    // Each arrow is both a field and a click target, so it is found once, cast to ImageView and
    // stored.
    view = Utils.findRequiredView(source, R.id.iv_tab_arrow_left, "field 'iv_tab_arrow_left' and method 'onTabArrowLeftClick'");
    target.iv_tab_arrow_left = Utils.castView(view, R.id.iv_tab_arrow_left, "field 'iv_tab_arrow_left'", ImageView.class);
    ivTabArrowLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabArrowLeftClick(p0);
      }
    });
    target.ll_tab_entry = Utils.findRequiredViewAsType(source, R.id.ll_tab_entry, "field 'll_tab_entry'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tab_arrow_right, "field 'iv_tab_arrow_right' and method 'onTabArrowRightClick'");
    target.iv_tab_arrow_right = Utils.castView(view, R.id.iv_tab_arrow_right, "field 'iv_tab_arrow_right'", ImageView.class);
    ivTabArrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabArrowRightClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSitesGroupFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navi_tabs = null;
    target.navi_viewpager = null;
    target.iv_tab_arrow_left = null;
    target.ll_tab_entry = null;
    target.iv_tab_arrow_right = null;

    // Removing the listeners drops the anonymous classes that keep the fragment reachable from its
    // views.
    ivTabArrowLeftView.setOnClickListener(null);
    ivTabArrowLeftView = null;
    ivTabArrowRightView.setOnClickListener(null);
    ivTabArrowRightView = null;
  }
}
