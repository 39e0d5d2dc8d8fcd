package com.dornetix.browser.ui.search;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornetix.browser.TestHelper;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.FlashNewsSearchAdapter2;
import com.dornetix.browser.adapter.search.SearchFragmentPagerAdapter;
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

    private static RecyclerView list(BookmarkAndSearchActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FlashNewsSearchFragment) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no 动态报道 tab");
    }

    private static List<FlashNewsMultiEntity> rows(RecyclerView list) {
        return ((FlashNewsSearchAdapter2) list.getAdapter()).getData();
    }

    /** A news block as its date headers and news titles, in order. */
    private static List<String> block(RecyclerView list, int index) {
        List<String> lines = new ArrayList<>();
        for (FlashNewsSectionEntity entity : rows(list).get(index).getFlashNewsList()) {
            lines.add(entity.isHeader ? entity.header : entity.t.getTitle());
        }
        return lines;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        TestHelper.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String footer(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder == null ? "" : ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void groupsTheNewsByDateAroundTheVendorsAndPagesByEndId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BookmarkAndSearchActivity.startActivity(app, SearchFragmentPagerAdapter.TITLE_1, "行");
        Intent intent = shadowOf(app).getNextStartedActivity();
        BookmarkAndSearchActivity activity = Robolectric.buildActivity(BookmarkAndSearchActivity.class, intent).setup().get();
        RecyclerView news = list(activity);
        TestHelper.waitFor(() -> rows(news).size() >= 3);

        // Page 1 holds 5 of the 6 news: three, the related websites (no user matches), two more.
        // Each block starts its own date headers.
        assertEquals(FlashNewsMultiEntity.VIEW_TYPE_VENDOR_ORG, rows(news).get(1).getItemType());
        assertEquals(Arrays.asList("2024-05-20", "证监会：推动股票发行注册制改革走深走实", "央行开展逆回购操作",
                "2024-05-19", "半导体股票早盘活跃"), block(news, 0));
        assertEquals(Arrays.asList("2024-05-19", "新能源汽车股票集体上涨", "2024-05-18", "多家银行下调存款利率"),
                block(news, 2));
        View first = ((RecyclerView) row(news, 0).findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("20", ((TextView) first.findViewById(R.id.tv_day)).getText().toString());

        // Scrolled to the footer, the tab asks for news older than the last one shown (end_id),
        // then finds no more.
        row(news, 3);
        TestHelper.waitFor(() -> rows(news).size() == 4);
        assertEquals(Arrays.asList("2024-05-18", "银行理财产品收益回落"), block(news, 3));
        row(news, 4);
        TestHelper.waitFor(() -> footer(news).equals("没有更多了"));
        assertEquals("没有更多了", footer(news));
        assertEquals(4, rows(news).size());

        ((RecyclerView) row(news, 1).findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent vendor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VendorActivity.class.getName(), vendor.getComponent().getClassName());
        assertEquals("p4", ((Vendor) vendor.getSerializableExtra("EXTRA_VENDOR")).getPartner_id());
    }
}
