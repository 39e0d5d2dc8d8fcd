/*
 * Binds the views of a UserLoginActivity layout to the activity's fields and routes their clicks
 * to its handler methods, then undoes both. The constructor looks up each view by id under a root
 * view, stores it on the activity, and attaches debouncing listeners that call the matching
 * activity method. It also keeps its own references to the four clickable views. unbind later
 * nulls the activity fields and detaches those listeners. It may run only once, because a second
 * call throws.
 */
package com.dornetix.browser.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class UserLoginActivity_ViewBinding implements Unbinder {
  private UserLoginActivity target;

  private View viewLlLogin;

  private View viewTvAgreement;

  private View viewIvFloatBack;

  private View viewIvHeadClose;

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    // The default root is the window's decor view, so the activity's content must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // The description string names both the field and the handler, and it appears in the exception
    // thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'll_login' and method 'onLoginLayoutClick'");
    target.ll_login = view;
    viewLlLogin = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginLayoutClick(p0);
      }
    });
    target.tv_login_platform = Utils.findRequiredViewAsType(source, R.id.tv_login_platform, "field 'tv_login_platform'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement' and method 'tv_agreement_click'");
    target.tv_agreement = Utils.castView(view, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_agreement_click(p0);
      }
    });
    target.cb_agreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cb_agreement'", CheckBox.class);
    // This view only gets a click handler and no activity field, so this binding keeps the sole
    // reference needed to detach it later.
    view = Utils.findRequiredView(source, R.id.iv_float_back, "method 'onFloatBackClick'");
    viewIvFloatBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_close, "method 'onHeadBackClick'");
    viewIvHeadClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.ll_login = null;
    target.tv_login_platform = null;
    target.tv_agreement = null;
    target.cb_agreement = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // handlers.
    viewLlLogin.setOnClickListener(null);
    viewLlLogin = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewIvFloatBack.setOnClickListener(null);
    viewIvFloatBack = null;
    viewIvHeadClose.setOnClickListener(null);
    viewIvHeadClose = null;
  }
}
