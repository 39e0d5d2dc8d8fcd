/*
 * Binds SearchActivity's views and click handlers. The one-argument constructor uses the window's
 * decor view as the lookup root. The two-argument one fills four of the activity's fields and
 * attaches debounced listeners that call onHeadBackClick and onHeadRefreshClick. unbind reverses
 * all of this and works only once.
 */
package com.dornetix.browser.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so unbind can detach this listener.
   */
  private View viewTvHeadBack;

  private View viewIvHeadRefresh;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with a message naming the field or method, if the id is absent
    // from the layout.
    target.et_search_keywords = Utils.findRequiredViewAsType(source, R.id.et_search_keywords, "field 'et_search_keywords'", EditText.class);
    target.parent_search_result = Utils.findRequiredView(source, R.id.parent_search_result, "field 'parent_search_result'");
    target.search_tabs = Utils.findRequiredViewAsType(source, R.id.search_tabs, "field 'search_tabs'", TabLayout.class);
    target.search_fragment_view_pager = Utils.findRequiredViewAsType(source, R.id.search_fragment_view_pager, "field 'search_fragment_view_pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_head_back, "method 'onHeadBackClick'");
    viewTvHeadBack = view;
    // The debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_refresh, "method 'onHeadRefreshClick'");
    viewIvHeadRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadRefreshClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind fails the check above.
    this.target = null;

    target.et_search_keywords = null;
    target.parent_search_result = null;
    target.search_tabs = null;
    target.search_fragment_view_pager = null;

    viewTvHeadBack.setOnClickListener(null);
    viewTvHeadBack = null;
    viewIvHeadRefresh.setOnClickListener(null);
    viewIvHeadRefresh = null;
  }
}
