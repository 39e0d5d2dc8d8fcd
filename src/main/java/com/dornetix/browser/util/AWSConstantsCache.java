/*
 * Stores and reads one AWSConfig in Hawk under a fixed key; while Hawk is not built, a put is
 * silently dropped and a read returns null.
 */
package com.dornetix.browser.util;

import com.dornetix.browser.bean.config.AWSConfig;
import com.orhanobut.hawk.Hawk;

/**
 * 缓存AWS配置信息
 */

public class AWSConstantsCache {
    private static final String AWS_CONFIG = "AWS_CONFIG";

    /**
     * 将AWSConfig保存到Hawk
     */
    public static void setAwsConfig(AWSConfig mAWSConfig) {
        if (Hawk.isBuilt()) {
            Hawk.put(AWS_CONFIG, mAWSConfig);
        }
    }

    /**
     * 取出AWSConfig从Hawk
     */
    public static AWSConfig getAwsConfig() {
        if (Hawk.isBuilt() && Hawk.contains(AWS_CONFIG)) {
            return Hawk.get(AWS_CONFIG);
        }
        return null;
    }
}
