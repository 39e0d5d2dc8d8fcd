package com.dornetix.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The full-screen player of the swipe-through video pages. A page prepares its video while it is
 * off screen (startPrepareVideo) and plays it once shown (startPlayVideo); a double tap goes to the
 * listener set with setOnDoubleTapListener.
 */
public class DouYinVideoPlayer extends StandardGSYVideoPlayer {

    private final GestureDetector mGestureDetector;
    private GestureDetector.OnDoubleTapListener mOnDoubleTapListener;

    public DouYinVideoPlayer(Context context) {
        this(context, null);
    }

    public DouYinVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Keeps the rest of the gesture coming, so a second tap can be seen.
                return true;
            }
        });
    }

    /** Prepares the video set up with setUp, without playing it. */
    public void startPrepareVideo() {
        prepareVideo();
    }

    /** Plays the prepared (or paused) video; one not prepared yet is prepared first. */
    public void startPlayVideo() {
        // Other states, such as preparing or playing, are left unchanged, so a repeated call does
        // nothing.
        if (mCurrentState == CURRENT_STATE_PREPARED || mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
        } else if (mCurrentState == CURRENT_STATE_NORMAL) {
            startPlayLogic();
        }
    }

    /** Taps and double taps on the player go to listener; null stops them. */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mOnDoubleTapListener = listener;
        // The listener is also kept in a field so the touch methods can test for it.
        mGestureDetector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnDoubleTapListener != null) {
            // dispatchTouchEvent sees each event before any child control, so a double tap is
            // caught even when a control consumes the touch.
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With a listener the player takes the whole gesture, as the detector needs both taps.
        return mOnDoubleTapListener != null || super.onTouchEvent(ev);
    }
}
