/*
 * Declares the Retrofit calls for the video features: listing a section's videos, reading one
 * video's detail, uploading a file, saving or deleting a user's video record, liking, and fetching
 * the list of sections. Each method returns an unexecuted Call whose body is an ApiResult wrapper,
 * so nothing reaches the network until the caller runs execute or enqueue. Where the result type
 * is Void, only the wrapper's status carries information.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.bean.ApiResult;
import com.dornetix.browser.bean.media.Video;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.media.VideoSite;
import com.dornetix.browser.bean.media.VideoUpload;
import com.dornetix.browser.bean.media.VideoWrapper;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VideoApi {
    /**
     * Unpaged fetch of a section's videos, parsed into the older Video type. It shares its path
     * with getPrivateVideoList, which adds paging parameters and parses a different item type.
     */
    @GET("browser/v2/getVideoListBySection")
    Call<ApiResult<VideoWrapper<Video>>> getVideoList(@Query("sectionID") String sectionId,
                                                      @Query("uid") String uid);
    /**
     * Same endpoint as getVideoList, but it also sends endID and pageSize as query parameters and
     * parses the items as Video2.
     */
    @GET("browser/v2/getVideoListBySection")
    Call<ApiResult<VideoWrapper<Video2>>> getPrivateVideoList(@Query("sectionID") String sectionId,
                                                              @Query("uid") String uid,
                                                              @Query("endID") String endId,
                                                              @Query("pageSize") int pageSize);

    /**
     * Sends only section and user, with no endID or pageSize, and returns Video2 items in the same
     * wrapper type as the paged list.
     */
    @GET("browser/v2/getVideoRollListBySection")
    Call<ApiResult<VideoWrapper<Video2>>> getRandomVideoList(@Query("sectionID") String sectionId,
                                                                        @Query("uid") String uid);

    /**
     * Fetches one video by video_id, with uid sent alongside; the result is a single Video2 rather
     * than a wrapper list.
     */
    @GET("browser/v2/videoDetail")
    Call<ApiResult<Video2>> videoDetail(@Query("uid") String uid,
                                        @Query("video_id") String videoId);

    /**
     * Sends the caller-built RequestBody as it is, so the caller must set its media type, for
     * example a multipart body. The reply carries a VideoUpload.
     */
    @POST("browser/v2/uploadVideo")
    Call<ApiResult<VideoUpload>> uploadVideo(@Body RequestBody body);

    @FormUrlEncoded
    @POST("browser/v2/saveVideoInfoNew")
    Call<ApiResult<Void>> saveVideoInfo(@Field("uid") String uid,
                                        @Field("title") String title, @Field("desc") String desc,
                                        @Field("video_url") String videoUrl,
                                        @Field("file_type") String fileType);

    /**
     * Java tells the two saveVideoInfo overloads apart by their parameter lists: four arguments
     * ending in an int select this one.
     */
    @FormUrlEncoded
    @POST("browser/v2/saveVideoInfo")
    Call<ApiResult<Void>> saveVideoInfo(@Field("uid") String uid,
                                        @Field("title") String title, @Field("desc") String desc,
                                        @Field("video_id") int videoId);

    /**
     * Takes no parameters and returns the sections as a list of VideoSite.
     */
    @GET("browser/v2/getVideoSection")
    Call<ApiResult<List<VideoSite>>> getVideoSites();

    //删除自己新增视频
    @FormUrlEncoded
    @POST("browser/v2/deleteVideoInfo")
    Call<ApiResult<Void>> deleteVideoInfo(
            @Field("uid") String uid,
            @Field("video_id") String videoId);

    //点赞
    @FormUrlEncoded
    @POST("browser/v2/updateVideoLike")
    Call<ApiResult<Void>> updateVideoLike(
            @Field("uid") String uid,
            @Field("video_id") String videoId);

}
