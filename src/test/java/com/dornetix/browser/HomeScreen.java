package com.dornetix.browser;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.bean.home.HomeItem;
import com.dornetix.browser.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the home-screen tests share: the home screen opened and closed again (so that it stops
 * taking events), and reading the feed and its bookmark grid.
 */
public class HomeScreen {

    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** Opens the home screen with intent (null: as the launcher chain opens it without a push). */
    public static MainActivity open(Intent intent) {
        // setup() runs the activity through creation up to resume, so the feed starts loading
        // before this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the home screens a test opened; for @After. */
    public static void closeAll() {
        for (ActivityController<MainActivity> controller : opened) {
            // The lifecycle steps run in the order a device would, so each screen's teardown code
            // runs before its destroy.
            controller.pause().stop().destroy();
        }
        // Cleared so that the next closeAll does not destroy these screens again.
        opened.clear();
    }

    /** The feed's rows by the backend's view_type; the bookmark row is "bookmark". */
    public static List<String> rows(MainActivity home) {
        List<String> rows = new ArrayList<>();
        RecyclerView recycler = home.findViewById(R.id.recycler_view);
        // The adapter's data must hold only HomeItem; any other type fails the cast.
        for (Object item : ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData()) {
            rows.add(((HomeItem) item).getViewTypeString());
        }
        return rows;
    }

    /** A page of the bookmark grid (the first row of the feed), or null before it is there. */
    public static GridView bookmarkPage(MainActivity home, int page) {
        RecyclerView recycler = home.findViewById(R.id.recycler_view);
        // The grid lives in row 0, and that row has a holder only while it is laid out. Scrolling
        // there and idling lets the pending layout run.
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        ViewPager pages = row == null ? null : (ViewPager) row.itemView.findViewById(R.id.bookmark_viewpager);
        // A pager holds only the pages it has made, so page 1 needs two children. Until then this
        // returns null.
        return pages == null || pages.getChildCount() <= page ? null : (GridView) pages.getChildAt(page);
    }

    /** The names the first page of the bookmark grid shows. */
    public static List<String> bookmarkNames(MainActivity home) {
        List<String> names = new ArrayList<>();
        GridView page = bookmarkPage(home, 0);
        // With no grid yet the list stays empty instead of failing.
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            names.add(((TextView) page.getChildAt(i).findViewById(R.id.tv_bookmark_name)).getText().toString());
        }
        return names;
    }
}
