package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval while auto-scroll is on, going back to the
 * first page after the last. A touch pauses the scrolling until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final int DEFAULT_INTERVAL = 1500;

    private long mInterval = DEFAULT_INTERVAL;
    private boolean mIsAutoScroll = false;
    private boolean mIsStoppedByTouch = false;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            schedule(mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Time between two page moves, in milliseconds.
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * Starts moving one page per interval; the first move comes one interval from now.
     */
    public void startAutoScroll() {
        mIsAutoScroll = true;
        schedule(mInterval);
    }

    public void stopAutoScroll() {
        mIsAutoScroll = false;
        removeCallbacks(mScrollTask);
    }

    private void schedule(long delay) {
        removeCallbacks(mScrollTask);
        if (mIsAutoScroll) {
            postDelayed(mScrollTask, delay);
        }
    }

    /**
     * Moves to the next page; from the last page it jumps back to the first without animation.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mIsAutoScroll) {
            mIsStoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mIsStoppedByTouch) {
            mIsStoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes what onDetachedFromWindow paused.
        schedule(mInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached pager keeps its auto-scroll flag but posts nothing until attached again.
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
