/*
 * Exercises MainActivity through the HomeScreen helper, which opens homes and reports their row
 * types and bookmark names, and through TestHelper.waitFor, which polls until a condition holds.
 * Most tests open home and wait for the first feed page. They then assert on the rows, on popups
 * collected from ShadowDialog, and on the intents home starts. Pushes arrive either as a
 * JPUSH_EXTRA JSON string or as a data URI, and the tests check which of them open a page at once
 * and which depend on the login state. HomeScreen.closeAll runs after every test.
 */
package com.dornetix.browser.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dornetix.browser.TestHelper;
import com.dornetix.browser.HomeScreen;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.home.HomeAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.dialog.HomePopupDialog;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.user.UserProfileActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.BookmarkUtils;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen (J2) against the backend stand-in: the feed, the bookmark grid, the flash
 * headlines, paging and refreshing, the login invitation; and a push opened in it (J22).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Row types of the first feed page in order, as HomeScreen.rows reports them. Its size, ten,
     * is the count the tests wait for before the page counts as loaded, and it is also the adapter
     * position where the second page begins.
     */
    private static final List<String> FIRST_PAGE = Arrays.asList("bookmark", "push_message",
            "toutiao_article", "toutiao_article", "toutiao_article", "toutiao_product", "today_magnet",
            "persons_list", "hot_video", "brief_video");

    @After
    public void close() {
        // JUnit runs this after each test, including a failing one.
        HomeScreen.closeAll();
    }

    /**
     * ShadowDialog.getShownDialogs lists every dialog shown in the test, including dismissed ones.
     * So a popup closed earlier stays in this list with isShowing false, which the login test
     * relies on.
     */
    private static List<HomePopupDialog> popups() {
        List<HomePopupDialog> popups = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HomePopupDialog) {
                popups.add((HomePopupDialog) dialog);
            }
        }
        return popups;
    }

    /**
     * Opens home and waits for its first page. A bookmark row that comes before the feed shows
     * the load-more footer, so the second page may follow at once.
     */
    private static MainActivity openWithFeed() throws Exception {
        // Opened with a null intent, so no push is handled.
        MainActivity home = HomeScreen.open(null);
        TestHelper.waitFor(() -> HomeScreen.rows(home).size() >= FIRST_PAGE.size());
        return home;
    }

    /**
     * Scrolls the row into view and idles so the RecyclerView lays it out.
     * findViewHolderForAdapterPosition gives null for a position not laid out, and the chained
     * call would then throw.
     */
    private static View sectionHeader(MainActivity home, int position) {
        RecyclerView recycler = home.findViewById(R.id.recycler_view);
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_section_name_container);
    }

    /**
     * Reads titles from the adapter's data rather than from views, so the row need not be on
     * screen. getHotVideo expects the row at this position to be a hot_video row.
     */
    private static List<String> hotVideoTitles(MainActivity home, int position) {
        RecyclerView recycler = home.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (Video2 video : ((HomeAdapter) recycler.getAdapter()).getItem(position).getHotVideo().getMessage_list()) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    @Test
    public void showsTheFeedTheServersBookmarksAndTheHeadlinesAndInvitesALoggedOutUser() throws Exception {
        MainActivity home = openWithFeed();
        // A logged-out home shows exactly one popup.
        assertEquals(1, popups().size());
        assertTrue(popups().get(0).isShowing());

        // Only the first ten rows are compared, because the next page may already be appended.
        assertEquals(FIRST_PAGE, HomeScreen.rows(home).subList(0, FIRST_PAGE.size()));
        // Nothing stored yet: the backend's defaults for a logged-out user, kept for next time.
        List<String> defaults = Arrays.asList("我的", "资源", "热门工具", "财经日报", "科技前沿");
        // The bookmarks load apart from the feed, so they get their own wait.
        TestHelper.waitFor(() -> !HomeScreen.bookmarkNames(home).isEmpty());
        assertEquals(defaults, HomeScreen.bookmarkNames(home));
        List<String> stored = new ArrayList<>();
        for (HomeBookmark bookmark : BookmarkUtils.getBookmark()) {
            stored.add(bookmark.getMark_name());
        }
        // The store holds the same names in the same order as the grid.
        assertEquals(defaults, stored);

        ViewFlipper headlines = home.findViewById(R.id.suspending_vf_flash_news);
        assertEquals(3, headlines.getChildCount());
        TextView second = headlines.getChildAt(1).findViewById(R.id.tv_flash_news_title);
        assertEquals("两市成交额连续三日突破万亿", second.getText().toString());
        second.performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The headline at index 1 opens page/push/2 on the backend host.
        assertEquals(ApiServiceFactory.HOST_BACKEND + "page/push/2", web.getStringExtra(Const.EXTRA_WEB_URL));
    }

    @Test
    public void loadMoreAddsVideoRowsUntilTheBackendRunsOutAndRefreshStartsOver() throws Exception {
        MainActivity home = openWithFeed();
        RecyclerView recycler = home.findViewById(R.id.recycler_view);
        // Scrolling to the end asks for the next page until the backend has none left.
        int shown = 0;
        while (HomeScreen.rows(home).size() > shown) {
            shown = HomeScreen.rows(home).size();
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            // The lambda needs an effectively final value, and shown is reassigned each pass, so
            // each pass copies the count first. Each pass scrolls to the last item to ask for a
            // page, then waits for the row count to pass the recorded one.
            final int last = shown;
            TestHelper.waitFor(() -> HomeScreen.rows(home).size() > last);
        }
        List<String> more = HomeScreen.rows(home).subList(FIRST_PAGE.size(), shown);
        // At least two pages' worth of rows came after the first page, and every one of them is a
        // video row.
        assertTrue(more.size() >= 2);
        assertTrue(more.stream().allMatch(row -> row.equals("hot_video") || row.equals("brief_video")));
        // Only the first page's rows show their section's name.
        assertEquals(View.VISIBLE, sectionHeader(home, 8).getVisibility());
        assertEquals(View.GONE, sectionHeader(home, FIRST_PAGE.size()).getVisibility());
        // Saved so that, after the refresh, the same second page proves paging restarted from the
        // beginning.
        List<String> secondPage = hotVideoTitles(home, FIRST_PAGE.size());

        // Back at the top, the refresh button keeps the bookmarks and fetches the feed again.
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.home_iv_refresh).performClick();
        // Right after the click, before any idle, only the bookmark row remains.
        assertEquals(Arrays.asList("bookmark"), HomeScreen.rows(home));
        TestHelper.waitFor(() -> HomeScreen.rows(home).size() >= FIRST_PAGE.size());
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        // One scroll to the end fetches the second page again.
        TestHelper.waitFor(() -> HomeScreen.rows(home).size() > FIRST_PAGE.size());
        assertEquals(FIRST_PAGE, HomeScreen.rows(home).subList(0, FIRST_PAGE.size()));
        assertEquals(secondPage, hotVideoTitles(home, FIRST_PAGE.size()));
    }

    @Test
    public void loggingInFromThePopupRefreshesTheHomeAndALoggedInUserGetsNoPopup() throws Exception {
        MainActivity home = openWithFeed();
        // The user has since removed every bookmark, so home asks the backend again.
        BookmarkUtils.resetBookmark(new ArrayList<HomeBookmark>());

        // The popup's login entry dismisses the popup and starts UserLoginActivity.
        popups().get(0).findViewById(R.id.tv_popup_login).performClick();
        assertFalse(popups().get(0).isShowing());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        // The account property is set only around the login tap. The finally block clears it even
        // if the wait fails, so no later test sees it.
        System.setProperty("sharesdk.account.Wechat.id", "home-popup-login");
        try {
            login.findViewById(R.id.ll_login).performClick();
            TestHelper.waitFor(() -> login.isFinishing());
        } finally {
            System.clearProperty("sharesdk.account.Wechat.id");
        }
        assertTrue(UserUtils.isUserLogin());
        // The login is taken up at once: the logged-in user's defaults include the card.
        TestHelper.waitFor(() -> HomeScreen.bookmarkNames(home).contains("我的名片"));
        assertEquals(Arrays.asList("我的", "资源", "热门工具", "我的名片", "财经日报", "科技前沿"), HomeScreen.bookmarkNames(home));

        HomeScreen.open(null);
        // Still one popup: the dismissed one from before, because the new logged-in home showed
        // none.
        assertEquals(1, popups().size());
    }

    @Test
    public void aJPushPageOpensAtOnceAndAPayloadItCannotReadIsLeftAlone() {
        // A JPUSH_EXTRA with action openURL makes home start WebActivity with its html_url at
        // once.
        MainActivity home = HomeScreen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("JPUSH_EXTRA", "{\"action\":\"openURL\",\"html_url\":\"https://news.example/jpush-home\"}"));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/jpush-home", web.getStringExtra(Const.EXTRA_WEB_URL));
        // The paged home opens it on its first start as well.
        ActivityController<NewMainActivity> paged = Robolectric.buildActivity(NewMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class).putExtra("JPUSH_EXTRA", home.getIntent().getStringExtra("JPUSH_EXTRA"))).setup();
        assertEquals("https://news.example/jpush-home", shadowOf(paged.get()).getNextStartedActivity().getStringExtra(Const.EXTRA_WEB_URL));
        paged.pause().stop().destroy();

        // A payload that is not JSON, and one whose action is not openURL, both start nothing.
        for (String payload : new String[]{"not json", "{\"action\":\"openVideo\",\"html_url\":\"https://news.example/v\"}"}) {
            home = HomeScreen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("JPUSH_EXTRA", payload));
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void aUserPushOpensTheProfileOnlyForALoggedInUser() throws Exception {
        Intent jpush = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("JPUSH_EXTRA", "{\"action\":\"openUserHomePage\"}");
        Intent huawei = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("djbrowser://user"));
        // Logged out, neither form of the user push starts anything.
        assertNull(shadowOf(HomeScreen.open(jpush)).getNextStartedActivity());
        assertNull(shadowOf(HomeScreen.open(huawei)).getNextStartedActivity());

        TestHelper.login("home-push-user").getUid();
        // Once logged in, each of the same two intents opens UserProfileActivity.
        for (Intent push : new Intent[]{jpush, huawei}) {
            Intent profile = shadowOf(HomeScreen.open(push)).getNextStartedActivity();
            assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        }
    }

    @Test
    public void grantingTheCameraAfterTappingScanOpensTheScannerOnce() {
        MainActivity home = HomeScreen.open(null);
        TestHelper.assertScanOpensOnceAfterTheCameraIsGranted(home);
    }
}
