/*
 * Provides an invisible view that ties a TimerCounter listener to the view's lifetime: the
 * listener is registered when the view is attached to a window and unregistered when it is
 * detached. setTimeUpdateListener must be called before attachment for that listener to be the one
 * registered.
 */
package com.bratatia.beautyshop.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TimerFlag extends View {
    private TimerCounter.OnTimerUpdateListener mListener;

    public TimerFlag(Context context) {
        this(context, null, 0);
    }

    public TimerFlag(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerFlag(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zero width and height mean that, when the view is added without other layout parameters,
        // it takes no space in its parent.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TimerCounter.registerTimer(mListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TimerCounter.unRegisterTimer(mListener);
    }

    public void setTimeUpdateListener(TimerCounter.OnTimerUpdateListener listener) {
        mListener = listener;
    }
}
