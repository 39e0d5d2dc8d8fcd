package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's playback listener (com.shuyu.gsyvideoplayer.listener). The app
 * only clears it (passes null), and the player stand-in has no decoder events to send, so it has
 * no methods.
 */
public interface VideoAllCallBack {
}
