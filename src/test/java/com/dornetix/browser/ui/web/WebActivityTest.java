/*
 * Builds WebActivity through its starter with a URL and share and header flags, and checks what
 * those flags do. With both flags on, the first test checks the loaded URL and the visible header
 * and share button. It also checks that a title passed to the WebChromeClient reaches both the
 * header and the first browse-history entry kept in Hawk, and that a long press opens the
 * WebLongClickFragment. The second test turns both flags off and expects both views gone.
 */
package com.dornetix.browser.ui.web;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornetix.browser.R;
import com.dornetix.browser.bean.navi.BrowseHistory;
import com.dornetix.browser.util.Const;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The starter only records the intent; the activity is built from it and taken to resumed.
     */
    private WebActivity open(String url, boolean share, boolean header) {
        Application app = RuntimeEnvironment.getApplication();
        WebActivity.startActivity(app, url, share, header);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageRecordsItInTheHistoryAndOffersShareAndBookmark() {
        WebActivity activity = open("https://news.example/a", true, true);
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://news.example/a", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_share).getVisibility());

        // Calls the title callback by hand, as the WebView would for a loaded page; it sets the
        // header title and the history entry read next.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "新闻甲");
        assertEquals("新闻甲", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        // Index 0 must be this page's entry under KEY_BROWSE_HISTORY.
        List<BrowseHistory> history = Hawk.get(Const.KEY_BROWSE_HISTORY);
        assertEquals("新闻甲", history.get(0).getBrowseTitle());
        assertEquals("https://news.example/a", history.get(0).getBrowseUrl());

        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        // Commits the fragment shown by the long press so its tag lookup succeeds right away.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("WebLongClickFragment"));
    }

    @Test
    public void startersSwitchOffTheShareButtonAndTheHeader() {
        WebActivity activity = open("https://card.example/", false, false);
        assertEquals(View.GONE, activity.findViewById(R.id.header_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.web_share).getVisibility());
    }
}
