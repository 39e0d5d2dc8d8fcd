/*
 * Connects NewsDetailActivity's annotated fields and click handlers to the views of its layout.
 * The constructor looks up each view by id and either stores it in the activity's field or keeps
 * it locally. It then attaches DebouncingOnClickListener instances that call the matching activity
 * method. unbind reverses this exactly once, clearing the activity's fields and detaching every
 * listener the constructor attached.
 */
package com.dornetix.browser.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  /**
   * Views whose listeners are set here, kept so that unbind can remove those listeners.
   */
  private View tvNewsSummaryView;

  private View tvNewsSummaryMoreView;

  private View ivCloseView;

  private View homeIvBackView;

  private View llSearchEntryView;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // Without an explicit root, lookups start from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when an id is absent from the layout, so
    // every bound view must exist in it.
    target.tv_news_title = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tv_news_title'", TextView.class);
    target.tv_news_update_time = Utils.findRequiredViewAsType(source, R.id.tv_news_update_time, "field 'tv_news_update_time'", TextView.class);
    // The summary is both a field and a click target, so the view is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_news_summary, "field 'tv_news_summary' and method 'tv_news_summary_more_click'");
    target.tv_news_summary = Utils.castView(view, R.id.tv_news_summary, "field 'tv_news_summary'", TextView.class);
    tvNewsSummaryView = view;
    // The debouncing listener collapses rapid repeated taps into a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_news_summary_more_click();
      }
    });
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // The "more" view has no field; it only forwards taps to the same handler as the summary.
    view = Utils.findRequiredView(source, R.id.tv_news_summary_more, "method 'tv_news_summary_more_click'");
    tvNewsSummaryMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_news_summary_more_click();
      }
    });
    // The close and back views both end in finish() through onCloseClick.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_iv_back, "method 'onCloseClick'");
    homeIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_news_title = null;
    target.tv_news_update_time = null;
    target.tv_news_summary = null;
    target.recycler_view = null;

    // Listeners are detached so these views no longer reference anonymous classes that hold the
    // activity.
    tvNewsSummaryView.setOnClickListener(null);
    tvNewsSummaryView = null;
    tvNewsSummaryMoreView.setOnClickListener(null);
    tvNewsSummaryMoreView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    homeIvBackView.setOnClickListener(null);
    homeIvBackView = null;
    llSearchEntryView.setOnClickListener(null);
    llSearchEntryView = null;
  }
}
