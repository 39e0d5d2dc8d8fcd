/*
 * Read-only, Serializable set of storage settings: a pool id, regions, a bucket name and two
 * upload key names. It has no setters or constructor, so the fields can only be filled by
 * reflection-based parsing or deserialization. A parser that maps by field name needs keys spelled
 * exactly as the fields, capitals included.
 */
package com.dornetix.browser.bean.config;

import java.io.Serializable;

public class AWSConfig implements Serializable {
    private String PoolId;
    private String Region;
    private String S3BucketName;
    private String S3UploadKeyNameXiaoShiPin,S3UploadKeyNameReBoShiPin,Cognito_Region;

    public String getPoolId() {
        return PoolId;
    }

    public String getRegion() {
        return Region;
    }

    public String getS3BucketName() {
        return S3BucketName;
    }

    public String getS3UploadKeyNameReBoShiPin() {
        return S3UploadKeyNameReBoShiPin;
    }

    public String getS3UploadKeyNameXiaoShiPin() {
        return S3UploadKeyNameXiaoShiPin;
    }

    public String getCognito_Region() {
        return Cognito_Region;
    }

}
