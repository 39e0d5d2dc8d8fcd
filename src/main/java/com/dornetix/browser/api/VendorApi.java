/*
 * Vendor endpoints: the default magnet list, related-vendor search, vendor home pages and the like
 * update, each reply wrapped in ApiResult.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.search.TorrentWrapper;
import com.dornetix.browser.bean.user.VendorSearchResult;
import com.dornetix.browser.bean.vendor.LikeInfo;
import com.dornetix.browser.bean.vendor.VendorInfoWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VendorApi {

    @GET("browser/v2/magnetIndex")
    Call<ApiResult<List<TorrentWrapper>>> getDefaultMagnet();

    @GET("browser/v2/searchRelatedUser")
    Call<ApiResult<VendorSearchResult>> getSearchForRelatedVendor(@Query("keyword") String keyword);

    /**
     * Requests the same homePage path and parameters as UserApi.getUserProfile, but Gson decodes
     * the reply as VendorInfoWrapper.
     */
    @GET("browser/v2/homePage")
    Call<ApiResult<VendorInfoWrapper>> getVendorInfo(@Query("partner_id") String partner_id,
                                                     @Query("uid") String uid);

    /**
     * Adds end_id to the same request; a null end_id is omitted, so the call then equals
     * getVendorInfo.
     */
    @GET("browser/v2/homePage")
    Call<ApiResult<VendorInfoWrapper>> getVendorInfoFromPage(@Query("partner_id") String partner_id,
                                                             @Query("uid") String uid,
                                                             @Query("end_id") String end_id);

    /**
     * Form-encoded POST of uid and partner_id, answered with LikeInfo.
     */
    @FormUrlEncoded
    @POST("browser/v2/updatePartnerLike")
    Call<ApiResult<LikeInfo>> updateVendorLike(@Field("uid") String uid,
                                               @Field("partner_id") String partner_id);
}
