/*
 * Fills three fields of a VideoGroupFragment from views found under the given root and remembers
 * the fragment, so unbind can null the same fields; target becoming null marks the bindings as
 * cleared.
 */
package com.dornetix.browser.ui.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

/**
 * Binds the video site tab strip, pager and tab bar; the fragment has no click bindings.
 */
public class VideoGroupFragment_ViewBinding implements Unbinder {
  private VideoGroupFragment target;

  @UiThread
  public VideoGroupFragment_ViewBinding(VideoGroupFragment target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view is not of the requested type; the field
    // name string only goes into that message.
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.ll_tab_entry = Utils.findRequiredViewAsType(source, R.id.ll_tab_entry, "field 'll_tab_entry'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoGroupFragment target = this.target;
    // After this first call target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the old views be collected with their layout.
    target.tab_layout = null;
    target.view_pager = null;
    target.ll_tab_entry = null;
  }
}
