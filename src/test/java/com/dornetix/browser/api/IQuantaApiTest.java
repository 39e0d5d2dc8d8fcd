package com.dornetix.browser.api;

import com.dornetix.browser.bean.search.SearchResult;
import com.dornetix.browser.bean.search.WebInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Q&A search call of WenDaSearchFragment, through ApiServiceFactory, against the backend
 * stand-in that BackendListener starts.
 */
@RunWith(RobolectricTestRunner.class)
public class IQuantaApiTest {

    @Test
    public void wenDaSearchFiltersByKeywordPageByPage() throws Exception {
        SearchResult<List<WebInfo>> first = ApiServiceFactory.getIQuantaApi().getSearchForWenDa("股票", 1).execute().body();
        assertEquals(2, first.getPage_num());
        assertEquals("股票", first.getKeyword().get(0));
        assertEquals(4, first.getInfo().size());
        for (WebInfo info : first.getInfo()) {
            assertTrue(info.getTitle().contains("股票"));
            assertTrue(info.getHtml_url().startsWith(ApiServiceFactory.HOST_BACKEND));
        }

        SearchResult<List<WebInfo>> second = ApiServiceFactory.getIQuantaApi().getSearchForWenDa("股票", 2).execute().body();
        assertEquals(1, second.getInfo().size());

        SearchResult<List<WebInfo>> other = ApiServiceFactory.getIQuantaApi().getSearchForWenDa("信用卡", 1).execute().body();
        assertEquals("信用卡怎么提额？", other.getInfo().get(0).getTitle());
        assertEquals(1, other.getInfo().size());
    }
}
