/*
 * Drives sharing under Robolectric in two ways. One is a WebActivity opened from the home screen,
 * whose share panel is an AlertDialog searched for a row by its text and tapped. The other is
 * direct oneKeyShare calls, whose started Intent is unwrapped to read the link handed on. Expected
 * ad tokens are recomputed here with MD5, apart from the code being tested. The first test
 * replaces the stored bookmarks before opening home, and the login from TestHelper.login holds for
 * the later shares of the second test.
 */
package com.dornetix.browser.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornetix.browser.TestHelper;
import com.dornetix.browser.HomeScreen;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.ui.MainActivity;
import com.dornetix.browser.ui.web.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing (J19): a page's share panel copies its link and adds it to the home bookmarks (J4);
 * a share to a fixed platform carries the link as useOwnLink and withAD rewrite it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @After
    public void close() {
        HomeScreen.closeAll();
    }

    /** Taps the share panel's entry with this label. */
    private static void choose(String label) {
        // The panel is taken to be the dialog shown last, which is the one the preceding tap on
        // web_share opened.
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        List<TextView> rows = new ArrayList<>();
        collect(panel.getWindow().getDecorView(), rows);
        for (TextView row : rows) {
            // contentEquals compares against any CharSequence, so a styled row text still matches
            // where String.equals would not.
            if (label.contentEquals(row.getText())) {
                row.performClick();
                // Tapping an entry must also close the panel.
                assertFalse(panel.isShowing());
                return;
            }
        }
        throw new AssertionError("no " + label + " in the share panel");
    }

    private static void collect(View view, List<TextView> rows) {
        // A TextView is collected and not searched further; only ViewGroups are descended, depth
        // first in child order.
        if (view instanceof TextView) {
            rows.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /** The link a share to WeChat hands on. */
    private static String shared(Activity activity, String url, boolean useOwnLink, boolean withAD) {
        // The title holds a space, '#' and '&' so that its percent-encoding inside an own link is
        // checked by the last test.
        ShareUtils.oneKeyShare(activity, url, "标题 #1&2", "", "", "Wechat", null, useOwnLink, withAD);
        // Each call consumes the next started Intent, so shares and reads must stay one to one.
        // The send Intent sits inside it as EXTRA_INTENT and carries the link as EXTRA_TEXT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Formatter adds 256 to a negative Byte for %x, so every byte gives two lowercase hex
            // digits, 32 for a whole digest.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String withToken(String url) throws Exception {
        // The expected token is taken from the MD5 hex of the URL with the salt appended after
        // "&&". That hex is cut to its first 8 digits and hashed again. It covers the whole
        // rewritten URL, uid and show_ad included.
        return url + "&ad_token=" + md5(md5(url + "&&AD_TOKEN_SALT_PLACEHOLDER").substring(0, 8));
    }

    @Test
    public void aPagesSharePanelCopiesItsLinkAndAddsItToTheHomeBookmarks() throws Exception {
        List<HomeBookmark> stored = new ArrayList<>();
        stored.add(new HomeBookmark(HomeBookmark.MARK_ID_NONE, "财经日报", "", "https://finance.example/"));
        // Storage starts from this one site, so the home screen should list it plus 我的, two names
        // in all.
        BookmarkUtils.resetBookmark(stored);
        MainActivity home = HomeScreen.open(null);
        TestHelper.waitFor(() -> HomeScreen.bookmarkNames(home).size() == 2);

        WebActivity.startActivity(home, "https://news.example/share");
        // The WebActivity is built from the Intent that WebActivity.startActivity started from
        // home, so it opens that page.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The page's title is the name the bookmark added below takes in the home list.
        String title = ((WebView) web.findViewById(R.id.web_view)).getTitle();
        // The link gets a query of its own, so that parameters can be added to it.
        String link = "https://news.example/share?a=1";

        web.findViewById(R.id.web_share).performClick();
        choose("复制链接");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        web.findViewById(R.id.web_share).performClick();
        choose("加入书签");
        assertEquals("已添加书签！", ShadowToast.getTextOfLatestToast());
        // The new bookmark is stored first, under the link with its added query.
        assertEquals(link, BookmarkUtils.getBookmark().get(0).getHtml_url());
        TestHelper.waitFor(() -> HomeScreen.bookmarkNames(home).size() == 3);
        // The home list shows 我的 first, then the stored bookmarks newest first.
        assertEquals(Arrays.asList("我的", title, "财经日报"), HomeScreen.bookmarkNames(home));
    }

    @Test
    public void withAdAddsTheUserTheFlagAndATokenAndOwnLinkWrapsThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Logged out: no uid.
        assertEquals(withToken("https://v.example/p?id=7&show_ad=true"), shared(activity, "https://v.example/p?id=7", false, true));

        String uid = TestHelper.login("share-ad").getUid();
        // A link without a query first gets a=1, then uid, then show_ad, in that order.
        assertEquals(withToken("https://v.example/p?a=1&uid=" + uid + "&show_ad=true"), shared(activity, "https://v.example/p", false, true));
        // A link that names a user keeps it.
        assertEquals(withToken("https://v.example/p?uid=u9&show_ad=true"), shared(activity, "https://v.example/p?uid=u9", false, true));
        // Without withAD the link stays the user's own.
        assertEquals("https://v.example/p?id=7", shared(activity, "https://v.example/p?id=7", false, false));

        String page = "https://news.example/a?b=1";
        // An own link wraps the page as unpadded URL-safe Base64 of its UTF-8 bytes. It adds the
        // title percent-encoded, with a space as %20. Since the own link already has a query, no
        // a=1 is added.
        String own = "https://www.browser-site.example//browser/outerWebSite?url="
                + Base64.getUrlEncoder().withoutPadding().encodeToString(page.getBytes(StandardCharsets.UTF_8)) + "&title=%E6%A0%87%E9%A2%98%20%231%262";
        assertEquals(own, shared(activity, page, true, false));
        // With both flags, uid and show_ad follow the own link's query and the token covers all of
        // it.
        assertEquals(withToken(own + "&uid=" + uid + "&show_ad=true"), shared(activity, page, true, true));
    }
}
