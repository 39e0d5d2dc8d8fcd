/*
 * Drives BookmarkTabActivity and the SearchActivity it opens under Robolectric, checking what they
 * show against data seeded through Hawk and BookmarkUtils. Each test calls a static startActivity,
 * which only queues an intent on the application, then open builds the activity from that intent.
 * list finds a tab's RecyclerView by fragment class, and row scrolls a position into view before
 * returning its item view. press taps a button of the latest dialog and idles the main looper, so
 * the work that tap posts has run before the asserts.
 */
package com.dornetix.browser.ui.navi;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.TestHelper;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.BrowseHistory;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.ui.search.SearchActivity;
import com.dornetix.browser.ui.search.WenDaSearchFragment;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.BookmarkUtils;
import com.dornetix.browser.util.Const;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older bookmark screen, which nothing starts: its history tab (J5 view and clear), its
 * bookmark tab (J4 list and delete) and its search entry, the older search screen (J6).
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTabActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and attached
     * fragments exist when it is returned.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Uses the intent that BookmarkTabActivity.startActivity queued on the application, so that
     * call must come first; without it getNextStartedActivity returns null.
     */
    private static BookmarkTabActivity open(Application app) {
        return open(BookmarkTabActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Only the activity's own fragments are searched, not child fragments, and the first instance
     * of the class wins; the fragment must already have a view. No match throws an AssertionError
     * naming the tab, so a missing tab fails the test clearly.
     */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /**
     * Month is 1-based for readability and shifted because Calendar months start at 0, so at(5,
     * 20, 18) sets month index 4 at 18:00 local time. set does not clear milliseconds, but only
     * the order of the values matters to the history test.
     */
    private static long at(int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, month - 1, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A RecyclerView binds holders only for laid-out rows, so the position is scrolled to first
     * and waitFor polls until its holder exists.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        TestHelper.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses a button of the latest dialog and runs what it posts. */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The dialog's click handler may post its work, so idling the main looper lets that work
        // run before the test checks the adapter or storage.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHistoryShowsByDayATapOpensAPageAndClearingAfterConfirmingEmptiesIt() throws Exception {
        // Three entries over two days, newest first; the history tab is expected to group them
        // under one header per day, giving five rows: header, two entries, header, one entry.
        Hawk.put(Const.KEY_BROWSE_HISTORY, new ArrayList<>(Arrays.asList(
                new BrowseHistory(at(5, 20, 18), "https://b.example/", "乙"),
                new BrowseHistory(at(5, 20, 9), "https://a.example/", "甲"),
                new BrowseHistory(at(5, 19, 21), "https://c.example/", "丙"))));
        Application app = RuntimeEnvironment.getApplication();
        BookmarkTabActivity.startActivity(app);
        BookmarkTabActivity activity = open(app);
        // The history tab is reached by its button, and idling lets its fragment be created before
        // list looks for it.
        activity.findViewById(R.id.btn_browse_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView history = list(activity, BrowseHistoryFragment.class);
        BaseQuickAdapter adapter = (BaseQuickAdapter) history.getAdapter();
        List<String> lines = new ArrayList<>();
        for (Object item : adapter.getData()) {
            BrowseHistory entry = (BrowseHistory) item;
            // A header contributes its text up to the first space (the day), and an entry
            // contributes its title; a header without a space would make indexOf return -1 and
            // substring throw.
            lines.add(entry.isHeader ? entry.header.substring(0, entry.header.indexOf(' ')) : entry.getBrowseTitle());
        }
        assertEquals(Arrays.asList("5月20日", "乙", "甲", "5月19日", "丙"), lines);
        // Row 0 is the first day's header, whose time text starts with the day and then a space.
        assertTrue(((TextView) row(history, 0).findViewById(R.id.tv_time)).getText().toString().startsWith("5月20日 "));
        // Row 2 is the second entry under the first day, the 09:00 one.
        assertEquals("https://a.example/", ((TextView) row(history, 2).findViewById(R.id.tv_url)).getText().toString());

        // A day is no link; an entry opens its page.
        row(history, 3).performClick();
        // Tapping a day header starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Row 4 is the only entry of the earlier day; tapping it opens WebActivity with its URL.
        row(history, 4).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://c.example/", page.getStringExtra(Const.EXTRA_WEB_URL));

        View clear = activity.findViewById(R.id.iv_clear_browse_history);
        clear.performClick();
        // Cancelling the confirmation leaves both the five adapter rows and the stored Hawk key;
        // confirming empties the adapter and deletes the key.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, adapter.getData().size());
        assertTrue(Hawk.contains(Const.KEY_BROWSE_HISTORY));
        clear.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(adapter.getData().isEmpty());
        assertFalse(Hawk.contains(Const.KEY_BROWSE_HISTORY));
    }

    @Test
    public void theBookmarkTabListsTheBookmarksAndALongPressDeletesOneAfterConfirming() throws Exception {
        // As the home screen saves the server's bookmarks: its own entry "我的" first.
        BookmarkUtils.resetBookmark(new ArrayList<>(Arrays.asList(
                new HomeBookmark(HomeBookmark.MARK_ID_MINE, "我的", "", ""),
                new HomeBookmark("https://finance.example/", "财经日报"),
                new HomeBookmark("https://tech.example/", "科技前沿"),
                new HomeBookmark("https://sport.example/", "体育"))));
        Application app = RuntimeEnvironment.getApplication();
        BookmarkTabActivity.startActivity(app);
        // The bookmark tab is found without a click, so it is the tab shown on open.
        BookmarkTabActivity activity = open(app);
        RecyclerView bookmarks = list(activity, BookmarkFragment.class);
        assertEquals("财经日报", ((TextView) row(bookmarks, 0).findViewById(R.id.tv_bookmark_name)).getText().toString());
        // Four bookmarks were saved but the list has three, because the MARK_ID_MINE entry is not
        // listed; that is also why position 0 is the first server bookmark.
        assertEquals(3, bookmarks.getAdapter().getItemCount());

        // A tap opens the tapped bookmark's URL through the web URL extra.
        row(bookmarks, 1).performClick();
        assertEquals("https://tech.example/", shadowOf(activity).getNextStartedActivity().getStringExtra(Const.EXTRA_WEB_URL));

        // A long press asks for confirmation; the negative button keeps all three rows.
        row(bookmarks, 1).performLongClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, bookmarks.getAdapter().getItemCount());
        row(bookmarks, 1).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, bookmarks.getAdapter().getItemCount());
        // After the confirmed delete, the later row shifts up into position 1.
        assertEquals("体育", ((TextView) row(bookmarks, 1).findViewById(R.id.tv_bookmark_name)).getText().toString());
        List<String> stored = new ArrayList<>();
        // Reads the stored bookmarks back, so the check covers what was persisted and not only the
        // adapter.
        for (HomeBookmark bookmark : BookmarkUtils.getBookmarkWithoutMine()) {
            stored.add(bookmark.getMark_name());
        }
        assertEquals(Arrays.asList("财经日报", "体育"), stored);
    }

    @Test
    public void itsSearchEntryOpensTheOlderSearchWhichSearchesOnlyATypedKeyword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The bookmark id given here decides which SearchActivity tab opens.
        BookmarkTabActivity.startActivity(app, HomeBookmark.MARK_ID_TORRENT_SEARCH);
        BookmarkTabActivity tabs = open(app);
        tabs.findViewById(R.id.ll_search_entry).performClick();
        // The search intent was started by the tabs activity, so it is taken from that activity's
        // shadow rather than the application's.
        SearchActivity search = open(SearchActivity.class, shadowOf(tabs).getNextStartedActivity());
        // Bookmark 2 opens on the fourth tab, now 问答.
        assertEquals(3, ((ViewPager) search.findViewById(R.id.search_fragment_view_pager)).getCurrentItem());
        BaseQuickAdapter adapter = (BaseQuickAdapter) list(search, WenDaSearchFragment.class).getAdapter();

        EditText box = search.findViewById(R.id.et_search_keywords);
        box.setText("股票");
        // The refresh button runs the search for the typed keyword; the results arrive
        // asynchronously, so waitFor polls until four are listed.
        search.findViewById(R.id.iv_head_refresh).performClick();
        TestHelper.waitFor(() -> adapter.getData().size() == 4);
        assertEquals(4, adapter.getData().size());

        // Clearing the box hides the results and empties the tab; an empty search does nothing.
        box.setText("");
        View results = search.findViewById(R.id.parent_search_result);
        assertEquals(View.INVISIBLE, results.getVisibility());
        assertTrue(adapter.getData().isEmpty());
        // With an empty box, the keyboard's search action must not run a search, so the results
        // stay hidden.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.INVISIBLE, results.getVisibility());
    }
}
