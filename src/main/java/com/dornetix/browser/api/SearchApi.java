/*
 * Declares a Retrofit GET request to the deepSearchNews endpoint that searches flash news by
 * keyword, paged by an end id, with the reply wrapped in ApiResult<FlashNewsWrapper>.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.search.FlashNewsWrapper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {


    /**
     * 搜索快讯的searchType
     */
    int SEARCH_TYPE_FLASH_NEWS = 2;

    /***
     * 搜索快讯
     * keywords	被搜索的关键词
     * type	2（搜索的是快讯）
     * end_id	分页用的结束id
     */
    @GET("deepSearchNews")
    Call<ApiResult<FlashNewsWrapper>> getSearchForFlashNews(@Query("keywords")String keywords
               ,@Query("type")int searchType,@Query("end_id")String endId);
}
