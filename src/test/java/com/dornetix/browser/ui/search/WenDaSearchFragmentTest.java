/*
 * Robolectric tests for the 问答, 电商 and 视频 search tabs, all read through WebSearchAdapter2. Each
 * test opens BookmarkAndSearchActivity on a tab and keyword, finds the tab's fragment by class,
 * and polls its rows with TestHelper.waitFor before asserting. New searches come from the search
 * box or from selecting a tab. The failure paths use TestHelper.failCalls on ApiServiceFactory's
 * static API fields and write null back to those fields before a retry. titles() flattens the
 * result blocks, while row() and nested() reach views that exist only once scrolled in, including
 * the vendor cards nested inside a vendor row.
 */
package com.dornetix.browser.ui.search;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornetix.browser.TestHelper;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.SearchFragmentPagerAdapter;
import com.dornetix.browser.adapter.search.WebSearchAdapter2;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.api.IQuantaApi;
import com.dornetix.browser.api.VendorApi;
import com.dornetix.browser.bean.search.WebInfo;
import com.dornetix.browser.bean.search.WebInfoMultiEntity;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.ui.navi.BookmarkAndSearchActivity;
import com.dornetix.browser.ui.vendor.VendorActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6, the 问答, 电商 and 视频 tabs of BookmarkAndSearchActivity. The three fragments share one
 * shape (related vendors mixed into the first page of results, paging by page number, a result
 * opens the page, a vendor card the vendor's page), shown here on 问答; 电商 and 视频 differ in
 * their source, searched when the tab is first shown with the keyword typed last.
 */
@RunWith(RobolectricTestRunner.class)
public class WenDaSearchFragmentTest {

    /**
     * The activity's own startActivity builds the Intent. The Intent is taken from the
     * application's shadow and given to an activity that setup() brings up through resume.
     */
    private static BookmarkAndSearchActivity search(String tab, String keyword) {
        Application app = RuntimeEnvironment.getApplication();
        BookmarkAndSearchActivity.startActivity(app, tab, keyword);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BookmarkAndSearchActivity.class, intent).setup().get();
    }

    /**
     * Matching by class with isInstance lets one helper serve all three tabs. A tab the ViewPager
     * has not created yet fails with an AssertionError that names it.
     */
    private static RecyclerView list(BookmarkAndSearchActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * The data is read anew on each call, so waitFor lambdas see rows added by later pages.
     */
    private static List<WebInfoMultiEntity> rows(RecyclerView list) {
        return ((WebSearchAdapter2) list.getAdapter()).getData();
    }

    /**
     * Gives the item types in row order, so a test can compare the whole mix of result and vendor
     * rows at once.
     */
    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (WebInfoMultiEntity row : rows(list)) {
            types.add(row.getItemType());
        }
        return types;
    }

    /** Titles of all result rows, in order. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (WebInfoMultiEntity row : rows(list)) {
            if (row.getItemType() == WebInfoMultiEntity.VIEW_TYPE_WEB_INFO) {
                for (WebInfo info : row.getWebInfoList()) {
                    titles.add(info.getTitle());
                }
            }
        }
        return titles;
    }

    /**
     * Child 0 is the header at adapter position 0 only while the list is at its top; tv_brief
     * holds the result count text.
     */
    private static String brief(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_brief)).getText().toString();
    }

    /** The row at an adapter position (the header is position 0), scrolled into view. */
    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        TestHelper.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Result rows and vendor rows keep their entries in a nested list under the same id. The
     * position given here is in the outer list; positions in the returned list are entries within
     * that row.
     */
    private static RecyclerView nested(RecyclerView list, int position) throws Exception {
        return row(list, position).findViewById(R.id.recycler_view);
    }

    @Test
    public void listsResultsWithRelatedVendorsPagesAndOpensAResultAndAVendor() throws Exception {
        BookmarkAndSearchActivity activity = search(SearchFragmentPagerAdapter.TITLE_7, "股票");
        RecyclerView list = list(activity, WenDaSearchFragment.class);
        // Four rows make up page 1: two result blocks and two vendor rows, as the types check
        // below spells out.
        TestHelper.waitFor(() -> rows(list).size() == 4);

        // Page 1 (4 of 5): three results, the related websites, the fourth result, the related users.
        assertEquals(Arrays.asList(WebInfoMultiEntity.VIEW_TYPE_WEB_INFO, WebInfoMultiEntity.VIEW_TYPE_VENDOR_ORG,
                WebInfoMultiEntity.VIEW_TYPE_WEB_INFO, WebInfoMultiEntity.VIEW_TYPE_VENDOR_USER), types(list));
        // The count text reports five, the total over both pages, while only four results are
        // listed so far.
        assertEquals("为您找到相关结果约5个", brief(list));
        // The header takes adapter position 0, so the websites row, index 1 in the data, sits at
        // position 2.
        assertEquals("相关网站", ((TextView) row(list, 2).findViewById(R.id.tv_vendor_group)).getText().toString());

        // Scrolling to the end asks for page 2, the last one.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The scroll above brought the load-more footer into view, which asks for page 2, the last
        // page.
        TestHelper.waitFor(() -> titles(list).size() == 5);
        assertEquals(Arrays.asList("新手怎么开始买股票？", "股票和基金哪个风险大？", "股票分红要交税吗？",
                "什么是股票的市盈率？", "股票停牌是什么意思？"), titles(list));
        // Page 2's single result arrives as a fifth row of its own rather than being added to an
        // existing block.
        assertEquals(WebInfoMultiEntity.VIEW_TYPE_WEB_INFO, rows(list).get(4).getItemType());

        // Position 1 is the first result block; the entry at nested position 1 opens WebActivity
        // with a URL ending in page/wenda/2.
        nested(list, 1).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(Const.EXTRA_WEB_URL).endsWith("page/wenda/2"));

        // Position 2 holds the related websites row; its first card opens VendorActivity with
        // vendor "p4".
        nested(list, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent vendor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VendorActivity.class.getName(), vendor.getComponent().getClassName());
        assertEquals("p4", ((Vendor) vendor.getSerializableExtra("EXTRA_VENDOR")).getPartner_id());
    }

    @Test
    public void aSearchTypedWhileOneIsPendingReplacesItAndARepeatedOneStillReloadsTheOtherTabs() throws Exception {
        BookmarkAndSearchActivity activity = search(SearchFragmentPagerAdapter.TITLE_3, "股票");
        RecyclerView goods = list(activity, GoodsSearchFragment.class);
        TestHelper.waitFor(() -> rows(goods).size() == 4);
        TabLayout tabs = activity.findViewById(R.id.search_tabs);
        tabs.getTabAt(SearchFragmentPagerAdapter.getIndexByTitle(SearchFragmentPagerAdapter.TITLE_4)).select();
        RecyclerView video = list(activity, VideoSearchFragment.class);
        // Both 电商 and 视频 have now loaded 股票, so each result checked later comes from a new search,
        // not from a first load.
        TestHelper.waitFor(() -> rows(video).size() == 4);
        // Switching back to 电商 means the typed searches run on it while 视频 is not shown.
        tabs.getTabAt(SearchFragmentPagerAdapter.getIndexByTitle(SearchFragmentPagerAdapter.TITLE_3)).select();

        // 入门 is typed while 键盘 is still being searched, then searched once more.
        EditText box = activity.findViewById(R.id.et_search);
        // The three searches are sent without waiting in between. The reply for 键盘 must not
        // replace the one for 入门, and the repeated 入门 still has to reach 视频.
        for (String keyword : Arrays.asList("键盘", "入门", "入门")) {
            box.setText(keyword);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // Waits for the exact list, so a late 键盘 result shown first does not end the wait early.
        TestHelper.waitFor(() -> titles(goods).equals(Collections.singletonList("股票投资入门（第3版）")));
        assertEquals(Collections.singletonList("股票投资入门（第3版）"), titles(goods));

        // 视频 last loaded 股票. When shown again it must search 入门, even though 入门 was typed twice.
        tabs.getTabAt(SearchFragmentPagerAdapter.getIndexByTitle(SearchFragmentPagerAdapter.TITLE_4)).select();
        TestHelper.waitFor(() -> titles(video).equals(Collections.singletonList("股票入门十讲")));
        assertEquals(Collections.singletonList("股票入门十讲"), titles(video));
    }

    @Test
    public void aFailedPageCanBeRetriedAndGoodsAreListedWhenTheVendorLookupFails() throws Exception {
        BookmarkAndSearchActivity activity = search(SearchFragmentPagerAdapter.TITLE_3, "股票");
        RecyclerView goods = list(activity, GoodsSearchFragment.class);
        // Page 1 is in before the API is made to fail, so the failure only affects the page 2
        // request.
        TestHelper.waitFor(() -> rows(goods).size() == 4);

        // Page 2 fails with no network; the footer offers a retry, which asks for page 2 again.
        TestHelper.failCalls("mIQuantaApi", IQuantaApi.class);
        // Taken once page 1 is in, the last adapter position is the footer. Bringing it into view
        // asks for page 2, which fails and shows the retry text.
        int footer = goods.getAdapter().getItemCount() - 1;
        TestHelper.waitFor(() -> ((TextView) row(goods, footer)).getText().toString().equals("加载失败，点击重试"));
        TextView retry = (TextView) row(goods, footer);
        assertEquals("加载失败，点击重试", retry.getText().toString());
        // Writing null undoes failCalls, so the retry click reaches the backend, and the fifth
        // title comes from page 2.
        ReflectionHelpers.setStaticField(ApiServiceFactory.class, "mIQuantaApi", null);
        TestHelper.click(retry);
        TestHelper.waitFor(() -> titles(goods).size() == 5);
        assertEquals("财经杂志全年订阅", titles(goods).get(4));

        // Without the related vendors the goods are still searched, in one block.
        TestHelper.failCalls("mVendorApi", VendorApi.class);
        EditText box = activity.findViewById(R.id.et_search);
        // Searching again with the box text unchanged repeats 股票. With the vendor lookup failing,
        // the four page 1 results come back as a single result block.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestHelper.waitFor(() -> !rows(goods).isEmpty());
        assertEquals(WebInfoMultiEntity.VIEW_TYPE_WEB_INFO, (int) types(goods).get(0));
        assertEquals(4, rows(goods).get(0).getWebInfoList().size());
    }

    @Test
    public void leavingWhileTheGoodsAreSearchedIsSafe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BookmarkAndSearchActivity.startActivity(app, SearchFragmentPagerAdapter.TITLE_3, "股票");
        // The ActivityController is kept so the test can drive the lifecycle down to destroy.
        ActivityController<BookmarkAndSearchActivity> screen = Robolectric.buildActivity(
                BookmarkAndSearchActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RecyclerView goods = list(screen.get(), GoodsSearchFragment.class);
        TestHelper.waitFor(() -> rows(goods).size() == 4);

        // The screen closes while a new search waits for its related vendors.
        ((EditText) screen.get().findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The screen is destroyed while the new search waits for its vendor lookup, and the wait
        // below has to pass without a crash.
        screen.pause().stop().destroy();
        // The condition becomes true only once a second has passed, which gives a pending reply
        // time to arrive after destroy.
        long end = System.currentTimeMillis() + 1000;
        TestHelper.waitFor(() -> System.currentTimeMillis() > end);
        // The four rows from before are gone. This shows the new search cleared the list and that
        // nothing was listed after destroy.
        assertTrue(rows(goods).isEmpty());
    }

    @Test
    public void aNewKeywordReloadsThisTabAndTheOthersWhenShownAndAnAddressOpensAsAPage() throws Exception {
        BookmarkAndSearchActivity activity = search(SearchFragmentPagerAdapter.TITLE_7, "股票");
        RecyclerView wenDa = list(activity, WenDaSearchFragment.class);
        TestHelper.waitFor(() -> rows(wenDa).size() == 4);

        EditText box = activity.findViewById(R.id.et_search);
        box.setText("入门");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 入门 has no 问答 results: the count text drops to 0 and no rows remain.
        TestHelper.waitFor(() -> brief(wenDa).equals("为您找到相关结果约0个"));
        assertEquals("为您找到相关结果约0个", brief(wenDa));
        assertTrue(rows(wenDa).isEmpty());

        // 电商 and 视频 were built with 股票 and have loaded nothing; shown, each searches its own
        // source for the newer keyword, with no vendor blocks as no vendor matches it.
        TabLayout tabs = activity.findViewById(R.id.search_tabs);
        tabs.getTabAt(SearchFragmentPagerAdapter.getIndexByTitle(SearchFragmentPagerAdapter.TITLE_3)).select();
        RecyclerView goods = list(activity, GoodsSearchFragment.class);
        TestHelper.waitFor(() -> !rows(goods).isEmpty());
        assertEquals(Collections.singletonList("股票投资入门（第3版）"), titles(goods));
        // There is a single row: one result block and no vendor rows.
        assertEquals(1, rows(goods).size());

        tabs.getTabAt(SearchFragmentPagerAdapter.getIndexByTitle(SearchFragmentPagerAdapter.TITLE_4)).select();
        RecyclerView video = list(activity, VideoSearchFragment.class);
        TestHelper.waitFor(() -> !rows(video).isEmpty());
        assertEquals(Collections.singletonList("股票入门十讲"), titles(video));

        // An address typed in the box opens as a page and leaves the box empty.
        box.setText("news.example.com/a");
        // setText alone, with no search action, is enough to open the address as a page.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("", box.getText().toString());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("http://news.example.com/a", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void theKeywordSearchedLastIsListedWhenTheVendorLookupFailsOrIsPendingAndALeftScreenTakesNoReply() throws Exception {
        // 问答 is built and looks up the vendors when shown; the next keyword comes before the reply.
        BookmarkAndSearchActivity activity = search(SearchFragmentPagerAdapter.TITLE_0, "股票");
        ViewPager pager = activity.findViewById(R.id.search_fragment_view_pager);
        // The activity opened on TITLE_0, so 问答 is first created here and starts its vendor lookup
        // for 股票 just before 信用卡 is searched.
        pager.setCurrentItem(SearchFragmentPagerAdapter.getIndexByTitle(SearchFragmentPagerAdapter.TITLE_7));
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("信用卡");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = list(activity, WenDaSearchFragment.class);
        // Only one title shows for 信用卡; a late 股票 reply listed here would have added more.
        TestHelper.waitFor(() -> titles(list).size() == 1);
        assertEquals(Collections.singletonList("信用卡怎么提额？"), titles(list));

        // A screen left before its lookup replies takes no reply (which comes within the four
        // seconds waited).
        Application app = RuntimeEnvironment.getApplication();
        // A second activity opens for 基金. It is switched to the same tab so its fragment starts a
        // lookup, then destroyed at once.
        BookmarkAndSearchActivity.startActivity(app, SearchFragmentPagerAdapter.TITLE_0, "基金");
        ActivityController<BookmarkAndSearchActivity> left = Robolectric.buildActivity(
                BookmarkAndSearchActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ((ViewPager) left.get().findViewById(R.id.search_fragment_view_pager)).setCurrentItem(pager.getCurrentItem());
        left.destroy();
        // The condition is never true, so this waits the full time while the left screen's lookup
        // reply arrives.
        TestHelper.waitFor(() -> false);

        // A failed lookup leaves the vendors out.
        TestHelper.failCalls("mVendorApi", VendorApi.class);
        // 基金 is searched again, now in the first activity with the vendor lookup failing. Its one
        // result fills a single row, with no vendor rows.
        box.setText("基金");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestHelper.waitFor(() -> titles(list).size() == 1);
        assertEquals(Collections.singletonList("股票和基金哪个风险大？"), titles(list));
        assertEquals(1, rows(list).size());
    }
}
