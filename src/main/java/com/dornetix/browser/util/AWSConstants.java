/*
 * Resolves the AWS identity pool id and region and the S3 bucket name and region for callers. It
 * prefers the config cached by AWSConstantsCache and falls back, field by field, to the built-in
 * defaults. Each getter reads the cache again on every call, so a config stored later takes effect
 * on the next call without any reset.
 */
package com.dornetix.browser.util;

import android.text.TextUtils;

import com.dornetix.browser.bean.config.AWSConfig;

/**
 * AWS配置
 */

public class AWSConstants {
    //默认值，获取不到AWS配置时使用
    private static final String COGNITO_POOL_ID = "cn-north-1:00000000-0000-0000-0000-000000000000";
    private static final String COGNITO_POOL_REGION = "cn-north-1";
    private static final String BUCKET_NAME = "i-quanta-production";
    public static final String BUCKET_REGION = "cn-north-1";

    /**
     * Returns the cached pool id unless the cache is absent or the id is null or empty. A config
     * with only some fields set makes the getters mix cached and default values.
     */
    public static String getCognitoPoolId() {
        AWSConfig mAWSConfig = AWSConstantsCache.getAwsConfig();
        if (mAWSConfig == null || TextUtils.isEmpty(mAWSConfig.getPoolId())) {
            return COGNITO_POOL_ID;
        } else {
            return mAWSConfig.getPoolId();
        }
    }

    public static String getCognitoPoolRegion() {
        AWSConfig mAWSConfig = AWSConstantsCache.getAwsConfig();
        if (mAWSConfig == null || TextUtils.isEmpty(mAWSConfig.getCognito_Region())) {
            return COGNITO_POOL_REGION;
        } else {
            return mAWSConfig.getCognito_Region();
        }
    }

    public static String getBucketName() {
        AWSConfig mAWSConfig = AWSConstantsCache.getAwsConfig();
        if (mAWSConfig == null || TextUtils.isEmpty(mAWSConfig.getS3BucketName())) {
            return BUCKET_NAME;
        } else {
            return mAWSConfig.getS3BucketName();
        }
    }

    public static String getBucketRegion() {
        AWSConfig mAWSConfig = AWSConstantsCache.getAwsConfig();
        if (mAWSConfig == null || TextUtils.isEmpty(mAWSConfig.getRegion())) {
            return BUCKET_REGION;
        } else {
            return mAWSConfig.getRegion();
        }
    }
}
