/*
 * Shared constants: Hawk storage keys, Intent extra names, the first page number for paged
 * requests, a log tag, and package and launcher activity names of other apps.
 */
package com.dornetix.browser.util;

public class Const {
	public final static String SCHEMA = "djbrowser";

	/**
	 * Hawk key read and written by BookmarkUtils; changing its value leaves bookmarks already
	 * stored under the old key unreachable.
	 */
	public final static String KEY_WEB_BOOKMARK = "KEY_WEB_BOOKMARK";
	/**
	 * Hawk keys used by PushUtils for the push registration id and the device token.
	 */
	public static final String KEY_JPUSH_REGISTER_ID = "KEY_JPUSH_REGISTER_ID";
	public final static String KEY_HUAWEI_DEVICE_TOKEN = "KEY_HUAWEI_DEVICE_TOKEN";
	public final static String KEY_BROWSE_HISTORY = "KEY_BROWSE_HISTORY";

	public final static String EXTRA_ACTIVITY_TITLE = "EXTRA_ACTIVITY_TITLE";
	public static final String EXTRA_BOOK_MARK_ID = "EXTRA_BOOK_MARK_ID";
	public static final String EXTRA_BOOK_MARK_KEYWORD = "EXTRA_BOOK_MARK_KEYWORD";
	public static final String EXTRA_NEWS_SITE_ID = "EXTRA_NEWS_SITE_ID";
	public final static String EXTRA_VENDOR = "EXTRA_VENDOR";
	public final static String EXTRA_SHOW_HEADER = "EXTRA_SHOW_HEADER";
	public static final String EXTRA_FRAGMENT_POSITION = "EXTRA_FRAGMENT_POSITION";
	public static final String EXTRA_VIDEO_SITE_ID = "EXTRA_VIDEO_SITE_ID";
	public static final String EXTRA_SHOW_SOFT_KEYBOARD = "EXTRA_SHOW_SOFT_KEYBOARD";
	public static final String EXTRA_DEFAULT_POSITION = "EXTRA_DEFAULT_POSITION";
	public static final String EXTRA_FRAGMENT_ARGS_KEY = "EXTRA_FRAGMENT_ARGS_KEY";
	public static final String EXTRA_SHOW_SHARE_ICON = "EXTRA_SHOW_SHARE_ICON";
	public static final String EXTRA_CURRENT_GOODS = "EXTRA_CURRENT_GOODS";
	public static final String EXTRA_REMAINING_GOODS_LIST = "EXTRA_REMAINING_GOODS_LIST";
	public static final String EXTRA_AUTO_TO_UPLOAD = "EXTRA_AUTO_TO_UPLOAD";
	public static final String EXTRA_WEB_TITLE = "EXTRA_WEB_TITLE";
	public static final String EXTRA_WEB_URL = "EXTRA_WEB_URL";

	/**
	 * Paging starts at 1, not 0.
	 */
	public static final int PAGE_START = 1;

	public final static String HUAWEI_PUSH_URL = "HUAWEI_PUSH_URL";

	public static final String LOG_TAG = "leo";

	/**
	 * Each package name is paired with the full class name of an activity inside that package,
	 * which are the two parts an explicit component name needs.
	 */
	public final static String DUJIN_TOUTIAO_APP_PACKAGE_NAME = "com.dornetix.sdcj";
	public final static String DUJIN_TOUTIAO_LAUNCHER_ACTIVITY = "com.dornetix.sdcj.ui.LauncherActivity";

	public final static String ZHUAJINGU_APP_PACKAGE_NAME = "com.icitymobile.panda";
	public final static String ZHUAJINGU_LAUNCHER_ACTIVITY = "com.icitymobile.panda.entry.AdvertisementActivity";

}
