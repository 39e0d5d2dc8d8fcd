package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GSYVideoPlayer's manager (com.shuyu.gsyvideoplayer), which the registry does not
 * serve. The players stand-in decodes nothing; this keeps the players that were prepared and not
 * yet released, so they can all be released at once.
 */
public class GSYVideoManager {

    private static final List<StandardGSYVideoPlayer> sPlayers = new ArrayList<>();

    /** Called by a player when it prepares a video. */
    public static void add(StandardGSYVideoPlayer player) {
        if (!sPlayers.contains(player)) {
            sPlayers.add(player);
        }
    }

    /** Called by a player when it is released. */
    public static void remove(StandardGSYVideoPlayer player) {
        sPlayers.remove(player);
    }

    /** Releases every player that was prepared and not yet released. */
    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(sPlayers)) {
            player.release();
        }
    }
}
