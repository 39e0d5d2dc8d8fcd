// Stand-in for EasyRefreshLayout (com.ajguan.library.EasyRefreshLayout), written from this
// project's callers only.
package com.ajguan.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh and load-more around one content child (from the layout XML). Pulling down
 * while the content is at its top slides the content down and shows the refresh header above it;
 * letting go once the whole header shows refreshes. In LoadModel.COMMON_MODEL, scrolling a
 * RecyclerView content down to its bottom loads more, with the load-more view shown over the
 * bottom edge.
 */
public class EasyRefreshLayout extends ViewGroup {

    /**
     * Called when the user asks to refresh or the content reaches its bottom.
     */
    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    /** The content follows the finger at half its speed. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MILLIS = 250;

    private final int mTouchSlop;
    private final List<EasyEvent> mEvents = new ArrayList<>();
    private View mHeaderView;
    private IRefreshHeader mHeader;
    private View mLoadMoreView;
    private ILoadMoreView mLoadMore;
    private boolean mEnablePullToRefresh = true;
    private LoadModel mLoadMoreModel = LoadModel.COMMON_MODEL;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    /** How far the content is slid down, in px. */
    private int mOffset;
    private ValueAnimator mAnimator;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mLoadMoreModel == LoadModel.COMMON_MODEL && dy > 0 && !mLoadingMore && !mRefreshing
                    && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    /** The content the scroll listener is on, when the content is a RecyclerView. */
    private RecyclerView mScrollTarget;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addEasyEvent(EasyEvent event) {
        mEvents.add(event);
    }

    public void setEnablePullToRefresh(boolean enable) {
        mEnablePullToRefresh = enable;
    }

    public void setLoadMoreModel(LoadModel model) {
        mLoadMoreModel = model;
    }

    /**
     * header must implement IRefreshHeader. It replaces the previous header.
     */
    public void setRefreshHeadView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeader = (IRefreshHeader) header;
        mHeaderView = header;
        addView(header);
    }

    /**
     * view must implement ILoadMoreView. It replaces the previous one and shows only while
     * loading.
     */
    public void setLoadMoreView(View view) {
        if (mLoadMoreView != null) {
            removeView(mLoadMoreView);
        }
        mLoadMore = (ILoadMoreView) view;
        mLoadMoreView = view;
        view.setVisibility(View.GONE);
        addView(view);
    }

    /**
     * Ends a refresh: the header is told and slides away. Does nothing when not refreshing.
     */
    public void refreshComplete() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeader.complete();
        animateOffsetTo(0);
    }

    /**
     * Ends loading more and hides the load-more view. Does nothing when not loading.
     */
    public void loadMoreComplete() {
        if (!mLoadingMore) {
            return;
        }
        mLoadingMore = false;
        if (mLoadMoreView != null) {
            mLoadMore.complete();
            mLoadMoreView.setVisibility(View.GONE);
        }
    }

    private void startLoadMore() {
        mLoadingMore = true;
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mLoadMore.loading();
        }
        for (EasyEvent event : mEvents) {
            event.onLoadMore();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeader.refreshing();
        animateOffsetTo(mHeaderView.getMeasuredHeight());
        for (EasyEvent event : mEvents) {
            event.onRefreshing();
        }
    }

    /**
     * The single child that is neither the header nor the load-more view.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mLoadMoreView) {
                return child;
            }
        }
        return null;
    }

    private void setOffset(int offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeaderView.setTranslationY(offset);
    }

    private void animateOffsetTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(ANIMATION_MILLIS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    // ---------------------------------------------------------------- touch

    private boolean canPull() {
        View content = getContentView();
        // No pull starts until setRefreshHeadView has been called. The library itself supplies a
        // default refresh header.
        return mEnablePullToRefresh && mHeaderView != null && content != null && !mRefreshing
                && !content.canScrollVertically(-1);
    }

    /**
     * Starts dragging once the finger has gone down (more than sideways) past the touch slop.
     */
    private void checkDragStart(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (!mDragging && dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && canPull()) {
            mDragging = true;
            mDownY = ev.getY();
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch; keep it while a pull is possible.
                mDownX = ev.getX();
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (mDragging) {
                    int offset = (int) Math.max(0, (ev.getY() - mDownY) * DRAG_RATE);
                    setOffset(offset);
                    mHeader.pull(offset, mHeaderView.getMeasuredHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= mHeaderView.getMeasuredHeight()) {
                        startRefresh();
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
            default:
                return mDragging;
        }
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child == mLoadMoreView) {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            } else {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                // Just above the top edge; the pull offset slides it in.
                child.layout(left, top - child.getMeasuredHeight(), right, top);
            } else if (child == mLoadMoreView) {
                child.layout(left, bottom - child.getMeasuredHeight(), right, bottom);
            } else {
                child.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View content = getContentView();
        if (content instanceof RecyclerView) {
            mScrollTarget = (RecyclerView) content;
            mScrollTarget.addOnScrollListener(mScrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScrollTarget != null) {
            mScrollTarget.removeOnScrollListener(mScrollListener);
            mScrollTarget = null;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
