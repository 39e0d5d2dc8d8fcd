/*
 * One GET that fetches a single article's details by articleID, decoded as NewsDetail inside
 * ApiResult.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.news.NewsDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsApi {
    @GET("browser/v2/getArticleDetails")
    Call<ApiResult<NewsDetail>> getArticleDetail(@Query("articleID") String articleID);
}
