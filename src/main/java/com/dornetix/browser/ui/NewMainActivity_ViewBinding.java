/*
 * Assigns NewMainActivity's verticalViewPager from the window's decor view or a given root, and
 * throws if the id is missing or the view is not a VerticalViewPager. unbind clears the target
 * reference and then the field.
 */
package com.dornetix.browser.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class NewMainActivity_ViewBinding implements Unbinder {
  private NewMainActivity target;

  @UiThread
  public NewMainActivity_ViewBinding(NewMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMainActivity_ViewBinding(NewMainActivity target, View source) {
    this.target = target;

    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_viewpager, "field 'verticalViewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMainActivity target = this.target;
    // Clearing this.target first makes a second unbind throw; the local copy keeps the activity
    // reachable so its field can still be nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verticalViewPager = null;
  }
}
