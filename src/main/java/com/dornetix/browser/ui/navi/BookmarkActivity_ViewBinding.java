/*
 * Binds BookmarkActivity's views from a root view, wires two click handlers, and undoes both in
 * unbind. The constructor looks up each view by resource ID and casts it where the field needs a
 * type. It keeps the two clickable views so unbind can detach their listeners. Calls run on the UI
 * thread, and unbind may run only once per binding.
 */
package com.dornetix.browser.ui.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class BookmarkActivity_ViewBinding implements Unbinder {
  private BookmarkActivity target;

  private View tvHeadBackView;

  private View ivScanView;

  @UiThread
  public BookmarkActivity_ViewBinding(BookmarkActivity target) {
    // Uses the window's decor view as the root, so every ID is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookmarkActivity_ViewBinding(final BookmarkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.bookmark_item_container = Utils.findRequiredViewAsType(source, R.id.bookmark_item_container, "field 'bookmark_item_container'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.et_search_icon = Utils.findRequiredView(source, R.id.et_search_icon, "field 'et_search_icon'");
    target.search_tabs = Utils.findRequiredViewAsType(source, R.id.search_tabs, "field 'search_tabs'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_head_back, "method 'onHeadBackClick'");
    tvHeadBackView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, then forwards
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onScanClick'");
    ivScanView = view;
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
    BookmarkActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookmark_item_container = null;
    target.et_search = null;
    target.et_search_icon = null;
    target.search_tabs = null;

    tvHeadBackView.setOnClickListener(null);
    tvHeadBackView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
