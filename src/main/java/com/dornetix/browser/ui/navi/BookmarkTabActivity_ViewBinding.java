/*
 * Connects BookmarkTabActivity to its layout. It looks up three views into the activity's fields
 * and attaches click listeners that call onHeadBackClick, onSearchEntryClick and onScanClick. The
 * clicked views are kept so unbind can detach their listeners. unbind may run only once, and it
 * nulls every field it set.
 */
package com.dornetix.browser.ui.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;
import com.dornetix.browser.widget.NoScrollViewPager;

import info.hoang8f.android.segmented.SegmentedGroup;

public class BookmarkTabActivity_ViewBinding implements Unbinder {
  private BookmarkTabActivity target;

  private View tvHeadBackView;

  private View llSearchEntryView;

  private View ivScanView;

  @UiThread
  public BookmarkTabActivity_ViewBinding(BookmarkTabActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookmarkTabActivity_ViewBinding(final BookmarkTabActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that message.
    target.bookmark_history_segment = Utils.findRequiredViewAsType(source, R.id.bookmark_history_segment, "field 'bookmark_history_segment'", SegmentedGroup.class);
    target.btn_bookmark = Utils.findRequiredViewAsType(source, R.id.btn_bookmark, "field 'btn_bookmark'", RadioButton.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_head_back, "method 'onHeadBackClick'");
    tvHeadBackView = view;
    // The debouncing listener filters rapid repeat clicks before passing p0, the clicked view, on
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_entry, "method 'onSearchEntryClick'");
    llSearchEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchEntryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onScanClick'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkTabActivity target = this.target;
    // A second unbind fails here because the first call clears target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookmark_history_segment = null;
    target.btn_bookmark = null;
    target.view_pager = null;

    tvHeadBackView.setOnClickListener(null);
    tvHeadBackView = null;
    llSearchEntryView.setOnClickListener(null);
    llSearchEntryView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
