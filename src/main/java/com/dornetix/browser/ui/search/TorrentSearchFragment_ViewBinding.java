/*
 * Assigns the torrent fragment's list and card views from its content view and clears them again
 * on unbind.
 */
package com.dornetix.browser.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

/**
 * Binds the torrent result list and its card; there are no click bindings.
 */
public class TorrentSearchFragment_ViewBinding implements Unbinder {
  private TorrentSearchFragment target;

  @UiThread
  public TorrentSearchFragment_ViewBinding(TorrentSearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from source or has another type, so
    // both views must be in the layout.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TorrentSearchFragment target = this.target;
    // A second unbind throws because target was cleared by the first; the fields are then nulled
    // so the fragment stops holding the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.card_view = null;
  }
}
