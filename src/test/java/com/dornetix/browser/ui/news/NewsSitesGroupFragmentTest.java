/*
 * Checks the news group page of ColumnSwitchActivity and the article screen its headlines open.
 * sites finds the group fragment, waits until its section pager has pages, then takes the
 * SiteTopNewsFragment whose arguments carry the wanted section id and waits for its site cards.
 * Each card holds a nested headline list; headers and headlines start WebPortalActivity or
 * NewsDetailActivity, and detail builds the article from the caught intent. The last test passes
 * the mNaviApi field name and the NaviApi type to TestHelper.failCalls before opening, then
 * expects the network failure toast.
 */
package com.dornetix.browser.ui.news;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dornetix.browser.TestHelper;
import com.dornetix.browser.R;
import com.dornetix.browser.api.NaviApi;
import com.dornetix.browser.ui.navi.ColumnSwitchActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dornetix.browser.TestHelper.click;
import static com.dornetix.browser.ColumnPages.find;
import static com.dornetix.browser.ColumnPages.open;
import static com.dornetix.browser.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8: the news page of ColumnSwitchActivity lists the backend's sections, shows the sites of the
 * chosen one with their headlines, and a headline opens its article. Without network the page
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSitesGroupFragmentTest {

    private static String text(RecyclerView.ViewHolder holder, int id) {
        // The holder must already be bound, or findViewHolderForAdapterPosition gives null and
        // this throws.
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The site cards of the section page whose id is sectionId, once they are shown. */
    private static RecyclerView sites(ColumnSwitchActivity activity, String sectionId) throws Exception {
        NewsSitesGroupFragment group = find(activity.getSupportFragmentManager(), NewsSitesGroupFragment.class, null, null);
        final ViewPager pager = group.getView().findViewById(R.id.navi_viewpager);
        // Sections come from the backend asynchronously, so the section pages exist only once the
        // pager adapter has a page.
        waitFor(() -> pager.getAdapter().getCount() > 0);
        // The section page is matched by the id in its arguments, so the sectionId passed here
        // must be the section actually shown.
        SiteTopNewsFragment page = find(group.getChildFragmentManager(), SiteTopNewsFragment.class, "EXTRA_FRAGMENT_ARGS_KEY", sectionId);
        final RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Idling lets each card bind its nested headline list before a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static NewsDetailActivity detail(Intent intent) {
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void sectionShowsItsSitesHeadlinesAndAnArticleOpensWithItsPage() throws Exception {
        // Asks for section n2, the second of the backend's sections.
        ColumnSwitchActivity activity = open(ColumnSwitchActivity.NEWS_FRAGMENT_POSITION, "n2");
        RecyclerView sites = sites(activity, "n2");

        // The backend's sections are the tabs and the given one is selected.
        TabLayout tabs = activity.findViewById(R.id.navi_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("要闻", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        // The selected tab index follows the requested section, not the first tab.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("股票", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        // Section n2 has headlines of two sites, each card listing its own.
        assertEquals(2, sites.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = sites.findViewHolderForAdapterPosition(0);
        assertEquals("财经日报", text(first, R.id.tv_site_name));
        // Each site card holds its own headline list; the first card's list is used again below to
        // open an article.
        RecyclerView headlines = first.itemView.findViewById(R.id.recycler_view);
        assertEquals(2, headlines.getAdapter().getItemCount());
        assertEquals("股票市场迎来业绩披露高峰", text(headlines.findViewHolderForAdapterPosition(0), R.id.tv_news_title));
        assertEquals("8小时前", text(headlines.findViewHolderForAdapterPosition(1), R.id.tv_news_update_time));
        assertEquals("证券时讯", text(sites.findViewHolderForAdapterPosition(1), R.id.tv_site_name));

        // A site's header opens its portal on this section.
        click(sites.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.parent_site_info));
        Intent portal = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPortalActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals("s2", portal.getStringExtra("EXTRA_KEY_SITE_ID"));
        assertEquals("n2", portal.getStringExtra("EXTRA_NEWS_SECTION_ID"));

        // A headline opens the article, which loads its details.
        click(headlines.findViewHolderForAdapterPosition(1).itemView);
        final NewsDetailActivity article = detail(shadowOf(activity).getNextStartedActivity());
        final TextView title = article.findViewById(R.id.tv_news_title);
        waitFor(() -> title.length() > 0);
        assertEquals("新股申购规则解读", title.getText().toString());
        assertEquals("8小时前", ((TextView) article.findViewById(R.id.tv_news_update_time)).getText().toString());
        assertEquals("新股申购需满足市值要求，中签后按时缴款。", ((TextView) article.findViewById(R.id.tv_news_summary)).getText().toString());
        assertEquals(3, ((RecyclerView) article.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The summary opens the article's web page.
        click(article.findViewById(R.id.tv_news_summary));
        Intent web = shadowOf(article).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(Const.EXTRA_WEB_URL).endsWith("page/article/a7"));
    }

    @Test
    public void unknownSectionKeepsTheFirstTabAndUnknownOrMissingArticlesShowNothing() throws Exception {
        ColumnSwitchActivity activity = open(ColumnSwitchActivity.NEWS_FRAGMENT_POSITION, "no-such-section");
        // An unknown section id falls back to the first tab, so the cards are looked up under n1.
        RecyclerView sites = sites(activity, "n1");
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.navi_tabs)).getSelectedTabPosition());
        assertEquals("财经日报", ((TextView) sites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_site_name)).getText().toString());

        // The server refuses an unknown article: its message shows and the screen stays empty.
        Application app = RuntimeEnvironment.getApplication();
        // Opens an article by an unknown id with no URL; the server's refusal appears as a toast
        // and no details are filled in.
        NewsDetailActivity.startActivity(app, "no-such-article", null);
        NewsDetailActivity article = detail(shadowOf(app).getNextStartedActivity());
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) article.findViewById(R.id.tv_news_title)).getText().toString());
        // Without an article URL the summary opens nothing.
        click(article.findViewById(R.id.tv_news_summary_more));
        assertNull(shadowOf(article).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheNewsPageSaysSo() throws Exception {
        // This must run before the page opens, since the sections load as soon as the page is
        // created.
        TestHelper.failCalls("mNaviApi", NaviApi.class);
        ColumnSwitchActivity activity = open(ColumnSwitchActivity.NEWS_FRAGMENT_POSITION, "n1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.msg_network_fail), ShadowToast.getTextOfLatestToast());
    }
}
