/*
 * Checks where HomeAdapter sends each kind of home bookmark by reading the Intent that Robolectric
 * records as started. Some tests store a bookmark list with BookmarkUtils.resetBookmark, open a
 * real home screen through HomeScreen and tap its grid cells. Others call
 * HomeAdapter.onBookmarkClick directly with a bare Activity and skip the screen. The @After step
 * closes every home screen a test opened, so none of them keeps taking events into the next test.
 */
package com.dornetix.browser.adapter.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;

import com.dornetix.browser.R;

import com.dornetix.browser.TestHelper;
import com.dornetix.browser.HomeScreen;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.ui.MainActivity;
import com.dornetix.browser.ui.navi.BookmarkActivity;
import com.dornetix.browser.ui.navi.BookmarkAndSearchActivity;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.user.UserProfileActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.BookmarkUtils;
import com.dornetix.browser.util.Const;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a home bookmark (J3): a tap on the home grid, and where each mark id leads.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAdapterTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own caller whose queue of
     * started activities begins empty.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void close() {
        HomeScreen.closeAll();
    }

    /**
     * Clicks the cell at position of the given grid page, passing position as the item id too. It
     * returns what the home screen started, or null if the click started nothing.
     */
    private static Intent tap(MainActivity home, int page, int position) {
        GridView grid = HomeScreen.bookmarkPage(home, page);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the bookmark as the grid does and returns what it started. */
    private Intent open(int markId, String url) {
        HomeAdapter.onBookmarkClick(caller, new HomeBookmark(markId, "书签", "", url));
        return shadowOf(caller).getNextStartedActivity();
    }

    /**
     * Each default passed to getBooleanExtra is the opposite of the expected value, so a missing
     * extra fails the check instead of matching by default.
     */
    private static void assertWeb(Intent intent, String url, boolean share, boolean header) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(Const.EXTRA_WEB_URL));
        assertEquals(share, intent.getBooleanExtra(Const.EXTRA_SHOW_SHARE_ICON, !share));
        assertEquals(header, intent.getBooleanExtra(Const.EXTRA_SHOW_HEADER, !header));
    }

    @Test
    public void aTapOnTheHomeGridOpensWhatTheBookmarkStandsFor() throws Exception {
        // The list holds 2 special marks and 10 sites, and 我的 is placed before them, which makes
        // 13 cells. At ten to a page, page 0 shows 我的, 资源, 热门工具 and site1 to site7, and page 1
        // shows site8 to site10.
        List<HomeBookmark> stored = new ArrayList<>();
        stored.add(new HomeBookmark(HomeBookmark.MARK_ID_TORRENT_SEARCH, "资源", "", ""));
        stored.add(new HomeBookmark(HomeBookmark.MARK_ID_HOT_TOOLS, "热门工具", "", ""));
        for (int i = 1; i <= 10; i++) {
            stored.add(new HomeBookmark(HomeBookmark.MARK_ID_NONE, "站点" + i, "", "https://site" + i + ".example/"));
        }
        BookmarkUtils.resetBookmark(stored);
        MainActivity home = HomeScreen.open(null);
        // Waiting for page 1 also guarantees that page 0 has been built before the taps.
        TestHelper.waitFor(() -> HomeScreen.bookmarkPage(home, 1) != null);

        // 我的 first, then ten to a page.
        assertEquals("我的", HomeScreen.bookmarkNames(home).get(0));
        // No user is logged in, so 我的 at cell 0 leads to the login screen.
        assertEquals(UserLoginActivity.class.getName(), tap(home, 0, 0).getComponent().getClassName());
        Intent search = tap(home, 0, 1);
        assertEquals(BookmarkAndSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen receives the bookmark's name under the mark-id key and gets no keyword
        // extra.
        assertEquals("资源", search.getStringExtra(Const.EXTRA_BOOK_MARK_ID));
        assertFalse(search.hasExtra(Const.EXTRA_BOOK_MARK_KEYWORD));
        Intent tools = tap(home, 0, 2);
        assertEquals(BookmarkActivity.class.getName(), tools.getComponent().getClassName());
        assertEquals(HomeBookmark.MARK_ID_HOT_TOOLS, tools.getIntExtra(Const.EXTRA_BOOK_MARK_ID, 0));
        assertWeb(tap(home, 0, 3), "https://site1.example/", true, true);
        // Cell 1 of page 1 is the twelfth cell overall, which is site9 by the layout above.
        assertWeb(tap(home, 1, 1), "https://site9.example/", true, true);

        // A cell of a bookmark shown by its letter, reused for one with a cover, hides the letter.
        stored.add(0, new HomeBookmark(HomeBookmark.MARK_ID_NONE, "封面", "https://site0.example/logo.png", "https://site0.example/"));
        // Both marks go to the front, so after 我的 the letter-only mark sits at position 1 and the
        // covered mark at position 2.
        stored.add(0, new HomeBookmark(HomeBookmark.MARK_ID_NONE, "字母", "", "https://site0.example/"));
        BookmarkUtils.resetBookmark(stored);
        // A second home screen is opened so that its grid is built from the changed list.
        MainActivity again = HomeScreen.open(null);
        TestHelper.waitFor(() -> HomeScreen.bookmarkPage(again, 1) != null);
        GridView grid = HomeScreen.bookmarkPage(again, 0);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_site_letter).getVisibility());
        // Passing the cell from position 1 as convertView makes the adapter reuse it for the mark
        // with a cover.
        grid.getAdapter().getView(2, cell, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.iv_site_letter).getVisibility());
    }

    @Test
    public void mineAndTheCardNeedALoginAndAppSearchOpensWithoutAHeader() throws Exception {
        // Both marks require a login, so while logged out each of them opens the login screen.
        assertEquals(UserLoginActivity.class.getName(), open(HomeBookmark.MARK_ID_MINE, "").getComponent().getClassName());
        assertEquals(UserLoginActivity.class.getName(), open(HomeBookmark.MARK_ID_MY_CARD, "").getComponent().getClassName());

        String uid = TestHelper.login("home-card").getUid();
        assertEquals(UserProfileActivity.class.getName(), open(HomeBookmark.MARK_ID_MINE, "").getComponent().getClassName());
        // The card page shows neither the share icon nor the header.
        assertWeb(open(HomeBookmark.MARK_ID_MY_CARD, ""), "https://www.portal.example/browser/cards/index?uid=" + uid, false, false);

        // App search opens its own address with the share icon but without the header.
        assertWeb(open(HomeBookmark.MARK_ID_APP_SEARCH, "https://apps.example/"), "https://apps.example/", true, false);
        // Without an address these open nothing.
        assertNull(open(HomeBookmark.MARK_ID_APP_SEARCH, ""));
        assertNull(open(HomeBookmark.MARK_ID_NONE, null));
    }

    @Test
    public void aPartnerAppOpensWhenInstalledAndItsStorePageOtherwise() {
        // With this switched on, starting an activity that resolves to nothing throws. The web
        // fallbacks below are therefore what the adapter starts when the partner package is
        // missing.
        shadowOf(caller.getApplication()).checkActivities(true);
        assertWeb(open(HomeBookmark.MARK_ID_DUJIN_TOUTIAO, ""), "http://sj.qq.com/myapp/detail.htm?apkName=com.dornetix.sdcj", true, true);
        assertWeb(open(HomeBookmark.MARK_ID_ZHUAJINGU, ""), "http://sj.qq.com/myapp/detail.htm?apkName=com.icitymobile.panda", true, true);

        PackageInfo app = new PackageInfo();
        app.packageName = "com.icitymobile.panda";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        ActivityInfo launcher = new ActivityInfo();
        launcher.name = "com.icitymobile.panda.entry.AdvertisementActivity";
        launcher.packageName = app.packageName;
        launcher.applicationInfo = app.applicationInfo;
        app.activities = new ActivityInfo[]{launcher};
        // The package is installed with a single activity, which the adapter is expected to launch
        // directly.
        shadowOf(caller.getPackageManager()).installPackage(app);
        Intent started = open(HomeBookmark.MARK_ID_ZHUAJINGU, "");
        assertEquals(new ComponentName(app.packageName, launcher.name), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        // The flag is checked with a mask, so other flags on the intent do not affect the
        // assertion.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
