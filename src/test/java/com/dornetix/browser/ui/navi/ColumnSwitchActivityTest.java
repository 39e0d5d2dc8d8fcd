/*
 * Checks ColumnSwitchActivity's floating arc menu, opened through ColumnPages.open at a page
 * position and section id. choose opens the menu, taps an item and asserts the menu closes itself;
 * background reads which resource an item's icon came from, so the selected and unselected icons
 * can be compared. swipe shows that a drag cannot move the NoScrollViewPager, and tabStyle reads a
 * group page's tab-strip text and background colours. The first test carries state across its
 * steps: the goods page is chosen, paged and scrolled, then refreshed, and the news page's strip
 * is checked each time to show that scroll state on one page recolours every page's strip.
 */
package com.dornetix.browser.ui.navi;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.TestHelper;
import com.dornetix.browser.R;
import com.dornetix.browser.ui.ebusiness.EBusinessGroupFragment;
import com.dornetix.browser.ui.ebusiness.MerchantFragment;
import com.dornetix.browser.ui.news.NewsSitesGroupFragment;
import com.dornetix.browser.widget.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dornetix.browser.TestHelper.click;
import static com.dornetix.browser.ColumnPages.find;
import static com.dornetix.browser.ColumnPages.open;
import static com.dornetix.browser.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The arc menu of ColumnSwitchActivity: it switches the pages, which a swipe cannot, and its
 * refresh reloads the page shown; scrolling that page recolours the pages' tab strips. The scan
 * button opens the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnSwitchActivityTest {

    private static void choose(ColumnSwitchActivity activity, int item) {
        // Each choice first opens the menu from the floating button and checks the arc is visible,
        // so an item is only tapped while shown.
        click(activity.findViewById(R.id.iv_floating_btn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arc_layout).getVisibility());
        click(activity.findViewById(item));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.arc_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_floating_btn).getVisibility());
    }

    private static int background(ColumnSwitchActivity activity, int id) {
        // getCreatedFromResId is the resource id the drawable was loaded from, so an icon can be
        // compared with mipmap ids; a drawable not loaded from a resource would not match.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Drags from left to right across view, towards the previous page. */
    private static void swipe(View view) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at a fifth of the width and moves in six steps of half that fifth: x *
        // (1 + i / 2) reaches x * 4 at i = 6, so the finger travels from 20% to 80% of the width
        // over 70 ms.
        float x = view.getWidth() / 5f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x * (1 + i / 2f), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x * 4, y, 0));
        // Idling lets any settling scroll or page change finish before the caller reads the
        // current item.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab strip of a group page: colour of its first tab and the strip's background. */
    private static int[] tabStyle(Fragment group) {
        View view = group.getView();
        // The news group keeps its tabs in navi_tabs and other groups in tab_layout. The first
        // tab's custom view must be a TextView and the strip background a ColorDrawable, or the
        // casts throw.
        TabLayout tabs = view.findViewById(group instanceof NewsSitesGroupFragment ? R.id.navi_tabs : R.id.tab_layout);
        return new int[]{((TextView) tabs.getTabAt(0).getCustomView()).getCurrentTextColor(),
                ((ColorDrawable) view.findViewById(R.id.ll_tab_entry).getBackground()).getColor()};
    }

    @Test
    public void arcMenuSwitchesPagesRefreshReloadsTheShownOneAndScrollRecoloursTheTabs() throws Exception {
        final ColumnSwitchActivity activity = open(ColumnSwitchActivity.NEWS_FRAGMENT_POSITION, "n1");
        final NoScrollViewPager pager = activity.findViewById(R.id.view_pager);
        NewsSitesGroupFragment news = find(activity.getSupportFragmentManager(), NewsSitesGroupFragment.class, null, null);
        final TabLayout newsTabs = news.getView().findViewById(R.id.navi_tabs);
        // The news tabs fill in asynchronously; waiting for them ensures the news group has loaded
        // before its colours are compared later.
        waitFor(() -> newsTabs.getTabCount() > 0);

        choose(activity, R.id.arc_menu_video);
        assertEquals(ColumnSwitchActivity.VIDEO_FRAGMENT_POSITION, pager.getCurrentItem());
        assertEquals(R.mipmap.arc_menu_video_selected_true, background(activity, R.id.arc_menu_video));
        // Choosing the second item marks it selected and resets the first item's icon to
        // unselected.
        choose(activity, R.id.arc_menu_ebusiness);
        assertEquals(ColumnSwitchActivity.E_BUSINESS_FRAGMENT_POSITION, pager.getCurrentItem());
        assertEquals(R.mipmap.arc_menu_ebusiness_selected_true, background(activity, R.id.arc_menu_ebusiness));
        assertEquals(R.mipmap.arc_menu_video_selected_false, background(activity, R.id.arc_menu_video));
        // A drag towards the previous page leaves the pager where it was.
        swipe(pager);
        assertEquals(ColumnSwitchActivity.E_BUSINESS_FRAGMENT_POSITION, pager.getCurrentItem());

        // The goods page pages on to its end; scrolled off its top, every tab strip darkens.
        EBusinessGroupFragment goods = find(activity.getSupportFragmentManager(), EBusinessGroupFragment.class, null, null);
        final TabLayout goodsTabs = goods.getView().findViewById(R.id.tab_layout);
        waitFor(() -> goodsTabs.getTabCount() > 0);
        // The merchant page is the child fragment whose arguments hold m1 under
        // EXTRA_FRAGMENT_ARGS_KEY.
        MerchantFragment merchant = find(goods.getChildFragmentManager(), MerchantFragment.class, "EXTRA_FRAGMENT_ARGS_KEY", "m1");
        final RecyclerView grid = merchant.getView().findViewById(R.id.recycler_view);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        // The first page holds 6 items; scrolling to the last one brings the next page, making 8,
        // and the second scroll to the end, then an idle, moves the grid off its top.
        waitFor(() -> adapter.getData().size() == 6);
        grid.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 8);
        grid.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        int black = activity.getResources().getColor(R.color.font_black);
        int translucent = activity.getResources().getColor(R.color.toolbar_translucent);
        // Black text on a translucent strip marks the scrolled style, and the news strip, on a
        // page not shown, takes the same text colour.
        assertEquals(black, tabStyle(goods)[0]);
        assertEquals(translucent, tabStyle(goods)[1]);
        assertEquals(black, tabStyle(news)[0]);

        // Refresh reloads the shown page from its first page, back at its top in the light style.
        choose(activity, R.id.arc_menu_refresh);
        // Refresh reloads only from the first page, so the count drops back to 6 while the pager
        // stays on the goods page.
        waitFor(() -> adapter.getData().size() == 6);
        assertEquals(6, adapter.getData().size());
        assertEquals(ColumnSwitchActivity.E_BUSINESS_FRAGMENT_POSITION, pager.getCurrentItem());
        int light = activity.getResources().getColor(R.color.tab_text_color);
        int transparent = activity.getResources().getColor(R.color.transparent);
        // Back at the top, both strips return to the light text colour, and the goods strip to a
        // transparent background.
        assertEquals(light, tabStyle(goods)[0]);
        assertEquals(transparent, tabStyle(goods)[1]);
        assertEquals(light, tabStyle(news)[0]);
    }

    @Test
    public void grantingTheCameraAfterTappingScanOpensTheScannerOnce() {
        // The shared helper taps scan, grants the camera and expects the scanner to start once.
        ColumnSwitchActivity activity = open(ColumnSwitchActivity.NEWS_FRAGMENT_POSITION, "n1");
        TestHelper.assertScanOpensOnceAfterTheCameraIsGranted(activity);
    }
}
