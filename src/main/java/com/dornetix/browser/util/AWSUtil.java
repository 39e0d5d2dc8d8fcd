package com.dornetix.browser.util;

import android.content.Context;

import com.amazonaws.auth.CognitoStandInCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.dornetix.browser.api.ApiServiceFactory;

/**
 * S3 上传工具
 */
public class AWSUtil {

    /**
     * A TransferUtility on an S3 client for the bucket region of AWSConstants. When the
     * browser.backend property is set, the client writes to that server instead of AWS, with
     * path-style addresses (host/bucket/key).
     */
    public static TransferUtility getTransferUtility(Context context) {
        // A new client and TransferUtility are built on every call, with nothing cached between
        // calls.
        AmazonS3Client s3 = new AmazonS3Client(new CognitoStandInCredentialsProvider());
        // The region comes before the endpoint because setRegion also resets the endpoint, and the
        // custom endpoint below must win.
        s3.setRegion(Region.getRegion(AWSConstants.getBucketRegion()));
        if (ApiServiceFactory.HOST_BACKEND != null) {
            s3.setEndpoint(ApiServiceFactory.HOST_BACKEND);
            // Path style keeps the request host as the backend's own host, not bucket.host.
            s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return TransferUtility.builder()
                .s3Client(s3)
                .context(context.getApplicationContext())
                .build();
    }
}
