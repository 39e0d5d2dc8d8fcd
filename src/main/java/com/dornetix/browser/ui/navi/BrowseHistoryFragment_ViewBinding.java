/*
 * Binds BrowseHistoryFragment's recycler_view from the given root view. Clicks on the
 * clear-history icon go to onClearBrowseHistoryClick through a debouncing listener. unbind may run
 * once; it clears the field, detaches the listener and drops the stored icon reference.
 */
package com.dornetix.browser.ui.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class BrowseHistoryFragment_ViewBinding implements Unbinder {
  private BrowseHistoryFragment target;

  private View ivClearBrowseHistoryView;

  @UiThread
  public BrowseHistoryFragment_ViewBinding(final BrowseHistoryFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout under source has no RecyclerView with this id.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_browse_history, "method 'onClearBrowseHistoryClick'");
    ivClearBrowseHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearBrowseHistoryClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowseHistoryFragment target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;

    ivClearBrowseHistoryView.setOnClickListener(null);
    ivClearBrowseHistoryView = null;
  }
}
