package com.dornetix.browser.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that scrolls by itself once start() is called: a small step every frame, back to
 * the first item when the end is reached. It stops while detached from the window.
 */
public class AutoPollRecyclerView extends RecyclerView {

    /** Pixels per step and time between steps (ms). */
    private static final int STEP = 2;
    /**
     * 2 px every 16 ms is about 62 steps a second, about 125 px a second.
     */
    private static final long INTERVAL = 16;

    private boolean mRunning;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            // A task already queued stops here once mRunning is false.
            if (!mRunning) {
                return;
            }
            if (canScrollHorizontally(1) || canScrollVertically(1)) {
                // Both axes get the step; the layout manager scrolls only the ones it can.
                scrollBy(STEP, STEP);
            } else if (canScrollHorizontally(-1) || canScrollVertically(-1)) {
                // At the end it jumps back to the first item. Content that cannot scroll either
                // way stays put while the task keeps running.
                scrollToPosition(0);
            }
            // Reposts itself, so a single queued task keeps the scroll going.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts scrolling; calling it again restarts the one task rather than adding another. */
    public void start() {
        removeCallbacks(mPollTask);
        mRunning = true;
        postDelayed(mPollTask, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending task goes with the window, but mRunning stays set so a reattach resumes.
        removeCallbacks(mPollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            // Removed first so that a reattach never queues a second task.
            removeCallbacks(mPollTask);
            postDelayed(mPollTask, INTERVAL);
        }
    }
}
