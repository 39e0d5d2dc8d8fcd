package com.dornetix.browser.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

/**
 * Binds the root layout, the card and the flash news result list; there are no click bindings.
 */
public class FlashNewsSearchFragment_ViewBinding implements Unbinder {
  private FlashNewsSearchFragment target;

  @UiThread
  public FlashNewsSearchFragment_ViewBinding(FlashNewsSearchFragment target, View source) {
    // Kept until unbind, which clears it.
    this.target = target;

    // findViewById also matches source itself, so root_layout may be the content view's root.
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", ViewGroup.class);
    // Each lookup throws if the id is missing or the view has another type. The message names the
    // field.
    target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashNewsSearchFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared so the fragment holds no views after unbind.
    target.root_layout = null;
    target.card_view = null;
    target.recycler_view = null;
  }
}
