// Stand-in for Amazon Cognito, the sign-in service that hands the app the AWS credentials of its
// S3 upload (util/AWSUtil). Nothing signs in: it hands out one fixed key pair, the pair that the
// S3 stand-in of stubs/backend accepts (that server checks the access key, not the signature).
package com.amazonaws.auth;

/**
 * Credentials provider with one fixed key pair; refresh has nothing to renew.
 */
public class CognitoStandInCredentialsProvider implements AWSCredentialsProvider {

    public static final String ACCESS_KEY = "STANDINACCESSKEY";
    private static final String SECRET_KEY = "stand-in-secret-key";

    @Override
    public AWSCredentials getCredentials() {
        return new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY);
    }

    @Override
    public void refresh() {
    }
}
