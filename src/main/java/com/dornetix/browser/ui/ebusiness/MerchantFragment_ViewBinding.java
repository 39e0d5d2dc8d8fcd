/*
 * Looks up two views of a MerchantFragment under the given root and stores them in its fields;
 * unbind clears them and may run once, since the kept target marks whether bindings are live.
 */
package com.dornetix.browser.ui.ebusiness;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.dornetix.browser.R;

/**
 * Binds the refresh layout and the goods grid of a MerchantFragment; there are no click bindings.
 */
public class MerchantFragment_ViewBinding implements Unbinder {
  private MerchantFragment target;

  @UiThread
  public MerchantFragment_ViewBinding(MerchantFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from source or the view is not of the requested
    // class.
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", EasyRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment keeps no reference to the old views once this returns.
    target.refresh_layout = null;
    target.recycler_view = null;
  }
}
