/*
 * Account endpoints: third-party login, QR-code login, the loading-page ad and its status, and
 * profile pages, with form fields for the POSTs and query parameters for the GETs.
 */
package com.dornetix.browser.api;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.user.LoadingAD;
import com.dornetix.browser.bean.user.LoadingADCell;
import com.dornetix.browser.bean.user.UserInfoWrapper;
import com.dornetix.browser.bean.user.UserToken;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * Maps ShareSDK platform names to source labels; as an interface field it is implicitly public
     * static final, but the HashMap inside stays mutable, and the double-brace form makes it an
     * anonymous subclass.
     */
    HashMap<String, String> platFormMap = new HashMap<String, String>() {{
        put(QQ.NAME, "QQ");
        put(Wechat.NAME, "Wechat");
        put(SinaWeibo.NAME, "Weibo");
    }};

    @FormUrlEncoded
    @POST("browser/v2/loginWithThirdPartyAccount")
    Call<ApiResult<UserToken>> thirdPartyLogin(
            @Field("OAuthID") String OAuthID,
            @Field("OAuthSource") String OAuthSource,
            @Field("nickName") String nickName,
            @Field("headImgUrl") String headImgUrl);

    /**
     * Raw ApiResult, so no payload type is decoded for this call or for updateAdStatus.
     */
    @FormUrlEncoded
    @POST("browser/loginWithQrCode")
    Call<ApiResult> loginWithQrCode(
            @Field("lgToken") String qrToken,
            @Field("uid") String uid);

    @GET("browser/v2/getLoadingPage")
    Call<ApiResult<LoadingAD<LoadingADCell>>> getLoadingPage();

    @FormUrlEncoded
    @POST("browser/v2/updateAdStatus")
    Call<ApiResult> updateAdStatus(
            @Field("uid") String uid);

    @GET("browser/v2/homePage")
    Call<ApiResult<UserInfoWrapper>> getUserProfile(@Query("partner_id") String partner_id,
                                                    @Query("uid") String uid);

    /**
     * Same path as getUserProfile plus end_id; Retrofit drops a null end_id, which makes the
     * request identical to getUserProfile.
     */
    @GET("browser/v2/homePage")
    Call<ApiResult<UserInfoWrapper>> getUserProfileFromPage(@Query("partner_id") String partner_id,
                                                            @Query("uid") String uid,
                                                            @Query("end_id") String end_id);
}
