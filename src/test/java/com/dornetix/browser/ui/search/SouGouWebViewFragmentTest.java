package com.dornetix.browser.ui.search;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornetix.browser.TestHelper;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.home.HomeAdapter;
import com.dornetix.browser.adapter.search.SearchFragmentPagerAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.bean.home.HomeItem;
import com.dornetix.browser.ui.MainActivity;
import com.dornetix.browser.ui.navi.BookmarkAndSearchActivity;
import com.dornetix.browser.ui.user.UserLoginActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6, the 网页 and 资源 tabs: a resource on the home page opens the search page on 资源, which
 * shows the search site's results for it and for a keyword searched next, on its own tab or
 * another; its links open in the browser and its share needs a login.
 */
@RunWith(RobolectricTestRunner.class)
public class SouGouWebViewFragmentTest {

    /**
     * Index into the adapter's data, or -1 while the home feed has no resource row yet.
     */
    private static int magnetRow(HomeAdapter adapter) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getItemType() == HomeItem.VIEW_TYPE_TODAY_MAGNET) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aHomeResourceOpensTheResourceTabOnTheSearchSiteWhoseLinksOpenInTheBrowser() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.recycler_view);
        HomeAdapter adapter = (HomeAdapter) feed.getAdapter();
        TestHelper.waitFor(() -> magnetRow(adapter) >= 0);
        // Adapter positions count the header views; data indexes do not.
        int position = adapter.getHeaderLayoutCount() + magnetRow(adapter);
        feed.scrollToPosition(position);
        TestHelper.waitFor(() -> feed.findViewHolderForAdapterPosition(position) != null);
        RecyclerView magnets = feed.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycler_view);
        // Opens the first resource in the row's nested list.
        magnets.getChildAt(0).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BookmarkAndSearchActivity.class.getName(), intent.getComponent().getClassName());
        BookmarkAndSearchActivity search = Robolectric.buildActivity(BookmarkAndSearchActivity.class, intent).setup().get();
        assertEquals("股票", ((TextView) search.findViewById(R.id.et_search)).getText().toString());
        ViewPager pager = search.findViewById(R.id.search_fragment_view_pager);
        // The search page opens on 资源 rather than its default tab.
        assertEquals(SearchFragmentPagerAdapter.getIndexByTitle("资源"), pager.getCurrentItem());

        // 网页 and 资源 both show the search site's page for the keyword.
        List<SouGouWebViewFragment> tabs = new ArrayList<>();
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SouGouWebViewFragment) {
                tabs.add((SouGouWebViewFragment) fragment);
            }
        }
        // One fragment each for 网页 and 资源.
        assertEquals(2, tabs.size());
        for (SouGouWebViewFragment tab : tabs) {
            assertEquals("https://wap.sogou.com/web/sl?keyword=%E8%82%A1%E7%A5%A8&bid=YOUR_SOGOU_BID",
                    shadowOf((WebView) tab.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        }

        // A second keyword searched from the box reaches the tab shown.
        TextView box = search.findViewById(R.id.et_search);
        box.setText("基金");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The order of getFragments is not taken as tab order; the tab shown is the one whose
        // EXTRA_FRAGMENT_POSITION argument matches the pager.
        SouGouWebViewFragment shown = tabs.get(tabs.get(0).getArguments().getInt("EXTRA_FRAGMENT_POSITION") == pager.getCurrentItem() ? 0 : 1);
        assertEquals("https://wap.sogou.com/web/sl?keyword=%E5%9F%BA%E9%87%91&bid=YOUR_SOGOU_BID",
                shadowOf((WebView) shown.getView().findViewById(R.id.web_view)).getLastLoadedUrl());

        // A keyword searched while 问答 is shown is what 网页 and 资源 load when each is selected.
        pager.setCurrentItem(SearchFragmentPagerAdapter.getIndexByTitle("问答"));
        box.setText("蓝鲸灯塔");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (String title : new String[]{"网页", "资源"}) {
            pager.setCurrentItem(SearchFragmentPagerAdapter.getIndexByTitle(title));
            SouGouWebViewFragment tab = tabs.get(tabs.get(0).getArguments().getInt("EXTRA_FRAGMENT_POSITION") == pager.getCurrentItem() ? 0 : 1);
            assertEquals("https://wap.sogou.com/web/sl?keyword=%E8%93%9D%E9%B2%B8%E7%81%AF%E5%A1%94&bid=YOUR_SOGOU_BID",
                    shadowOf((WebView) tab.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        }

        // A web link opens in the browser; other schemes are dropped; the view never navigates.
        WebView web = tabs.get(0).getView().findViewById(R.id.web_view);
        // Returning true means the WebView does not load the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.example.com/r?id=1"));
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example.com/r?id=1", page.getStringExtra(Const.EXTRA_WEB_URL));
        // Also handled by the client, but it starts no activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertNull(shadowOf(search).getNextStartedActivity());

        // Sharing the page asks a logged-out user to log in; a logged-in one gets the share panel.
        tabs.get(0).getView().findViewById(R.id.web_share).performClick();
        // While logged out, the first tap on share opens only the login screen.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Logs in synchronously through the user API so the second tap sees a logged-in user.
        UserUtils.setUserInfo(ApiServiceFactory.getUserApi().thirdPartyLogin("t2-sogou", "Wechat", "分享者", "").execute().body().getInfos());
        // ButterKnife's click debouncing blocks every view until the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.get(0).getView().findViewById(R.id.web_share).performClick();
        // The share panel is the latest dialog shown.
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(panel.isShowing());
        assertEquals("分享到", shadowOf(panel).getTitle().toString());
    }
}
