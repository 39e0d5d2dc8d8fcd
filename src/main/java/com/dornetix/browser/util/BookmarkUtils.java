/*
 * Keeps the home-page bookmarks as one list in Hawk under KEY_WEB_BOOKMARK; every change reads the
 * whole list, edits it and writes it back. Entries whose mark id equals MARK_ID_MINE stay stored
 * but are hidden from the "without mine" views. removeBookmark maps positions from that filtered
 * view back to stored indexes.
 */
package com.dornetix.browser.util;

import android.support.annotation.NonNull;

import com.dornetix.browser.bean.navi.HomeBookmark;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.dornetix.browser.util.Const.KEY_WEB_BOOKMARK;

public class BookmarkUtils {

	@NonNull
	public static List<HomeBookmark> getBookmark(){
		List<HomeBookmark> mHomeBookmarks;
		// A stored value that fails to load is deleted and replaced by an empty list, so callers
		// never get null and the bad entry cannot fail again.
		try {
			mHomeBookmarks = Hawk.get(KEY_WEB_BOOKMARK, new ArrayList<HomeBookmark>());
		} catch (Exception e) {
			Hawk.delete(KEY_WEB_BOOKMARK);
			mHomeBookmarks = new ArrayList<>();
			e.printStackTrace();
		}
		return mHomeBookmarks;
	}

	@NonNull
	public static List<HomeBookmark> getBookmarkWithoutMine() {
		List<HomeBookmark> result = getBookmark();
		Iterator<HomeBookmark> iterator = result.iterator();
		// Filters the freshly loaded list in place; the stored list keeps its MARK_ID_MINE entries
		// unless this result is written back, for example through resetBookmark.
		while (iterator.hasNext()) {
			HomeBookmark item = iterator.next();
			if(HomeBookmark.MARK_ID_MINE == item.getMark_id()) {
				iterator.remove();
			}
		}
		return result;
	}

	public static HomeBookmark getBookmarkWithoutMine(int position) {
		HomeBookmark result = null;
		List<HomeBookmark> mHomeBookmarks = BookmarkUtils.getBookmarkWithoutMine();

		// Out-of-range positions, negatives included, yield null instead of an exception.
		if(position >= 0 && position < mHomeBookmarks.size()) {
			result = mHomeBookmarks.get(position);
		}
		return result;
	}
	
	public static void putBookmark(String url, String title){
		List<HomeBookmark> mHomeBookmarks = getBookmark();
		HomeBookmark bookmark = new HomeBookmark(url, title);
        // New bookmarks go to the front at index 0, and no duplicate check is made, so the same
        // url can be stored twice.
        mHomeBookmarks.add(0, bookmark);
		Hawk.put(KEY_WEB_BOOKMARK, mHomeBookmarks);
	}

	public static void putBookmark(HomeBookmark bookmark){
		List<HomeBookmark> mHomeBookmarks = getBookmark();
		mHomeBookmarks.add(0, bookmark);
		Hawk.put(KEY_WEB_BOOKMARK, mHomeBookmarks);
	}

	public static void removeBookmark(int position) {
		List<HomeBookmark> mHomeBookmarks = getBookmark();
		// position counts the bookmarks of getBookmarkWithoutMine, so each MARK_ID_MINE entry up to
		// it moves it one on; those entries stay stored. A negative position is not rejected here.
		for (int i = 0; i <= position && i < mHomeBookmarks.size(); i++) {
			if (HomeBookmark.MARK_ID_MINE == mHomeBookmarks.get(i).getMark_id()) {
				position++;
			}
		}
		if (position < mHomeBookmarks.size()) {
			mHomeBookmarks.remove(position);
			Hawk.put(KEY_WEB_BOOKMARK, mHomeBookmarks);
		}
	}

	public static void resetBookmark(List<HomeBookmark> mHomeBookmarks) {
		if (mHomeBookmarks != null) {
			Hawk.put(KEY_WEB_BOOKMARK, mHomeBookmarks);
		}
	}
	
}
