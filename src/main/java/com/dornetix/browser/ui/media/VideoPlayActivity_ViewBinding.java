/*
 * Binds VideoPlayActivity's views by id and wires its share button to video_share_click through a
 * click listener that ignores rapid repeat taps. The single-argument constructor searches the
 * window's decor view. unbind clears every bound field and the listener.
 */
package com.dornetix.browser.ui.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;
import com.dornetix.browser.widget.DouYinVideoPlayer;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  /**
   * Kept so that unbind can remove the listener set on it.
   */
  private View videoShareButton;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the view is missing or has
    // another type.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", DouYinVideoPlayer.class);
    target.video_title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'video_title'", TextView.class);
    target.video_desc = Utils.findRequiredViewAsType(source, R.id.video_desc, "field 'video_desc'", TextView.class);
    target.video_like = Utils.findRequiredViewAsType(source, R.id.video_like, "field 'video_like'", CheckBox.class);
    target.video_avatar = Utils.findRequiredViewAsType(source, R.id.video_avatar, "field 'video_avatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_share, "method 'video_share_click'");
    videoShareButton = view;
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
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a second unbind call hits the check above and throws
    // IllegalStateException.
    this.target = null;

    target.videoPlayer = null;
    target.video_title = null;
    target.video_desc = null;
    target.video_like = null;
    target.video_avatar = null;

    videoShareButton.setOnClickListener(null);
    videoShareButton = null;
  }
}
