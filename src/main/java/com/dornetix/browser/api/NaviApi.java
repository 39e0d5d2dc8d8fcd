/*
 * Portal navigation and home-feed GETs, each answered inside ApiResult: bookmarks, site lists,
 * section news, navigation groups and home pages.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.home.HomeItem;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.bean.navi.NaviInfo;
import com.dornetix.browser.bean.navi.NewsGroup;
import com.dornetix.browser.bean.navi.SiteInfo;
import com.dornetix.browser.bean.news.SectionNews;
import com.dornetix.browser.bean.news.WebPortal;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NaviApi {
    @GET("browser/getDefaultMark")
    Call<ApiResult<List<HomeBookmark>>> getDefaultBookmark();

    /**
     * Retrofit omits a query whose value is null, so getDefaultBookmarkV2(null) sends the same
     * request as the no-argument overload below.
     */
    @GET("browser/v2/getDefaultMark")
    Call<ApiResult<List<HomeBookmark>>> getDefaultBookmarkV2(@Query("uid") String uid);

    @GET("browser/v2/getDefaultMark")
    Call<ApiResult<List<HomeBookmark>>> getDefaultBookmarkV2();

    @GET("browser/getToutiaoNav")
    Call<ApiResult<List<SiteInfo>>> getWebPortal();

    /**
     * Both sectionID and siteID go out as query parameters on one GET; null values are dropped the
     * same way.
     */
    @GET("browser/getSiteSectionArticles")
    Call<ApiResult<WebPortal>> getWebPortalNews(@Query("sectionID") String sectionID,
                                                @Query("siteID") String siteID);

    @GET("browser/getToutiaoBigNav")
    Call<ApiResult<List<SectionNews>>> getSectionNews(@Query("sectionID") String sectionID);

    @GET("browser/getToutiaoSection")
    Call<ApiResult<List<NewsGroup>>> getPreviewNaviSection();

    @GET("browser/v2/getMarkGroupByToutiao")
    Call<ApiResult<List<NaviInfo>>> getNaviInfo();

    /**
     * getHomePage and getHomePageMore hit different paths but take the same uid and return the
     * same HomeItem list type.
     */
    @GET("browser/v2/getToutiaoPageList")
    Call<ApiResult<List<HomeItem>>> getHomePage(@Query("uid") String uid);

    @GET("browser/v2/moreVideoList")
    Call<ApiResult<List<HomeItem>>> getHomePageMore(@Query("uid") String uid);
}
