package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's decoder choice (com.shuyu.gsyvideoplayer.player). The player
 * stand-in decodes nothing, so the chosen player manager is only kept.
 */
public class PlayerFactory {

    private static Class<?> sPlayManager;

    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }
}
