/*
 * Binds a HeaderView to the views inside a header layout. The constructor finds each required view
 * by id and stores it in the matching HeaderView field. For clickable views it also installs a
 * listener that forwards the click to a HeaderView handler. Every view that gets a listener is
 * also kept in a field of this object, so unbind can detach the listener later. unbind may run
 * only once; it nulls the target's view fields and the listeners, and a second call throws because
 * the target reference is already gone.
 */
package com.dornetix.browser.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class UserProfileActivity$HeaderView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Once it is null, a repeated unbind is detected and rejected.
   */
  private UserProfileActivity.HeaderView target;

  /**
   * Views that received a click listener are kept here, apart from the target's fields. The quit
   * icon and the invitation image have no field on the target, and every one of these views needs
   * its listener cleared in unbind.
   */
  private View viewTvDesc;

  private View viewTvInfluence;

  private View viewTvMoney;

  private View viewTvWeibo;

  private View viewTvWeixin;

  private View viewTvGuanwang;

  private View viewIvHeadQuit;

  private View viewUploadInvitationImage;

  @UiThread
  public UserProfileActivity$HeaderView_ViewBinding(UserProfileActivity.HeaderView target, View source) {
    this.target = target;

    View view;
    target.iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", RoundedImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast.
    // That way the same instance gets the field, the listener and the local reference. The
    // description string names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'tv_desc' and method 'onDescClick'");
    target.tv_desc = Utils.castView(view, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    viewTvDesc = view;
    // The debouncing listener ignores further clicks until the main thread has re-enabled it, so a
    // quick double tap on the description leads to a single onDescClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDescClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_influence, "field 'tv_influence' and method 'tv_influence_click'");
    target.tv_influence = Utils.castView(view, R.id.tv_influence, "field 'tv_influence'", TextView.class);
    viewTvInfluence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_influence_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money, "field 'tv_money' and method 'tv_money_click'");
    target.tv_money = Utils.castView(view, R.id.tv_money, "field 'tv_money'", TextView.class);
    viewTvMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_money_click();
      }
    });
    target.tv_click_count = Utils.findRequiredViewAsType(source, R.id.tv_click_count, "field 'tv_click_count'", TextView.class);
    target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'tv_weibo' and method 'onWeiboClick'");
    target.tv_weibo = Utils.castView(view, R.id.tv_weibo, "field 'tv_weibo'", TextView.class);
    viewTvWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeiboClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin, "field 'tv_weixin' and method 'onWeixinClick'");
    target.tv_weixin = Utils.castView(view, R.id.tv_weixin, "field 'tv_weixin'", TextView.class);
    viewTvWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeixinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guanwang, "field 'tv_guanwang' and method 'onGuanwangClick'");
    target.tv_guanwang = Utils.castView(view, R.id.tv_guanwang, "field 'tv_guanwang'", TextView.class);
    viewTvGuanwang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuanwangClick();
      }
    });
    // The two dividers are only found as plain Views, with no cast and no listener.
    target.tv_weibo_divider = Utils.findRequiredView(source, R.id.tv_weibo_divider, "field 'tv_weibo_divider'");
    target.tv_weixin_divider = Utils.findRequiredView(source, R.id.tv_weixin_divider, "field 'tv_weixin_divider'");
    // The quit icon is bound only for its handler, so this object's field is the sole reference to
    // it. The handler receives the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_head_quit, "method 'iv_head_quit_click'");
    viewIvHeadQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_head_quit_click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_invitation_image, "method 'onBottomInviteClick'");
    viewUploadInvitationImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomInviteClick(p0);
      }
    });
  }

  /**
   * The target is cleared first, so a second call fails at the null check. Without that check, it
   * would reach the already-nulled listener fields below and throw a NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity.HeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user_avatar = null;
    target.tv_user_name = null;
    target.tv_desc = null;
    target.tv_influence = null;
    target.tv_money = null;
    target.tv_click_count = null;
    target.tv_like_count = null;
    target.tv_weibo = null;
    target.tv_weixin = null;
    target.tv_guanwang = null;
    target.tv_weibo_divider = null;
    target.tv_weixin_divider = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so leaving them on the views would keep the HeaderView reachable.
    viewTvDesc.setOnClickListener(null);
    viewTvDesc = null;
    viewTvInfluence.setOnClickListener(null);
    viewTvInfluence = null;
    viewTvMoney.setOnClickListener(null);
    viewTvMoney = null;
    viewTvWeibo.setOnClickListener(null);
    viewTvWeibo = null;
    viewTvWeixin.setOnClickListener(null);
    viewTvWeixin = null;
    viewTvGuanwang.setOnClickListener(null);
    viewTvGuanwang = null;
    viewIvHeadQuit.setOnClickListener(null);
    viewIvHeadQuit = null;
    viewUploadInvitationImage.setOnClickListener(null);
    viewUploadInvitationImage = null;
  }
}
