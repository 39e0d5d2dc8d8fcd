/*
 * Connects UserProfileActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields and attaches click listeners that call the activity's
 * handlers; unbind() undoes both. Construction needs the content view to be set already, and
 * unbind() may run only once after it.
 */
package com.dornetix.browser.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.dornetix.browser.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  /**
   * Each of these fields holds a clicked view so unbind() can detach its listener, including views
   * with no target field.
   */
  private View viewIvQrcodeContainer;

  private View viewIvHeadClose;

  private View viewIvBottomAdd;

  private View viewTvUserEdit;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // Searches from the window's decor view, so every view in the activity's content is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, using the description string, when the
    // id is missing or has another type, so a layout mismatch fails here rather than as a null
    // field later.
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", EasyRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_qrcode_container, "field 'iv_qrcode_container' and method 'onQrcodeContainerClick'");
    target.iv_qrcode_container = view;
    viewIvQrcodeContainer = view;
    // Butter Knife's debouncing listener filters rapid repeated clicks before calling doClick;
    // this handler takes no argument, so p0 is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrcodeContainerClick();
      }
    });
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_bottom_add, "field 'iv_bottom_add' and method 'onBottomAddClick'");
    // Found once as a plain View for the listener, then cast to ImageView only for the field.
    target.iv_bottom_add = Utils.castView(view, R.id.iv_bottom_add, "field 'iv_bottom_add'", ImageView.class);
    viewIvBottomAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomAddClick(p0);
      }
    });
    target.iv_bottom_add_alert = Utils.findRequiredView(source, R.id.iv_bottom_add_alert, "field 'iv_bottom_add_alert'");
    view = Utils.findRequiredView(source, R.id.iv_head_close, "method 'onCloseClick'");
    viewIvHeadClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_edit, "method 'onUserEditClick'");
    viewTvUserEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserEditClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind() throw at the check above instead of running
    // again.
    this.target = null;

    target.refresh_layout = null;
    target.recycler_view = null;
    target.iv_qrcode_container = null;
    target.iv_qrcode = null;
    target.iv_bottom_add = null;
    target.iv_bottom_add_alert = null;

    // Removing the anonymous listeners, each of which captures target, stops these views from
    // keeping the activity reachable.
    viewIvQrcodeContainer.setOnClickListener(null);
    viewIvQrcodeContainer = null;
    viewIvBottomAdd.setOnClickListener(null);
    viewIvBottomAdd = null;
    viewIvHeadClose.setOnClickListener(null);
    viewIvHeadClose = null;
    viewTvUserEdit.setOnClickListener(null);
    viewTvUserEdit = null;
  }
}
