/*
 * Opens the long-press menu of a WebActivity by calling the WebView's long-click listener, then
 * clicks its buttons. The bookmark test stores one bookmark, opens the home screen, follows a
 * flash headline into WebActivity and saves that page. It checks the toast, the menu's dismissal,
 * the new first bookmark and the order of the home grid. The share test computes the site's own
 * link for a page and, for each of three buttons, expects a chooser titled with the platform name
 * that carries that link, with no AlertDialog shown. HomeScreen.closeAll runs after every test.
 */
package com.dornetix.browser.ui.web;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.dornetix.browser.TestHelper;
import com.dornetix.browser.HomeScreen;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.ui.MainActivity;
import com.dornetix.browser.util.BookmarkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The long-press menu of a web page: saving it as a bookmark shows it on the home grid (J4), and
 * its share buttons go straight to their platform with the site's own link (J19).
 */
@RunWith(RobolectricTestRunner.class)
public class WebLongClickFragmentTest {

    @After
    public void close() {
        HomeScreen.closeAll();
    }

    private static DialogFragment longPress(WebActivity web) {
        WebView webView = web.findViewById(R.id.web_view);
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        // Commits the show so the tag lookup below finds the fragment.
        web.getSupportFragmentManager().executePendingTransactions();
        // Its window is attached on the next frame; ButterKnife's clicks need that.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("WebLongClickFragment");
    }

    /** Clicks and runs what the click posts (ButterKnife's debounce reset, the dismissal). */
    private static void click(WebActivity web, DialogFragment menu, int id) {
        // The looper idle runs what the click posted, and executePendingTransactions commits the
        // dismissal so a tag lookup afterwards returns null.
        menu.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        web.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void aPageSavedFromTheLongPressMenuShowsOnTheHomeGrid() throws Exception {
        List<HomeBookmark> stored = new ArrayList<>();
        // One stored bookmark, so the grid first shows two names, 我的 and this one, as the wait
        // below expects.
        stored.add(new HomeBookmark(HomeBookmark.MARK_ID_NONE, "财经日报", "", "https://finance.example/"));
        BookmarkUtils.resetBookmark(stored);
        MainActivity home = HomeScreen.open(null);
        TestHelper.waitFor(() -> HomeScreen.bookmarkNames(home).size() == 2);

        // A flash headline opens its page; the user long-presses it and saves it.
        ViewFlipper headlines = home.findViewById(R.id.suspending_vf_flash_news);
        TestHelper.waitFor(() -> headlines.getChildCount() > 0);
        // Tapping the first headline's title starts WebActivity; its intent is read from the home
        // activity's shadow and built into an activity.
        headlines.getChildAt(0).findViewById(R.id.tv_flash_news_title).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        click(web, longPress(web), R.id.iv_save_bookmark);

        assertEquals("已添加书签！", ShadowToast.getTextOfLatestToast());
        assertNull(web.getSupportFragmentManager().findFragmentByTag("WebLongClickFragment"));
        // The saved page becomes the first stored bookmark, ahead of the seeded one, with the
        // WebView's URL and title.
        HomeBookmark saved = BookmarkUtils.getBookmark().get(0);
        assertEquals(webView.getUrl(), saved.getHtml_url());
        assertEquals(webView.getTitle(), saved.getMark_name());
        TestHelper.waitFor(() -> HomeScreen.bookmarkNames(home).size() == 3);
        // The grid keeps 我的 first, then the new page, then the older bookmark.
        assertEquals(Arrays.asList("我的", webView.getTitle(), "财经日报"), HomeScreen.bookmarkNames(home));
    }

    @Test
    public void theShareButtonsGoStraightToTheirPlatformWithTheSitesOwnLink() {
        String url = "https://news.example/long-press?id=3";
        WebActivity.startActivity(RuntimeEnvironment.getApplication(), url);
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        String title = ((WebView) web.findViewById(R.id.web_view)).getTitle();
        // The expected link wraps the page URL in unpadded URL-safe Base64 and adds the title
        // URL-encoded as UTF-8, so a change to either encoding breaks the match.
        String ownLink = "https://www.browser-site.example//browser/outerWebSite?url="
                + Base64.getUrlEncoder().withoutPadding().encodeToString(url.getBytes(StandardCharsets.UTF_8))
                + "&title=" + URLEncoder.encode(title, StandardCharsets.UTF_8);

        // Buttons and platform names pair up by index.
        int[] buttons = {R.id.arc_menu_share_to_wechat, R.id.arc_menu_share_to_wechat_moments, R.id.arc_menu_share_to_weibo};
        String[] platforms = {"Wechat", "WechatMoments", "SinaWeibo"};
        for (int i = 0; i < buttons.length; i++) {
            // Clears dialogs recorded in the previous round, so the AlertDialog check sees only
            // what this button opened.
            ShadowDialog.reset();
            // A fresh long press each round, because the previous click dismissed the menu.
            DialogFragment menu = longPress(web);
            click(web, menu, buttons[i]);
            assertNull(web.getSupportFragmentManager().findFragmentByTag("WebLongClickFragment"));
            // No panel: the share goes to the platform at once.
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
            Intent share = shadowOf(web).getNextStartedActivity();
            // The chooser's EXTRA_TITLE names the platform, and its wrapped EXTRA_INTENT carries
            // the link as EXTRA_TEXT.
            assertEquals(Intent.ACTION_CHOOSER, share.getAction());
            assertEquals(platforms[i], share.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(ownLink, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
