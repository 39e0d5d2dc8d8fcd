/*
 * Robolectric tests for the news tab that FlashNewsSearchFragment shows inside
 * BookmarkAndSearchActivity. Each test opens the activity on a tab and keyword, finds the
 * fragment's RecyclerView, and polls the FlashNewsSearchAdapter2 data with TestHelper.waitFor
 * before asserting. Rows of the outer list are news blocks or vendor rows. Each kind holds a
 * nested list: date headers and titles, which block() flattens, or vendor cards. The failure tests
 * use TestHelper.failCalls on ApiServiceFactory's static API fields and write null back to a field
 * before asking again.
 */
package com.dornetix.browser.ui.search;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dornetix.browser.TestHelper;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.FlashNewsSearchAdapter2;
import com.dornetix.browser.adapter.search.SearchFragmentPagerAdapter;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.api.VendorApi;
import com.dornetix.browser.api.ZhuaJinGuApi;
import com.dornetix.browser.bean.search.FlashNewsMultiEntity;
import com.dornetix.browser.bean.search.FlashNewsSectionEntity;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.ui.navi.BookmarkAndSearchActivity;
import com.dornetix.browser.ui.vendor.VendorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6, the 动态报道 tab: news for the keyword grouped by date around the related vendors, paged by
 * the last news row's time stamp (end_id).
 */
@RunWith(RobolectricTestRunner.class)
public class FlashNewsSearchFragmentTest {

    /**
     * Goes through the activity's own startActivity so the Intent carries tab and keyword as the
     * app builds them. The Intent is taken from the application's shadow rather than launched,
     * then used to build the activity; setup() runs it through resume so the fragments exist on
     * return.
     */
    private static BookmarkAndSearchActivity search(String tab, String keyword) {
        Application app = RuntimeEnvironment.getApplication();
        BookmarkAndSearchActivity.startActivity(app, tab, keyword);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BookmarkAndSearchActivity.class, intent).setup().get();
    }

    /**
     * Checks every fragment the activity's manager holds and returns the first
     * FlashNewsSearchFragment's list. The tab must already have been created, or the
     * AssertionError ends the test.
     */
    private static RecyclerView list(BookmarkAndSearchActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FlashNewsSearchFragment) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no 动态报道 tab");
    }

    /**
     * The cast assumes the list is backed by FlashNewsSearchAdapter2. The data is read anew on
     * each call, so waitFor lambdas that call this see rows added later.
     */
    private static List<FlashNewsMultiEntity> rows(RecyclerView list) {
        return ((FlashNewsSearchAdapter2) list.getAdapter()).getData();
    }

    /** A news block as its date headers and news titles, in order. */
    private static List<String> block(RecyclerView list, int index) {
        List<String> lines = new ArrayList<>();
        for (FlashNewsSectionEntity entity : rows(list).get(index).getFlashNewsList()) {
            // Each entry of a block is either a date header or a news item. Flattening both into
            // one list lets a test check grouping and order with one assertEquals, e.g.
            // ["2024-05-20", title, title, title] for block 0.
            lines.add(entity.isHeader ? entity.header : entity.t.getTitle());
        }
        return lines;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // scrollToPosition only requests a layout, so an off-screen position has no holder until
        // the list lays out; the wait covers that before the item view is taken.
        list.scrollToPosition(position);
        TestHelper.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String footer(RecyclerView list) {
        // The footer is the adapter's last position, which has no holder while off screen.
        // Returning "" lets the waitFor lambdas keep polling instead of throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder == null ? "" : ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void groupsTheNewsByDateAroundTheVendorsAndPagesByEndId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BookmarkAndSearchActivity.startActivity(app, SearchFragmentPagerAdapter.TITLE_1, "股票");
        Intent intent = shadowOf(app).getNextStartedActivity();
        BookmarkAndSearchActivity activity = Robolectric.buildActivity(BookmarkAndSearchActivity.class, intent).setup().get();
        RecyclerView news = list(activity);
        // Page 1 yields five outer rows: three news blocks with a vendor row after each of the
        // first two.
        TestHelper.waitFor(() -> rows(news).size() >= 5);

        // Page 1 holds 10 of the 13 news: three, the related websites, three, the related users,
        // four more. Each block starts its own date headers.
        assertEquals(Arrays.asList("2024-05-20", "沪指午后翻红，股票成交额放大", "证监会：推动股票发行注册制改革走深走实",
                "券商板块集体走强，多只股票涨停"), block(news, 0));
        assertEquals(FlashNewsMultiEntity.VIEW_TYPE_VENDOR_ORG, rows(news).get(1).getItemType());
        assertEquals(Arrays.asList("2024-05-19", "北向资金净买入股票超50亿元", "半导体股票早盘活跃", "新能源汽车股票集体上涨"),
                block(news, 2));
        assertEquals(FlashNewsMultiEntity.VIEW_TYPE_VENDOR_USER, rows(news).get(3).getItemType());
        assertEquals(Arrays.asList("2024-05-18", "消费股票午后拉升", "医药股票震荡整理",
                "2024-05-17", "多家公司披露股票回购计划", "港股通标的股票扩容"), block(news, 4));
        // The nested list's first child belongs to block 0, which starts with the 2024-05-20
        // header; its tv_day shows only the day, "20".
        View first = ((RecyclerView) row(news, 0).findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("20", ((TextView) first.findViewById(R.id.tv_day)).getText().toString());

        // Scrolled to the footer, the tab asks for news older than the last one shown (end_id),
        // then finds no more.
        row(news, 5);
        TestHelper.waitFor(() -> rows(news).size() == 6);
        assertEquals(Arrays.asList("2024-05-17", "军工股票尾盘走高", "融资买入股票余额上升",
                "2024-05-16", "股票型基金份额持续增长"), block(news, 5));
        // Position 6 is now the footer. The next request finds nothing, so the footer text changes
        // and the row count stays at six.
        row(news, 6);
        TestHelper.waitFor(() -> footer(news).equals("没有更多了"));
        assertEquals("没有更多了", footer(news));
        assertEquals(6, rows(news).size());

        ((RecyclerView) row(news, 1).findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // The click above went to the first card in row 1, the related websites row. It starts
        // VendorActivity with that vendor as a Serializable extra.
        Intent vendor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VendorActivity.class.getName(), vendor.getComponent().getClassName());
        assertEquals("p4", ((Vendor) vendor.getSerializableExtra("EXTRA_VENDOR")).getPartner_id());
    }

    @Test
    public void aPageThatFailsIsAskedForAgainFromTheFooter() throws Exception {
        // Waits for exactly five rows, so page 1 is complete before the news API is made to fail
        // and only the page 2 request meets the failure.
        RecyclerView news = list(search(SearchFragmentPagerAdapter.TITLE_1, "股票"));
        TestHelper.waitFor(() -> rows(news).size() == 5);
        // From here, calls through ApiServiceFactory's mZhuaJinGuApi fail, so the page 2 request
        // made at the footer ends in the retry text.
        TestHelper.failCalls("mZhuaJinGuApi", ZhuaJinGuApi.class);
        row(news, 5);
        TestHelper.waitFor(() -> footer(news).equals("加载失败，点击重试"));
        assertEquals("加载失败，点击重试", footer(news));

        // Writing null undoes failCalls, so clicking the same footer row asks for page 2 again,
        // and it arrives as in the first test.
        ReflectionHelpers.setStaticField(ApiServiceFactory.class, "mZhuaJinGuApi", null);
        TestHelper.click(row(news, 5));
        TestHelper.waitFor(() -> rows(news).size() == 6);
        assertEquals(Arrays.asList("2024-05-17", "军工股票尾盘走高", "融资买入股票余额上升",
                "2024-05-16", "股票型基金份额持续增长"), block(news, 5));
    }

    @Test
    public void theKeywordSearchedLastIsListedWhenTheVendorLookupFailsOrIsPending() throws Exception {
        // 动态报道 looks up the vendors when first shown; the next keyword comes before the reply.
        BookmarkAndSearchActivity activity = search(SearchFragmentPagerAdapter.TITLE_0, "股票");
        ((ViewPager) activity.findViewById(R.id.search_fragment_view_pager)).setCurrentItem(
                SearchFragmentPagerAdapter.getIndexByTitle(SearchFragmentPagerAdapter.TITLE_1));
        // The activity opened on TITLE_0, and the tab was made current only just above. Its vendor
        // lookup for 股票 is therefore still pending when 银行 is searched.
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("银行");
        // onEditorAction with IME_ACTION_SEARCH runs the box's search as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView news = list(activity);
        TestHelper.waitFor(() -> !rows(news).isEmpty());
        // Only one row is shown: no vendor rows appear, and both 银行 news items sit under one date
        // in a single block.
        assertEquals(1, rows(news).size());
        assertEquals(Arrays.asList("2024-05-18", "多家银行下调存款利率", "银行理财产品收益回落"), block(news, 0));

        // A failed lookup leaves the vendors out.
        TestHelper.failCalls("mVendorApi", VendorApi.class);
        box.setText("逆回购");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestHelper.waitFor(() -> !rows(news).isEmpty());
        assertEquals(1, rows(news).size());
        assertEquals(Arrays.asList("2024-05-20", "央行开展逆回购操作"), block(news, 0));
    }
}
