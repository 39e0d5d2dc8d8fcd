package tv.danmaku.ijk.media.exo2;

/**
 * Stand-in for GSYVideoPlayer's Exo decoder choice (tv.danmaku.ijk.media.exo2), which the registry
 * does not serve. Only its class is named (PlayerFactory.setPlayManager); it decodes nothing.
 */
public class Exo2PlayerManager {
}
