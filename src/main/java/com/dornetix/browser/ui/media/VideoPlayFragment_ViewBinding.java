/*
 * Butter Knife binding for one video page. The constructor finds five required views, assigns them
 * to the fragment's fields, and attaches debounced click listeners that call video_avatar_click or
 * video_share_click. The clickable views are kept so unbind can detach their listeners after it
 * nulls the fields; calling unbind twice throws.
 */
package com.dornetix.browser.ui.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;
import com.dornetix.browser.widget.DouYinVideoPlayer;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  private VideoPlayFragment target;

  private View videoAvatarView;

  private View videoShareView;

  private View videoMoneyShareView;

  @UiThread
  public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", DouYinVideoPlayer.class);
    target.video_title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'video_title'", TextView.class);
    target.tv_video_like_count = Utils.findRequiredViewAsType(source, R.id.tv_video_like_count, "field 'tv_video_like_count'", TextView.class);
    target.video_desc = Utils.findRequiredViewAsType(source, R.id.video_desc, "field 'video_desc'", TextView.class);
    // The avatar is both a field and a click target, so it is found once and then cast.
    View view = Utils.findRequiredView(source, R.id.video_avatar, "field 'video_avatar' and method 'video_avatar_click'");
    target.video_avatar = Utils.castView(view, R.id.video_avatar, "field 'video_avatar'", ImageView.class);
    videoAvatarView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one fast double tap opens one
    // profile.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.video_avatar_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_share, "method 'video_share_click'");
    videoShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.video_share_click();
      }
    });
    // The money share button calls the same method as the plain share button.
    view = Utils.findRequiredView(source, R.id.video_money_share, "method 'video_share_click'");
    videoMoneyShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.video_share_click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these to null is why the fragment's null checks on its views matter after unbind.
    target.videoPlayer = null;
    target.video_title = null;
    target.tv_video_like_count = null;
    target.video_desc = null;
    target.video_avatar = null;

    // Detaching the listeners stops the views from holding a reference to the fragment.
    videoAvatarView.setOnClickListener(null);
    videoAvatarView = null;
    videoShareView.setOnClickListener(null);
    videoShareView = null;
    videoMoneyShareView.setOnClickListener(null);
    videoMoneyShareView = null;
  }
}
