/*
 * Search endpoints resolved against the search host: six keyword searches (doc, web, WenDa, news,
 * goods, video) and two magnet searches, each a GET decoded into a SearchResult list. Doc and
 * torrent searches use their own item types, while the other five share WebInfo.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.bean.search.DocInfo;
import com.dornetix.browser.bean.search.SearchResult;
import com.dornetix.browser.bean.search.TorrentInfo;
import com.dornetix.browser.bean.search.WebInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IQuantaApi {

    @GET("so_doc_api.aspx?")
    Call<SearchResult<List<DocInfo>>> getSearchForDoc(@Query("keyword") String keyword,
                                                      @Query("page") int page);

    @GET("so_html_api.aspx?")
    Call<SearchResult<List<WebInfo>>> getSearchForWeb(@Query("keyword") String keyword,
                                                      @Query("page") int page);

    @GET("so_wenda_api.aspx?")
    Call<SearchResult<List<WebInfo>>> getSearchForWenDa(@Query("keyword") String keyword,
                                                        @Query("page") int page);

    @GET("so_toutiao_api.aspx?")
    Call<SearchResult<List<WebInfo>>> getSearchForNews(@Query("keyword") String keyword,
                                                       @Query("page") int page);

    @GET("so_product_api.aspx?")
    Call<SearchResult<List<WebInfo>>> getSearchForGoods(@Query("keyword") String keyword,
                                                        @Query("page") int page);

    @GET("so_video_api.aspx?")
    Call<SearchResult<List<WebInfo>>> getSearchForVideo(@Query("keyword") String keyword,
                                                        @Query("page") int page);

    /**
     * Overload with no parameters: the same path is requested with no keyword or page in the
     * query.
     */
    @GET("so_magnet_api.aspx")
    Call<SearchResult<List<TorrentInfo>>> getSearchForTorrent();

    /**
     * page is a primitive int, so it is always sent, e.g. page=1; Retrofit URL-encodes the keyword
     * and omits it when null.
     */
    @GET("so_magnet_api.aspx?")
    Call<SearchResult<List<TorrentInfo>>> getSearchForTorrent(@Query("keyword") String keyword,
                                                          @Query("page") int page);
}
