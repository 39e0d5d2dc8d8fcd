/*
 * Each test starts `BookmarkActivity` the way a caller would. The static `startActivity` overloads
 * record an intent on a bare caller activity, and `open()` checks that intent's target before
 * building the hub from it. One test stores bookmarks and taps a row to reach a web page. Another
 * sends empty text, a keyword on a chosen tab and an address through the search box, then the scan
 * button. The last checks search-box focus and the site navigation pager that the hot-tools mark
 * shows.
 */
package com.dornetix.browser.ui.navi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.SearchFragmentPagerAdapter;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.ui.ScanActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.BookmarkUtils;
import com.dornetix.browser.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    /**
     * Intents sent by the static starters land on this activity's shadow, where `open()` picks
     * them up.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private BookmarkActivity open() {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheStoredBookmarksAndATapOpensOne() {
        // Four bookmarks are stored, but the two `MARK_ID_MINE` and `MARK_ID_HOT_TOOLS` entries
        // produce no rows. That leaves two rows in stored order.
        BookmarkUtils.resetBookmark(Arrays.asList(
                new HomeBookmark(HomeBookmark.MARK_ID_MINE, "我的", "", ""),
                new HomeBookmark(HomeBookmark.MARK_ID_HOT_TOOLS, "热门工具", "", ""),
                new HomeBookmark("https://finance.example/", "财经日报"),
                new HomeBookmark("https://tech.example/", "科技前沿")));
        BookmarkActivity.startActivity(caller);
        BookmarkActivity hub = open();

        LinearLayout rows = hub.findViewById(R.id.bookmark_item_container);
        assertEquals(2, rows.getChildCount());
        assertEquals("财经日报", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_url_title)).getText().toString());
        // Row 1 is the second URL bookmark, so its URL must reach `WebActivity`.
        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://tech.example/", intent.getStringExtra(Const.EXTRA_WEB_URL));
    }

    @Test
    public void aKeywordIsSearchedOnTheChosenTabAndAnAddressOpensAsAPage() {
        BookmarkActivity.startActivity(caller, true);
        BookmarkActivity hub = open();
        EditText et_search = hub.findViewById(R.id.et_search);
        TabLayout search_tabs = hub.findViewById(R.id.search_tabs);

        // An empty box searches nothing.
        et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A null next intent shows that an empty box starts nothing.
        assertNull(shadowOf(hub).getNextStartedActivity());

        // The tab index is looked up by title from the pager adapter, so the test does not depend
        // on tab order.
        search_tabs.getTabAt(SearchFragmentPagerAdapter.getIndexByTitle("电商")).select();
        et_search.setText(" 新能源汽车 ");
        et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(BookmarkAndSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The selected tab's title travels as the bookmark id, and the keyword arrives with its
        // surrounding spaces trimmed.
        assertEquals("电商", intent.getStringExtra(Const.EXTRA_BOOK_MARK_ID));
        assertEquals("新能源汽车", intent.getStringExtra(Const.EXTRA_BOOK_MARK_KEYWORD));

        et_search.setText("news.example.com/a");
        // The search icon acts like the keyboard action. Text shaped like an address opens as a
        // page exactly as typed, with no scheme added.
        hub.findViewById(R.id.et_search_icon).performClick();
        intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("news.example.com/a", intent.getStringExtra(Const.EXTRA_WEB_URL));

        // The scan button opens the scanner once the camera may be used.
        shadowOf(hub.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera permission was granted just before, so the click can go straight to the scanner.
        hub.findViewById(R.id.iv_scan).performClick();
        // ButterKnife's click debouncing blocks every view until the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScanActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSearchBarOpensTheKeyboardAndHotToolsAddTheSiteNavigation() throws InterruptedException {
        BookmarkActivity.startActivity(caller, true);
        BookmarkActivity hub = open();
        // The looper is advanced by 300 ms before the focus check, so tasks posted with a short
        // delay have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(hub.findViewById(R.id.et_search).hasFocus());
        assertEquals(View.GONE, hub.findViewById(R.id.site_view_pager).getVisibility());

        BookmarkActivity.startActivity(caller, HomeBookmark.MARK_ID_HOT_TOOLS);
        hub = open();
        ViewPager sites = hub.findViewById(R.id.site_view_pager);
        // This polls up to 100 times at 20 ms each, about two seconds. It idles the main looper
        // each time so results posted from the backend load are handled until the pager becomes
        // visible.
        for (int i = 0; i < 100 && sites.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One page per navigation group of the backend's data: 资讯, 电商, 视频.
        assertEquals(3, sites.getAdapter().getCount());
    }
}
