/*
 * Robolectric tests for WebSearchFragment, added on its own to a bare FragmentActivity. show()
 * commits the fragment and marks it visible, searches are sent by posting OnSearchRefreshEvent on
 * the default EventBus, and titles() flattens the result rows of WebSearchAdapter2. onLaterPages
 * puts a Retrofit service into ApiServiceFactory's mIQuantaApi whose OkHttp client passes page 1
 * through and hands every other page to a given interceptor. A test can thereby fail or hold page
 * 2 while page 1 loads normally; writing null back to the field returns to the app's service.
 */
package com.dornetix.browser.ui.search;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dornetix.browser.TestHelper;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.WebSearchAdapter2;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.api.IQuantaApi;
import com.dornetix.browser.api.VendorApi;
import com.dornetix.browser.bean.search.WebInfo;
import com.dornetix.browser.bean.search.WebInfoMultiEntity;
import com.dornetix.browser.event.OnSearchRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;

/**
 * The web results list (WebSearchFragment, shown on its own): the related vendors are looked up,
 * then the backend's web results for the keyword are listed and paged.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSearchFragmentTest {

    /**
     * The four page 1 titles for 股票, in list order. Both tests expect exactly this list once the
     * newest keyword wins.
     */
    private static final List<String> STOCKS = Arrays.asList("股票行情中心", "股票开户指南", "上市公司公告查询", "股票论坛");

    private static WebSearchFragment show(FragmentActivity activity, String keyword) {
        // The 0 is the same value the tests pass first in every OnSearchRefreshEvent they post.
        WebSearchFragment fragment = WebSearchFragment.newInstance(keyword, 0);
        // commitNow adds the fragment synchronously, so its view exists when list() is called
        // straight after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // No ViewPager is present to set the visibility hint, so it is set by hand, as for a tab
        // being shown.
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    private static RecyclerView list(WebSearchFragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (WebInfoMultiEntity row : ((WebSearchAdapter2) list.getAdapter()).getData()) {
            // Only VIEW_TYPE_WEB_INFO rows count and vendor rows are skipped, so the size equals
            // the number of results whatever vendor rows are present.
            if (row.getItemType() == WebInfoMultiEntity.VIEW_TYPE_WEB_INFO) {
                for (WebInfo info : row.getWebInfoList()) {
                    titles.add(info.getTitle());
                }
            }
        }
        return titles;
    }

    /** The load-more footer, once page 1 is listed and the footer scrolled into view. */
    private static TextView footer(RecyclerView list) throws Exception {
        // Waits for page 1's four titles first: only then is the last position the footer, and
        // bringing the footer into view is what asks for page 2.
        TestHelper.waitFor(() -> titles(list).size() == 4);
        int position = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(position);
        TestHelper.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String footerText(RecyclerView list) throws Exception {
        return footer(list).getText().toString();
    }

    /** Sends the searches for page 1 as the app does and those for later pages through later. */
    private static void onLaterPages(Interceptor later) {
        // newBuilder shares the app client's settings and interceptors, and the page filter added
        // here runs after them. A page parameter of "1" proceeds normally; any other value, or a
        // missing one, goes to the given interceptor.
        OkHttpClient app = ReflectionHelpers.callStaticMethod(ApiServiceFactory.class, "getHttpClient");
        OkHttpClient client = app.newBuilder().addInterceptor(chain ->
                "1".equals(chain.request().url().queryParameter("page")) ? chain.proceed(chain.request()) : later.intercept(chain))
                .build();
        // Stays in effect until a test writes null to mIQuantaApi, as the second test does before
        // retrying.
        ReflectionHelpers.setStaticField(ApiServiceFactory.class, "mIQuantaApi", new Retrofit.Builder()
                .baseUrl(ApiServiceFactory.HOST_BACKEND)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(IQuantaApi.class));
    }

    @Test
    public void theKeywordSearchedLastIsListedWhenTheVendorLookupFailsOrIsStillPending() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The next keyword comes before the vendor lookup for the first replies.
        RecyclerView list = list(show(activity, "天气"));
        // Posted right after show(), while the vendor lookup for 天气 is still pending, so 股票 has to
        // win over the earlier keyword.
        EventBus.getDefault().post(new OnSearchRefreshEvent(0, "股票"));
        TestHelper.waitFor(() -> titles(list).size() == 4);
        assertEquals(STOCKS, titles(list));

        // A failed lookup leaves the vendors out.
        TestHelper.failCalls("mVendorApi", VendorApi.class);
        // 天气 has a single result, so one title shows the search went through without the vendor
        // data.
        EventBus.getDefault().post(new OnSearchRefreshEvent(0, "天气"));
        TestHelper.waitFor(() -> titles(list).size() == 1);
        assertEquals(Collections.singletonList("天气预报"), titles(list));
    }

    @Test
    public void aFailedPageIsAskedForAgainFromTheFooterAndAPendingPageOfAnOldKeywordIsDropped() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A screen left before its vendor lookup replies takes no reply (which comes within the
        // four seconds waited).
        WebSearchFragment left = show(activity, "股票");
        activity.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        // The condition is never true, so this spends the whole wait while the pending reply
        // arrives for the removed fragment; the test continues only if nothing fails meanwhile.
        TestHelper.waitFor(() -> false);

        // "。" finds all five results, four on page 1; page 2 fails as with no network.
        onLaterPages(chain -> {
            // An IOException thrown in an interceptor fails the call as a network error would, and
            // the footer shows that as the retry text.
            throw new IOException("offline");
        });
        RecyclerView list = list(show(activity, "。"));
        TestHelper.waitFor(() -> footerText(list).equals("加载失败，点击重试"));
        assertEquals("加载失败，点击重试", footerText(list));
        assertEquals(4, titles(list).size());
        // Null puts the app's own service back, so the retry's page 2 reaches the backend with no
        // filter.
        ReflectionHelpers.setStaticField(ApiServiceFactory.class, "mIQuantaApi", null);
        TestHelper.click(footer(list));
        TestHelper.waitFor(() -> titles(list).size() == 5);
        assertEquals(5, titles(list).size());
        // The fifth result, alone on page 2, is appended after page 1's four.
        assertEquals("天气预报", titles(list).get(4));

        // A keyword searched while page 2 of the one before is pending lists its own results only.
        CountDownLatch asked = new CountDownLatch(1);
        // asked records that page 2 has reached the interceptor. open holds that request until it
        // is released or four seconds pass, so it is still pending when the keyword changes.
        CountDownLatch open = new CountDownLatch(1);
        onLaterPages(chain -> {
            asked.countDown();
            try {
                open.await(4, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        });
        // Searching "。" again reloads page 1 through the new filter; footer() then waits for its
        // four titles and scrolls to the footer to ask for page 2.
        EventBus.getDefault().post(new OnSearchRefreshEvent(0, "。"));
        footer(list);
        TestHelper.waitFor(() -> asked.getCount() == 0);
        // Posted only once page 2 is held in the interceptor, so the search for 股票 starts while
        // the old page is still in flight.
        EventBus.getDefault().post(new OnSearchRefreshEvent(0, "股票"));
        // The hold is released only after the new search starts, so the old page 2 completes late.
        // The assertion below requires that its 天气预报 title is not added to the 股票 results.
        open.countDown();
        TestHelper.waitFor(() -> titles(list).contains("股票论坛"));
        assertEquals(STOCKS, titles(list));
    }
}
