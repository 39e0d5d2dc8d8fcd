/*
 * One GET for the S3 configuration, decoded straight into AWSConfig without an ApiResult wrapper.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.bean.config.AWSConfig;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ConfigApi {
    @GET("awsS3Config")
    Call<AWSConfig> getAWSConfig();
}
