package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's orientation helper (com.shuyu.gsyvideoplayer.utils). It follows
 * no sensor: the player's fullscreen button turns the activity to landscape and, pressed again,
 * back to portrait, until releaseListener.
 */
public class OrientationUtils {

    private final Activity mActivity;
    private final StandardGSYVideoPlayer mPlayer;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
        mPlayer = player;
        // The real OrientationUtils sets no listener here; apps call its resolveByClick from their
        // own.
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScreenType = mScreenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                mActivity.setRequestedOrientation(mScreenType);
            }
        });
    }

    /** SCREEN_ORIENTATION_LANDSCAPE while in fullscreen, otherwise SCREEN_ORIENTATION_PORTRAIT. */
    public int getScreenType() {
        return mScreenType;
    }

    /** Stops handling the fullscreen button. */
    public void releaseListener() {
        mPlayer.getFullscreenButton().setOnClickListener(null);
    }
}
