package com.dornetix.browser.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

/**
 * Binds the goods result list; there are no click bindings to detach.
 */
public class GoodsSearchFragment_ViewBinding implements Unbinder {
  private GoodsSearchFragment target;

  /**
   * Binds against the content view BaseFragment passes in, so the recycler must exist in that
   * layout or the lookup throws.
   */
  @UiThread
  public GoodsSearchFragment_ViewBinding(GoodsSearchFragment target, View source) {
    // Kept until unbind, which clears it.
    this.target = target;

    // Throws if the id is missing or is not a RecyclerView. The message names the field.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSearchFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared so the fragment no longer holds the list after unbind.
    target.recycler_view = null;
  }
}
