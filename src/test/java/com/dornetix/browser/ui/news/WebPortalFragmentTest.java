package com.dornetix.browser.ui.news;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.TestHelper;
import com.dornetix.browser.adapter.news.PortalNewsAdapter2;
import com.dornetix.browser.bean.news.PortalNews;
import com.dornetix.browser.event.UpdateTopNewsEvent;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.stx.xhb.xbanner.XBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.dornetix.browser.TestHelper.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: a section page of WebPortalActivity loads the site's articles of that section from the
 * backend stand-in, lists them and hands the portal to the activity's header and banner. The
 * activity's scan button opens the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPortalFragmentTest {

    /**
     * Collected by this test's own EventBus subscription.
     */
    private final List<UpdateTopNewsEvent> mEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(UpdateTopNewsEvent event) {
        mEvents.add(event);
    }

    @Before
    public void register() {
        // The default EventBus is process-wide. Registering per test and unregistering after keeps
        // an earlier test's instance from collecting this test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }


    private static WebPortalActivity open(String siteId, String sectionId) {
        Application app = RuntimeEnvironment.getApplication();
        WebPortalActivity.startActivity(app, siteId, sectionId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebPortalActivity.class, intent).setup().get();
    }

    /** The list of the portal page at position, once the activity has made its pages. */
    private static RecyclerView list(WebPortalActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebPortalFragment
                    && fragment.getArguments().getInt("EXTRA_FRAGMENT_POSITION") == position) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The width of the picture a news row shows (the rounded view draws it as a bitmap). */
    private static int pictureWidth(ImageView picture) {
        // The drawable must be a RoundedDrawable. If no picture is set, getDrawable() is null and
        // this throws.
        return ((RoundedDrawable) picture.getDrawable()).getSourceBitmap().getWidth();
    }

    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_news_title)).getText().toString();
    }

    @Test
    public void sectionListsItsArticlesFeedsHeaderAndBannerAndOpensAnArticle() throws Exception {
        WebPortalActivity activity = open("s1", "n1");
        waitFor(() -> !mEvents.isEmpty());

        // Only the page shown loads: section n1 of site s1, posted for page 0.
        assertEquals(1, mEvents.size());
        assertEquals(0, mEvents.get(0).getPosition());
        assertEquals("财经日报", mEvents.get(0).getWebPortal().getSite_name());
        assertEquals("财经日报", ((TextView) activity.findViewById(R.id.tv_site_name)).getText().toString());
        // The top-news cell (a1) goes to the banner, not to the list.
        XBanner banner = activity.findViewById(R.id.banner);
        // Child 0 of the banner is its pager. 1 page means only the top-news cell a1.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        RecyclerView list = list(activity, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("央行：保持流动性合理充裕", title(list, 0));
        assertEquals("一季度国内生产总值同比增长5%", title(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("article_id"));
        assertTrue(detail.getStringExtra("article_url").endsWith("page/article/a1"));

        // The next tab loads its own section when shown; it has no top news, so the banner stays.
        ((ViewPager) activity.findViewById(R.id.navi_viewpager)).setCurrentItem(1);
        waitFor(() -> mEvents.size() > 1);
        assertEquals(1, mEvents.get(1).getPosition());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView stocks = list(activity, 1);
        assertEquals(2, stocks.getAdapter().getItemCount());
        assertEquals("股票市场迎来业绩披露高峰", title(stocks, 0));
        // Still 1: a section without top news leaves the banner as it was.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // A one-picture row reused for news without pictures drops the picture it showed.
        BaseViewHolder row = (BaseViewHolder) stocks.findViewHolderForAdapterPosition(0);
        ImageView picture = row.getView(R.id.iv_news_image);
        // Waits until the picture has loaded into the row being reused.
        waitFor(() -> pictureWidth(picture) == 320);
        PortalNewsAdapter2 adapter = (PortalNewsAdapter2) stocks.getAdapter();
        // Appends a cell of type 0 with no picture.
        adapter.addData(new Gson().fromJson("{\"cell_type\":0,\"cell_data\":{\"title\":\"无图\"}}", PortalNews.class));
        // Binds the new item into the holder at position 0. Its adapter position is the header
        // count plus the last data index.
        adapter.onBindViewHolder(row, adapter.getHeaderLayoutCount() + adapter.getData().size() - 1);
        // title() reads the holder at position 0, which now shows the new item.
        assertEquals("无图", title(stocks, 0));
        // The earlier 320-pixel picture is gone from the reused row.
        assertNotEquals(320, pictureWidth(picture));
    }

    @Test
    public void unknownSiteShowsTheServerMessageAndPostsNothing() throws Exception {
        WebPortalActivity activity = open("no-such-site", "n1");
        waitFor(() -> "站点不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("站点不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(mEvents.isEmpty());
        // The first page stays empty after the refusal.
        assertEquals(0, list(activity, 0).getAdapter().getItemCount());
    }

    @Test
    public void grantingTheCameraAfterTappingScanOpensTheScannerOnce() {
        WebPortalActivity activity = open("s1", "n1");
        TestHelper.assertScanOpensOnceAfterTheCameraIsGranted(activity);
    }
}
