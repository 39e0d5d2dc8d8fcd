/*
 * Two GETs on the shop endpoints: one returns the merchant sections as a list, the other returns
 * goods for a sectionID with endID sent alongside; both replies arrive wrapped in ApiResult.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.ebusiness.GoodsWrapper;
import com.dornetix.browser.bean.ebusiness.Merchant;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EBusinessApi {
    @GET("browser/getProductSection")
    Call<ApiResult<List<Merchant>>> getMerchants();

    @GET("browser/getProductListBySection")
    Call<ApiResult<GoodsWrapper>> getGoodsList(@Query("sectionID") String sectionID, @Query("endID") String endID);
}
