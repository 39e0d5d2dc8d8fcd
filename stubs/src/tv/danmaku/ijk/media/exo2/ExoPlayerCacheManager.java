package tv.danmaku.ijk.media.exo2;

/**
 * Stand-in for GSYVideoPlayer's Exo cache choice (tv.danmaku.ijk.media.exo2), which the registry
 * does not serve. Only its class is named (CacheFactory.setCacheManager); it caches nothing.
 */
public class ExoPlayerCacheManager {
}
