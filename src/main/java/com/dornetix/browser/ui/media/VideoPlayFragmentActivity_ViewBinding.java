/*
 * Butter Knife binding for the video pager screen: the one-argument constructor looks up views
 * from the window's decor view, the required video_viewpager is assigned to mViewPager, and unbind
 * clears that field.
 */
package com.dornetix.browser.ui.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class VideoPlayFragmentActivity_ViewBinding implements Unbinder {
  private VideoPlayFragmentActivity target;

  @UiThread
  public VideoPlayFragmentActivity_ViewBinding(VideoPlayFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayFragmentActivity_ViewBinding(VideoPlayFragmentActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.video_viewpager, "field 'mViewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayFragmentActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
