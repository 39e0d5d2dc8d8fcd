/*
 * Looks up five views for fields of a WebPortalActivity and attaches debounced click handlers to
 * six header views. Each clicked view is kept in its own field so unbind can detach its listener
 * later. The one-argument constructor searches the window's decor view, so it needs the content
 * view already set. unbind nulls target first, then the activity's fields, then removes each
 * listener.
 */
package com.dornetix.browser.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;
import com.stx.xhb.xbanner.XBanner;

/**
 * Binds the site header, tabs, pager and banner of a WebPortalActivity and wires its header
 * clicks; unbind() undoes both and may be called only once.
 */
public class WebPortalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null as already cleared.
   */
  private WebPortalActivity target;

  /**
   * This and the view* fields below exist only so unbind can reach each clicked view again and
   * clear its listener.
   */
  private View viewIvHeadBack1;

  private View viewIvHeadBack2;

  private View viewHeaderLeftLayout;

  private View viewHeaderRightLayout;

  private View viewIvHeadWebSite;

  private View viewIvScan;

  @UiThread
  public WebPortalActivity_ViewBinding(WebPortalActivity target) {
    // The decor view is the root of the whole window, so the lookups find views from any layout
    // placed in it; call this only after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebPortalActivity_ViewBinding(final WebPortalActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing under source or the view has another type.
    target.iv_site_logo = Utils.findRequiredViewAsType(source, R.id.iv_site_logo, "field 'iv_site_logo'", ImageView.class);
    target.tv_site_name = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tv_site_name'", TextView.class);
    target.navi_tabs = Utils.findRequiredViewAsType(source, R.id.navi_tabs, "field 'navi_tabs'", TabLayout.class);
    target.navi_viewpager = Utils.findRequiredViewAsType(source, R.id.navi_viewpager, "field 'navi_viewpager'", ViewPager.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    // The header views get click handlers only; the activity has no fields for them. Both back
    // arrows share one handler.
    view = Utils.findRequiredView(source, R.id.iv_head_back1, "method 'onHeadBackClick1'");
    viewIvHeadBack1 = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the current
    // click's main-thread turn has passed, so near-simultaneous taps on two header buttons run
    // only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadBackClick1(p0);
      }
    });
    // The string names the target method, not a field; it is used only in the exception thrown
    // when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_head_back2, "method 'onHeadBackClick1'");
    viewIvHeadBack2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadBackClick1(p0);
      }
    });
    // The whole left header area goes to onHeadBackClick2, a different handler from the two back
    // arrows.
    view = Utils.findRequiredView(source, R.id.header_left_layout, "method 'onHeadBackClick2'");
    viewHeaderLeftLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadBackClick2(p0);
      }
    });
    // Taps anywhere in the right header area open search through onSearchClick.
    view = Utils.findRequiredView(source, R.id.header_right_layout, "method 'onSearchClick'");
    viewHeaderRightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_web_site, "method 'onHeadWebSiteClick'");
    viewIvHeadWebSite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadWebSiteClick(p0);
      }
    });
    // The scan icon's handler is the activity's onScanClick; the binding itself asks for no
    // permission.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onScanClick'");
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPortalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call is caught by the check above.
    this.target = null;

    target.iv_site_logo = null;
    target.tv_site_name = null;
    target.navi_tabs = null;
    target.navi_viewpager = null;
    target.banner = null;

    // Removing the listener ends the view's reference to the activity through the handler's
    // closure.
    viewIvHeadBack1.setOnClickListener(null);
    viewIvHeadBack1 = null;
    viewIvHeadBack2.setOnClickListener(null);
    viewIvHeadBack2 = null;
    viewHeaderLeftLayout.setOnClickListener(null);
    viewHeaderLeftLayout = null;
    viewHeaderRightLayout.setOnClickListener(null);
    viewHeaderRightLayout = null;
    viewIvHeadWebSite.setOnClickListener(null);
    viewIvHeadWebSite = null;
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
  }
}
