/*
 * Assigns a VideoFragment's list and refresh fields from views under the given root, and keeps the
 * fragment until unbind nulls those fields; calling unbind twice throws.
 */
package com.dornetix.browser.ui.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.dornetix.browser.R;

/**
 * Binds the video list and its refresh layout; there are no click bindings.
 */
public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    // The lookup fails with an exception when the layout lacks the id or holds a different view
    // type there.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated call hit the check above.
    this.target = null;

    // Released so the fragment holds no view of a torn-down layout.
    target.recycler_view = null;
    target.refresh_layout = null;
  }
}
