package com.dornetix.browser.ui.ebusiness;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.TestHelper;
import com.dornetix.browser.R;
import com.dornetix.browser.api.EBusinessApi;
import com.dornetix.browser.bean.ebusiness.Goods;
import com.dornetix.browser.ui.navi.ColumnSwitchActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dornetix.browser.TestHelper.click;
import static com.dornetix.browser.ColumnPages.find;
import static com.dornetix.browser.ColumnPages.open;
import static com.dornetix.browser.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10: the goods page of ColumnSwitchActivity shows the backend's merchants as tabs and pages
 * through a merchant's goods; a tile opens its details, whose image opens the product page and
 * whose buttons share it. Without network the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantFragmentTest {

    /**
     * Goods ids in adapter order.
     */
    private static List<String> ids(BaseQuickAdapter<Goods, ?> adapter) {
        List<String> ids = new ArrayList<>();
        for (Goods goods : adapter.getData()) {
            ids.add(goods.getId());
        }
        return ids;
    }

    /** Taps the tile at position and returns the details dialog it opens. */
    private static GoodsDetailFragment openTile(MerchantFragment merchant, RecyclerView grid, int position) {
        // Scrolled first so a view holder exists at that position.
        grid.scrollToPosition(position);
        click(grid.findViewHolderForAdapterPosition(position).itemView);
        FragmentManager fm = merchant.getChildFragmentManager();
        // The dialog's transaction is committed asynchronously. Without this, the tag lookup would
        // find nothing yet.
        fm.executePendingTransactions();
        return (GoodsDetailFragment) fm.findFragmentByTag("GoodsDetailFragment");
    }

    @Test
    public void merchantsGoodsPageToTheEndAndATileOpensItsPageAndShares() throws Exception {
        ColumnSwitchActivity activity = open(ColumnSwitchActivity.E_BUSINESS_FRAGMENT_POSITION);
        EBusinessGroupFragment group = find(activity.getSupportFragmentManager(), EBusinessGroupFragment.class, null, null);
        final TabLayout tabs = group.getView().findViewById(R.id.tab_layout);
        // Tabs appear only once the merchant list has been loaded.
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(2, tabs.getTabCount());
        assertEquals("数码", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("图书", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        // The first merchant shows its first page, then pages on by the last id until one is empty.
        MerchantFragment merchant = find(group.getChildFragmentManager(), MerchantFragment.class, "EXTRA_FRAGMENT_ARGS_KEY", "m1");
        final RecyclerView grid = merchant.getView().findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        final BaseQuickAdapter<Goods, ?> adapter = (BaseQuickAdapter<Goods, ?>) grid.getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        assertEquals(Arrays.asList("g1", "g2", "g3", "g4", "g5", "g6"), ids(adapter));
        // Scrolling to the last tile asks for the page after the last id.
        grid.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() > 6);
        grid.scrollToPosition(adapter.getItemCount() - 1);
        // Eight goods fill positions 0–7, so position 8 is the footer. Its text changes once a
        // page comes back empty.
        waitFor(() -> grid.findViewHolderForAdapterPosition(8) != null
                && "没有更多了".equals(((TextView) grid.findViewHolderForAdapterPosition(8).itemView).getText().toString()));
        assertEquals(Arrays.asList("g1", "g2", "g3", "g4", "g5", "g6", "g7", "g8"), ids(adapter));
        assertEquals("没有更多了", ((TextView) grid.findViewHolderForAdapterPosition(8).itemView).getText().toString());

        // A tile opens its details with the goods after it; the image opens the product page.
        GoodsDetailFragment detail = openTile(merchant, grid, 6);
        RecyclerView strip = detail.getView().findViewById(R.id.recycler_view);
        // Tile 6 is g7, and only g8 follows it.
        assertEquals(1, strip.getAdapter().getItemCount());
        click(detail.getView().findViewById(R.id.iv_goods));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the path end is checked, since the host is not fixed here.
        assertTrue(web.getStringExtra(Const.EXTRA_WEB_URL).endsWith("page/goods/g7"));

        // A goods of the strip takes the top: the image and the share buttons now use it, and a
        // share goes straight to the button's platform with the app's own link to the product.
        click(strip.findViewHolderForAdapterPosition(0).itemView);
        click(detail.getView().findViewById(R.id.iv_goods));
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Const.EXTRA_WEB_URL).endsWith("page/goods/g8"));
        click(detail.getView().findViewById(R.id.iv_share_to_wechat_moments));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("WechatMoments", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("运动相机", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri link = Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.getPath().endsWith("/browser/outerWebSite"));
        // The product address travels URL-safe Base64-encoded in the link's url parameter.
        assertTrue(new String(Base64.decode(link.getQueryParameter("url"), Base64.URL_SAFE)).endsWith("page/goods/g8"));
        click(detail.getView().findViewById(R.id.iv_close));

        // The last tile has nothing after it: its details show no strip.
        merchant.getChildFragmentManager().executePendingTransactions();
        detail = openTile(merchant, grid, 7);
        // No adapter is set at all, not even an empty one.
        assertNull(((RecyclerView) detail.getView().findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void withoutNetworkTheGoodsPageSaysSo() throws Exception {
        TestHelper.failCalls("mEBusinessApi", EBusinessApi.class);
        ColumnSwitchActivity activity = open(ColumnSwitchActivity.E_BUSINESS_FRAGMENT_POSITION);
        // The failure toast is posted asynchronously.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.msg_network_fail), ShadowToast.getTextOfLatestToast());
    }
}
