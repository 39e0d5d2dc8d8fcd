package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ArcLayout library's layout (com.ogaclejapan.arclayout), which the registry does
 * not serve: a ViewGroup that places its visible children, centred, at equal steps along an arc
 * around one corner. The radius is the largest that keeps every child inside the padded bounds.
 * It has no size of its own: give it a fixed size or match_parent.
 */
public class ArcLayout extends ViewGroup {

    private Arc mArc = Arc.BOTTOM_RIGHT;

    public ArcLayout(Context context) {
        super(context);
    }

    /**
     * The attributes are ignored here; the real ArcLayout reads its origin and radius from them.
     */
    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArc(Arc arc) {
        mArc = arc;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        int maxChildSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                count++;
                maxChildSize = Math.max(maxChildSize,
                        Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
            }
        }
        if (count == 0) {
            return;
        }

        // The arc's centre: the bottom-right corner inside the padding (BOTTOM_RIGHT is the only arc).
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = (r - l) - getPaddingRight();
        int bottom = (b - t) - getPaddingBottom();
        int centerX = right;
        int centerY = bottom;
        int radius = Math.max(0, Math.min(right - left, bottom - top) - maxChildSize / 2);

        // Each child takes an equal slice of the sweep and sits in the middle of it.
        float step = (float) mArc.sweepAngle / count;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            double angle = Math.toRadians(mArc.startAngle + step * (index + 0.5f));
            int x = centerX + (int) Math.round(radius * Math.cos(angle));
            int y = centerY + (int) Math.round(radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
            index++;
        }
    }
}
