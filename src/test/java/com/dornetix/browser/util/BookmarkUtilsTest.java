/*
 * Checks BookmarkUtils' stored home bookmarks. Each put goes in front, and the MARK_ID_MINE entry
 * is stored but left out of getBookmarkWithoutMine. The positions taken by
 * getBookmarkWithoutMine(int) and removeBookmark(int) count within that filtered list.
 */
package com.dornetix.browser.util;

import com.dornetix.browser.bean.navi.HomeBookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BookmarkUtilsTest {

    @Test
    public void newBookmarksGoFirstAndMineIsLeftOutOfTheUsersList() {
        BookmarkUtils.putBookmark("https://a.example/", "甲");
        BookmarkUtils.putBookmark(new HomeBookmark(HomeBookmark.MARK_ID_MINE, "我的", "", ""));
        BookmarkUtils.putBookmark("https://b.example/", "乙");

        List<HomeBookmark> all = BookmarkUtils.getBookmark();
        assertEquals(3, all.size());
        // Stored order is 乙, 我的, 甲, so the user's list is 乙, 甲: position 1 is 甲 and position 2 is
        // past its end, which gives null.
        List<HomeBookmark> users = BookmarkUtils.getBookmarkWithoutMine();
        assertEquals(2, users.size());
        assertEquals("乙", users.get(0).getMark_name());
        assertEquals("甲", BookmarkUtils.getBookmarkWithoutMine(1).getMark_name());
        assertEquals(null, BookmarkUtils.getBookmarkWithoutMine(2));

        // Positions count the user's list; 我的 stays stored.
        BookmarkUtils.removeBookmark(1);
        List<HomeBookmark> left = BookmarkUtils.getBookmark();
        assertEquals(2, left.size());
        assertEquals("乙", left.get(0).getMark_name());
        assertEquals(HomeBookmark.MARK_ID_MINE, left.get(1).getMark_id());
    }
}
