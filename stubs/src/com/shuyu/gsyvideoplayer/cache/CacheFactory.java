package com.shuyu.gsyvideoplayer.cache;

/**
 * Stand-in for GSYVideoPlayer's cache choice (com.shuyu.gsyvideoplayer.cache). The player
 * stand-in downloads nothing, so the chosen cache manager is only kept.
 */
public class CacheFactory {

    private static Class<?> sCacheManager;

    public static void setCacheManager(Class<?> cacheManager) {
        sCacheManager = cacheManager;
    }
}
