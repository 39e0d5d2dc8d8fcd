/*
 * Connects GoodsDetailFragment's two annotated view fields and four click handlers to views found
 * in the inflated layout, and undoes that in unbind. The constructor runs from ButterKnife.bind in
 * onCreateView. Each clickable view is also kept in a field here so that unbind can detach its
 * listener later.
 */
package com.dornetix.browser.ui.ebusiness;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class GoodsDetailFragment_ViewBinding implements Unbinder {
  private GoodsDetailFragment target;

  private View ivCloseView;

  private View ivShareToWechatView;

  private View ivShareToWechatMomentsView;

  private View ivShareToWechatWeiboView;

  @UiThread
  public GoodsDetailFragment_ViewBinding(final GoodsDetailFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at once if the layout lacks the id or the view has another type,
    // instead of leaving a null field.
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    ivCloseView = view;
    // DebouncingOnClickListener ignores clicks that follow another too quickly, so a double tap
    // does not dismiss or share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_to_wechat, "method 'onShareToWechatClick'");
    ivShareToWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToWechatClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_to_wechat_moments, "method 'onShareToWechatMomentsClick'");
    ivShareToWechatMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToWechatMomentsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_to_wechat_weibo, "method 'onShareToWeiboClick'");
    ivShareToWechatWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareToWeiboClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailFragment target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_goods = null;
    target.recycler_view = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivShareToWechatView.setOnClickListener(null);
    ivShareToWechatView = null;
    ivShareToWechatMomentsView.setOnClickListener(null);
    ivShareToWechatMomentsView = null;
    ivShareToWechatWeiboView.setOnClickListener(null);
    ivShareToWechatWeiboView = null;
  }
}
