package com.dornetix.browser.ui.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornetix.browser.R;
import com.dornetix.browser.widget.NoScrollViewPager;
import com.ogaclejapan.arclayout.ArcLayout;

/**
 * Binds the activity's views and click handlers by resource id, and keeps each clickable view so
 * its listener can be removed on unbind.
 */
public class ColumnSwitchActivity_ViewBinding implements Unbinder {
  private ColumnSwitchActivity target;

  private View view2131362029;

  private View view2131361850;

  private View view2131361852;

  private View view2131362027;

  private View view2131362048;

  private View view2131362077;

  private View view2131361854;

  private View view2131361853;

  private View view2131361859;

  private View view2131361998;

  private View view2131361997;

  private View view2131361855;

  /**
   * Binds against the window's decor view, so every required id must exist in the activity's
   * layout.
   */
  @UiThread
  public ColumnSwitchActivity_ViewBinding(ColumnSwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnSwitchActivity_ViewBinding(final ColumnSwitchActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is absent or of the wrong type; the description string
    // names the field or method for that error.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_floating_btn, "field 'iv_floating_btn' and method 'onFloatingButtonClick'");
    target.iv_floating_btn = view;
    view2131362029 = view;
    // The debouncing listener drops a click that arrives before the previous one has finished
    // dispatching, so rapid taps do not trigger a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatingButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_layout, "field 'arc_layout' and method 'onArcLayoutClick'");
    target.arc_layout = Utils.castView(view, R.id.arc_layout, "field 'arc_layout'", ArcLayout.class);
    view2131361850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcLayoutClick(p0);
      }
    });
    target.arc_main_menu = Utils.findRequiredView(source, R.id.arc_main_menu, "field 'arc_main_menu'");
    // The click delegate and the three page buttons all route to onArcMenuClick, which tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.arc_main_menu_click_delegate, "field 'arc_main_menu_click_delegate' and method 'onArcMenuClick'");
    target.arc_main_menu_click_delegate = view;
    view2131361852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcMenuClick(p0);
      }
    });
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onCloseClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    view2131362027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'iv_scan' and method 'onScanClick'");
    target.iv_scan = Utils.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    view2131362048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick(p0);
      }
    });
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_search_entry, "field 'll_search_entry' and method 'onSearchEntryClick'");
    target.ll_search_entry = Utils.castView(view, R.id.ll_search_entry, "field 'll_search_entry'", RelativeLayout.class);
    view2131362077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchEntryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_menu_news, "field 'arc_menu_news' and method 'onArcMenuClick'");
    target.arc_menu_news = Utils.castView(view, R.id.arc_menu_news, "field 'arc_menu_news'", Button.class);
    view2131361854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_menu_ebusiness, "field 'arc_menu_ebusiness' and method 'onArcMenuClick'");
    target.arc_menu_ebusiness = Utils.castView(view, R.id.arc_menu_ebusiness, "field 'arc_menu_ebusiness'", Button.class);
    view2131361853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_menu_video, "field 'arc_menu_video' and method 'onArcMenuClick'");
    target.arc_menu_video = Utils.castView(view, R.id.arc_menu_video, "field 'arc_menu_video'", Button.class);
    view2131361859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcMenuClick(p0);
      }
    });
    // Bookmark, back and refresh are kept only for their click listeners and are not assigned to
    // fields on the activity.
    view = Utils.findRequiredView(source, R.id.home_iv_bookmark, "method 'onBookmarkClick'");
    view2131361998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmarkClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_iv_back, "method 'home_iv_back_click'");
    view2131361997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_iv_back_click(p0);
      }
    });
    // Refresh also goes to onArcMenuClick, which posts a refresh event for the current page.
    view = Utils.findRequiredView(source, R.id.arc_menu_refresh, "method 'onArcMenuClick'");
    view2131361855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArcMenuClick(p0);
      }
    });
  }

  /**
   * May run only once; a second call throws because target was cleared on the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    ColumnSwitchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds views after unbinding.
    target.view_pager = null;
    target.iv_floating_btn = null;
    target.arc_layout = null;
    target.arc_main_menu = null;
    target.arc_main_menu_click_delegate = null;
    target.app_bar_layout = null;
    target.iv_close = null;
    target.iv_scan = null;
    target.tv_search = null;
    target.ll_search_entry = null;
    target.arc_menu_news = null;
    target.arc_menu_ebusiness = null;
    target.arc_menu_video = null;

    // Listeners are removed because each one captures the activity; leaving them would keep it
    // reachable from the views.
    view2131362029.setOnClickListener(null);
    view2131362029 = null;
    view2131361850.setOnClickListener(null);
    view2131361850 = null;
    view2131361852.setOnClickListener(null);
    view2131361852 = null;
    view2131362027.setOnClickListener(null);
    view2131362027 = null;
    view2131362048.setOnClickListener(null);
    view2131362048 = null;
    view2131362077.setOnClickListener(null);
    view2131362077 = null;
    view2131361854.setOnClickListener(null);
    view2131361854 = null;
    view2131361853.setOnClickListener(null);
    view2131361853 = null;
    view2131361859.setOnClickListener(null);
    view2131361859 = null;
    view2131361998.setOnClickListener(null);
    view2131361998 = null;
    view2131361997.setOnClickListener(null);
    view2131361997 = null;
    view2131361855.setOnClickListener(null);
    view2131361855 = null;
  }
}
