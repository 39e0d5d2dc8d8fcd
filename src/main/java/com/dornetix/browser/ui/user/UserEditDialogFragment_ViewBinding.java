/*
 * Links the tv_pc_link TextView of a UserEditDialogFragment to a root view, and clears that field
 * again on unbind.
 */
package com.dornetix.browser.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class UserEditDialogFragment_ViewBinding implements Unbinder {
  private UserEditDialogFragment target;

  @UiThread
  public UserEditDialogFragment_ViewBinding(UserEditDialogFragment target, View source) {
    this.target = target;

    target.tv_pc_link = Utils.findRequiredViewAsType(source, R.id.tv_pc_link, "field 'tv_pc_link'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserEditDialogFragment target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pc_link = null;
  }
}
