/*
 * Four form-encoded POSTs that bind or unbind a device push identifier to a uid; the first pair
 * posts registration_id to the xm paths, the second posts device_token to the Huawei paths.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.bean.ApiResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushApi {
    // register mi id
    @FormUrlEncoded
    @POST("browser/v2/xmBindUserRegistrationIds")
    Call<ApiResult<Void>> registerJPushDevice(
            @Field("registration_id") String registrationId,
            @Field("uid") String uid);

    /**
     * Posts the same two fields as the bind call; replies carry no data, hence ApiResult<Void>.
     */
    @FormUrlEncoded
    @POST("browser/v2/xmUnbindUserRegistrationIds")
    Call<ApiResult<Void>> unregisterJPushDevice(
            @Field("registration_id") String registrationId,
            @Field("uid") String uid);

    @FormUrlEncoded
    @POST("browser/v2/regHuaweiDevice")
    Call<ApiResult<Void>> registerHuaweiDevice(
            @Field("device_token") String device_token,
            @Field("uid") String uid);

    @FormUrlEncoded
    @POST("browser/v2/unbindHuaweiDevice")
    Call<ApiResult<Void>> unregisterHuaweiDevice(
            @Field("device_token") String device_token,
            @Field("uid") String uid);
}
