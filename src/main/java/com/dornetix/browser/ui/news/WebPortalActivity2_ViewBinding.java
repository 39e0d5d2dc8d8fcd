/*
 * Binds WebPortalActivity2's annotated view fields and click handlers to views found in the
 * activity's layout, and releases them again. The constructor looks up each required view by id
 * and casts it to its field's type. It also connects the two clickable views to the activity's
 * handlers through debouncing listeners. unbind clears every field and listener and may run only
 * once.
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

public class WebPortalActivity2_ViewBinding implements Unbinder {
  private WebPortalActivity2 target;

  private View headWebSiteView;
  private View headBackView;

  @UiThread
  public WebPortalActivity2_ViewBinding(WebPortalActivity2 target) {
    // Uses the window's decor view as the search root, so every bound id must be present in the
    // activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebPortalActivity2_ViewBinding(final WebPortalActivity2 target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    target.iv_site_logo = Utils.findRequiredViewAsType(source, R.id.iv_site_logo, "field 'iv_site_logo'", ImageView.class);
    target.tv_site_name = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tv_site_name'", TextView.class);
    target.navi_tabs = Utils.findRequiredViewAsType(source, R.id.navi_tabs, "field 'navi_tabs'", TabLayout.class);
    target.navi_viewpager = Utils.findRequiredViewAsType(source, R.id.navi_viewpager, "field 'navi_viewpager'", ViewPager.class);
    // The description string only feeds the error raised when the id is not found. One view both
    // fills a field and receives a click handler.
    view = Utils.findRequiredView(source, R.id.tv_head_web_site, "field 'tv_head_web_site' and method 'onHeadWebSiteClick'");
    target.tv_head_web_site = Utils.castView(view, R.id.tv_head_web_site, "field 'tv_head_web_site'", TextView.class);
    headWebSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadWebSiteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_header_back, "method 'onHeadBackClick'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPortalActivity2 target = this.target;
    // A second call throws, because the first call set target to null; unbinding is one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.iv_site_logo = null;
    target.tv_site_name = null;
    target.navi_tabs = null;
    target.navi_viewpager = null;
    target.tv_head_web_site = null;

    // Removing the listeners drops the references they hold to the activity through the captured
    // target.
    headWebSiteView.setOnClickListener(null);
    headWebSiteView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
