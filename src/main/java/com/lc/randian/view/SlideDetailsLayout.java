/*
 * Stacks two children one screen height apart and moves both by the same translationY: 0 when
 * closed, minus the height when open. onInterceptTouchEvent decides when a vertical drag belongs
 * to this layout rather than to a child that can still scroll. onTouchEvent then follows the
 * finger, and on release slide animates to a state and reports any change. status is the state
 * that both touch methods read.
 */
package com.lc.randian.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两屏：第一个子 View 是商品页，第二个是图文详情。商品页滑到底再上拉打开详情，详情在顶部下拉关闭
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private Status status = Status.CLOSE;
    private OnSlideDetailsListener onSlideDetailsListener;
    private float downY;
    private int touchSlop;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener onSlideDetailsListener) {
        this.onSlideDetailsListener = onSlideDetailsListener;
    }

    public void smoothOpen(boolean smooth) {
        slide(Status.OPEN, smooth);
    }

    private void slide(final Status to, boolean smooth) {
        // The animation starts from the first child's current translation, so a release mid-drag
        // continues from where the finger stopped. A duration of 0 jumps straight to the target.
        ValueAnimator animator = ValueAnimator.ofFloat(getChildAt(0).getTranslationY(), to == Status.OPEN ? -getHeight() : 0);
        animator.setDuration(smooth ? 300 : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
        // status and the listener change when the animation starts, not when it ends. Sliding back
        // to the same state notifies nobody.
        if (status != to) {
            status = to;
            if (onSlideDetailsListener != null) {
                onSlideDetailsListener.onStatucChanged(to);
            }
        }
    }

    private void setOffset(float offset) {
        getChildAt(0).setTranslationY(offset);
        getChildAt(1).setTranslationY(offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, r - l, b - t);
        // Needs two children. The second is placed one full height below the first, outside this
        // layout's bounds, and comes into view only through translation.
        getChildAt(1).layout(0, b - t, r - l, 2 * (b - t));
    }

    /**
     * Returns true if this view or any visible descendant can still scroll in direction, where 1
     * is toward the end of the content and -1 toward its start.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (canScroll(((ViewGroup) view).getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // When closed, take an upward drag past touch slop only once the first page cannot
            // scroll further down. When open, take a downward drag only once the details page
            // cannot scroll further up.
            return status == Status.CLOSE ? dy < -touchSlop && !canScroll(getChildAt(0), 1) : dy > touchSlop && !canScroll(getChildAt(1), -1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // downY may have been set in onInterceptTouchEvent, when a child received the DOWN event,
        // so dy also counts the slop already travelled.
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is clamped to [-height, 0]. For example, with height 1000 and closed,
                // dy -300 gives -300 and dy +50 stays at 0.
                setOffset(Math.max(-getHeight(), Math.min(0, (status == Status.OPEN ? -getHeight() : 0) + dy)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 向另一屏拖过八分之一屏高就切换，否则回到原处
                if (status == Status.OPEN ? dy > getHeight() / 8 : dy < -getHeight() / 8) {
                    // Integer division gives a 125 px threshold at height 1000, so when open a
                    // drag of dy 130 closes and dy 100 springs back open.
                    slide(status == Status.OPEN ? Status.CLOSE : Status.OPEN, true);
                } else {
                    slide(status, true);
                }
                break;
        }
        return true;
    }
}
