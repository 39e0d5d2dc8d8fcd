/*
 * ButterKnife view binding for VideoCaptureActivity. The constructor looks up each required view
 * by id, assigns it to the matching activity field, and attaches debounced click listeners that
 * forward to onVideoSubmitClick and onVideoCancelClick. unbind reverses this by clearing the
 * fields and listeners, and it may run only once.
 */
package com.dornetix.browser.ui.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class VideoCaptureActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private VideoCaptureActivity target;

  /**
   * The button views are kept separately so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View btnVideoSubmitView;

  private View btnVideoCancelView;

  @UiThread
  public VideoCaptureActivity_ViewBinding(VideoCaptureActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set; a
    // required view that is missing makes the lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCaptureActivity_ViewBinding(final VideoCaptureActivity target, View source) {
    this.target = target;

    View view;
    target.mIvPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mIvPreview'", ImageView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.video_upload_progress, "field 'mTvProgress'", TextView.class);
    target.mLlUpload = Utils.findRequiredViewAsType(source, R.id.video_upload, "field 'mLlUpload'", LinearLayout.class);
    // The description string is used in the error message if the view is missing; this view backs
    // both a field and a click method.
    view = Utils.findRequiredView(source, R.id.btn_video_submit, "field 'mBtnSubmit' and method 'onVideoSubmitClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_video_submit, "field 'mBtnSubmit'", Button.class);
    btnVideoSubmitView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap does
    // not send two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoSubmitClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_cancel, "field 'mBtnCancel' and method 'onVideoCancelClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_video_cancel, "field 'mBtnCancel'", Button.class);
    btnVideoCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoCancelClick(p0);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_video_name, "field 'mEtName'", EditText.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_video_desc, "field 'mEtDesc'", EditText.class);
    target.mTvUploadText = Utils.findRequiredViewAsType(source, R.id.video_upload_text, "field 'mTvUploadText'", TextView.class);
    target.mIvCompleted = Utils.findRequiredViewAsType(source, R.id.video_upload_completed, "field 'mIvCompleted'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCaptureActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPreview = null;
    target.mIvLoading = null;
    target.mTvProgress = null;
    target.mLlUpload = null;
    target.mBtnSubmit = null;
    target.mBtnCancel = null;
    target.mEtName = null;
    target.mEtDesc = null;
    target.mTvUploadText = null;
    target.mIvCompleted = null;

    // Removing the listeners drops their references to the activity held by the views.
    btnVideoSubmitView.setOnClickListener(null);
    btnVideoSubmitView = null;
    btnVideoCancelView.setOnClickListener(null);
    btnVideoCancelView = null;
  }
}
