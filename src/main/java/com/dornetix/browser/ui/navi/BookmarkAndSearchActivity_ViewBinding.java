/*
 * Binds BookmarkAndSearchActivity's nine view fields and five click handlers from a root view, and
 * releases them in unbind. Views that are both a field and a click target are found once, cast to
 * the field type and kept so their listener can be removed. The two micro views are kept only for
 * their listeners. Construction and unbind run on the UI thread, and unbind may run only once.
 */
package com.dornetix.browser.ui.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class BookmarkAndSearchActivity_ViewBinding implements Unbinder {
  private BookmarkAndSearchActivity target;

  private View suspendingToolbarView;

  private View tvHeadBackView;

  private View ivScanView;

  private View tvHeadBackMicroView;

  private View ivScanMicroView;

  @UiThread
  public BookmarkAndSearchActivity_ViewBinding(BookmarkAndSearchActivity target) {
    // The decor view root lets lookups reach every view in the activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookmarkAndSearchActivity_ViewBinding(final BookmarkAndSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing ID or wrong type throws here, with the quoted text naming the field or method in
    // the message.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.parent_search_result = Utils.findRequiredView(source, R.id.parent_search_result, "field 'parent_search_result'");
    target.search_tabs = Utils.findRequiredViewAsType(source, R.id.search_tabs, "field 'search_tabs'", TabLayout.class);
    target.search_fragment_view_pager = Utils.findRequiredViewAsType(source, R.id.search_fragment_view_pager, "field 'search_fragment_view_pager'", ViewPager.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    // The description names both uses, so a failed lookup points at the field and its handler.
    view = Utils.findRequiredView(source, R.id.suspending_toolbar, "field 'suspending_toolbar' and method 'onSuspendingToolbarClick'");
    // castView checks the view already found against LinearLayout instead of searching a second
    // time.
    target.suspending_toolbar = Utils.castView(view, R.id.suspending_toolbar, "field 'suspending_toolbar'", LinearLayout.class);
    suspendingToolbarView = view;
    // The debouncing listener ignores repeat clicks in quick succession before calling the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSuspendingToolbarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_head_back, "field 'tv_head_back' and method 'onHeadBackClick'");
    target.tv_head_back = Utils.castView(view, R.id.tv_head_back, "field 'tv_head_back'", ImageView.class);
    tvHeadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadBackClick(p0);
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
    target.ll_search_entry = Utils.findRequiredViewAsType(source, R.id.ll_search_entry, "field 'll_search_entry'", LinearLayout.class);
    // No activity field holds this view, so only this reference lets unbind detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_head_back_micro, "method 'onHeadBackMicroClick'");
    tvHeadBackMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadBackMicroClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_micro, "method 'onScanMicroClick'");
    ivScanMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanMicroClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkAndSearchActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of failing on null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.parent_search_result = null;
    target.search_tabs = null;
    target.search_fragment_view_pager = null;
    target.app_bar_layout = null;
    target.suspending_toolbar = null;
    target.tv_head_back = null;
    target.iv_scan = null;
    target.ll_search_entry = null;

    // Detaching each listener drops its reference to the activity, held through the captured
    // target.
    suspendingToolbarView.setOnClickListener(null);
    suspendingToolbarView = null;
    tvHeadBackView.setOnClickListener(null);
    tvHeadBackView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    tvHeadBackMicroView.setOnClickListener(null);
    tvHeadBackMicroView = null;
    ivScanMicroView.setOnClickListener(null);
    ivScanMicroView = null;
  }
}
