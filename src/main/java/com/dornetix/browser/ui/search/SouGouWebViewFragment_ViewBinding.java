/*
 * Binds the fragment's WebView and attaches a debounced click on the share view that calls
 * web_share_click with no argument, since that handler takes none. unbind nulls web_view and
 * detaches the listener, and a second call throws IllegalStateException.
 */
package com.dornetix.browser.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class SouGouWebViewFragment_ViewBinding implements Unbinder {
  private SouGouWebViewFragment target;

  /**
   * Kept so unbind can detach the share listener.
   */
  private View viewWebShare;

  @UiThread
  public SouGouWebViewFragment_ViewBinding(final SouGouWebViewFragment target, View source) {
    this.target = target;

    View view;
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    view = Utils.findRequiredView(source, R.id.web_share, "method 'web_share_click'");
    viewWebShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.web_share_click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SouGouWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind fails the check above.
    this.target = null;

    target.web_view = null;

    viewWebShare.setOnClickListener(null);
    viewWebShare = null;
  }
}
