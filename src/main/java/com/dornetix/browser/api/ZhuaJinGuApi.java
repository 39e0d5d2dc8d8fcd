/*
 * A single Retrofit search call that queries news by keywords, together with a type number and an
 * end_id value, and returns a FlashNewsWrapper inside ApiResult.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.search.FlashNewsWrapper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ZhuaJinGuApi {
    /**
     * A value for the type parameter below. The method takes a plain int, so nothing ties callers
     * to this constant.
     */
    int SEARCH_TYPE_FLASH_NEWS = 2;

    /**
     * The relative path has no leading slash, so Retrofit resolves it under the base URL's own
     * path.
     */
    @GET("deepSearchNews")
    Call<ApiResult<FlashNewsWrapper>> getSearchForFlashNews(@Query("keywords") String keywords,
                                         @Query("type") int type,
                                         @Query("end_id") String endId);

}
