/*
 * Connects VideoDetailFragment to its inflated layout. The constructor looks up views by id,
 * writes the two view fields and wires four views to forward clicks to the fragment's handlers.
 * unbind undoes this, clearing the fields and listeners so the fragment no longer holds those
 * views.
 */
package com.dornetix.browser.ui.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class VideoDetailFragment_ViewBinding implements Unbinder {
  private VideoDetailFragment target;

  private View ivCloseView;

  private View ivShareToWechatView;

  private View ivShareToWechatMomentsView;

  private View ivShareToWechatWeiboView;

  @UiThread
  public VideoDetailFragment_ViewBinding(final VideoDetailFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw, naming the field or method, if the layout lacks the id, so the
    // layout must contain all six ids.
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // Each click view is kept in a field only so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    ivCloseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls the handler
    // once.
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
    VideoDetailFragment target = this.target;
    // target is cleared before anything else, so a second unbind finds it null and throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_goods = null;
    target.recycler_view = null;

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
