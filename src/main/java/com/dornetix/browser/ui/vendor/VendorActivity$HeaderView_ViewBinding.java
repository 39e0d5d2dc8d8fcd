/*
 * Connects a VendorActivity.HeaderView to the header layout it is given. The constructor fills the
 * holder's fields from that layout and wires the three link views to the holder's click methods;
 * unbind() clears the fields and detaches those listeners. HeaderView's constructor creates this
 * binding through ButterKnife.bind on the inflated header view.
 */
package com.dornetix.browser.ui.vendor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VendorActivity$HeaderView_ViewBinding implements Unbinder {
  private VendorActivity.HeaderView target;

  private View viewTvWeibo;

  private View viewTvWeixin;

  private View viewTvGuanwang;

  /**
   * Takes an explicit source view because HeaderView is a plain holder; the ids are searched only
   * inside that header view, not the whole activity window.
   */
  @UiThread
  public VendorActivity$HeaderView_ViewBinding(final VendorActivity.HeaderView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException with the given description if the id is missing
    // from the header layout or has the wrong type.
    target.iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", RoundedImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_influence = Utils.findRequiredViewAsType(source, R.id.tv_influence, "field 'tv_influence'", TextView.class);
    target.tv_click_count = Utils.findRequiredViewAsType(source, R.id.tv_click_count, "field 'tv_click_count'", TextView.class);
    target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
    target.iv_vendor_like = Utils.findRequiredViewAsType(source, R.id.iv_vendor_like, "field 'iv_vendor_like'", ImageView.class);
    // Fills the field and keeps its own reference, so unbind() can still detach the listener after
    // the field is cleared.
    view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'tv_weibo' and method 'onWeiboClick'");
    target.tv_weibo = view;
    viewTvWeibo = view;
    // The listener captures the final target and calls its no-argument handler after debouncing
    // rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeiboClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin, "field 'tv_weixin' and method 'onWeixinClick'");
    target.tv_weixin = view;
    viewTvWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeixinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guanwang, "field 'tv_guanwang' and method 'onGuanwangClick'");
    target.tv_guanwang = view;
    viewTvGuanwang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuanwangClick();
      }
    });
    // The two dividers are bound for showing and hiding only; they get no listener and no
    // reference of their own.
    target.tv_weibo_divider = Utils.findRequiredView(source, R.id.tv_weibo_divider, "field 'tv_weibo_divider'");
    target.tv_weixin_divider = Utils.findRequiredView(source, R.id.tv_weixin_divider, "field 'tv_weixin_divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorActivity.HeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind() throw at the check above.
    this.target = null;

    target.iv_user_avatar = null;
    target.tv_user_name = null;
    target.tv_desc = null;
    target.tv_influence = null;
    target.tv_click_count = null;
    target.tv_like_count = null;
    target.iv_vendor_like = null;
    target.tv_weibo = null;
    target.tv_weixin = null;
    target.tv_guanwang = null;
    target.tv_weibo_divider = null;
    target.tv_weixin_divider = null;

    // Only the three clickable views carry listeners, so these three are the only ones that need
    // detaching.
    viewTvWeibo.setOnClickListener(null);
    viewTvWeibo = null;
    viewTvWeixin.setOnClickListener(null);
    viewTvWeixin = null;
    viewTvGuanwang.setOnClickListener(null);
    viewTvGuanwang = null;
  }
}
