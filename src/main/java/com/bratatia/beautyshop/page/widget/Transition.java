package com.bratatia.beautyshop.page.widget;

import android.graphics.RectF;
import android.view.animation.Interpolator;

/**
 * One pan-and-zoom step: the viewport rectangle moves from a source to a destination rectangle
 * over a duration, following an interpolator. Made by a {@link TransitionGenerator}.
 */
public class Transition {
    private final RectF mSrcRect;
    private final RectF mDstRect;
    private final RectF mCurrentRect = new RectF();
    private final long mDuration;
    private final Interpolator mInterpolator;

    public Transition(RectF srcRect, RectF dstRect, long duration, Interpolator interpolator) {
        mSrcRect = srcRect;
        mDstRect = dstRect;
        mDuration = duration;
        mInterpolator = interpolator;
    }

    public RectF getSourceRect() {
        return mSrcRect;
    }

    public RectF getDestinyRect() {
        return mDstRect;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * The rectangle reached after elapsedTime ms; times past the duration give the destination.
     */
    public RectF getInterpolatedRect(long elapsedTime) {
        float fraction = Math.min((float) elapsedTime / mDuration, 1f);
        float f = mInterpolator.getInterpolation(fraction);
        mCurrentRect.set(
                mSrcRect.left + (mDstRect.left - mSrcRect.left) * f,
                mSrcRect.top + (mDstRect.top - mSrcRect.top) * f,
                mSrcRect.right + (mDstRect.right - mSrcRect.right) * f,
                mSrcRect.bottom + (mDstRect.bottom - mSrcRect.bottom) * f);
        return mCurrentRect;
    }
}
