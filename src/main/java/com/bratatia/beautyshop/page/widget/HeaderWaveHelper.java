package com.bratatia.beautyshop.page.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Animates a HeaderWaveView (waves flowing sideways, the amplitude slowly swelling and easing) and
 * lets the head view ride the wave: it is moved up and down by the wave height at the current
 * shift.
 */
public class HeaderWaveHelper {
    private static final long SHIFT_DURATION = 2000;
    private static final long AMPLITUDE_DURATION = 5000;
    private static final float WATER_LEVEL = 0.5f;
    private static final float AMPLITUDE_MIN = 0.03f;
    private static final float AMPLITUDE_MAX = 0.06f;

    private final HeaderWaveView mWaveView;
    private final View mHeadView;
    private AnimatorSet mAnimatorSet;

    public HeaderWaveHelper(HeaderWaveView waveView, int behindColor, int frontColor, View headView) {
        mWaveView = waveView;
        mHeadView = headView;
        mWaveView.setWaveColor(behindColor, frontColor);
        mWaveView.setWaterLevelRatio(WATER_LEVEL);
    }

    /**
     * Starts (or restarts) the animation and shows the waves.
     */
    public void start() {
        cancel();
        mWaveView.setShowWave(true);

        ValueAnimator shift = ValueAnimator.ofFloat(0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setRepeatMode(ValueAnimator.RESTART);
        shift.setDuration(SHIFT_DURATION);
        shift.setInterpolator(new LinearInterpolator());
        shift.addUpdateListener(animation -> {
            mWaveView.setWaveShiftRatio((float) animation.getAnimatedValue());
            followWave();
        });

        ValueAnimator amplitude = ValueAnimator.ofFloat(AMPLITUDE_MIN, AMPLITUDE_MAX);
        amplitude.setRepeatCount(ValueAnimator.INFINITE);
        amplitude.setRepeatMode(ValueAnimator.REVERSE);
        amplitude.setDuration(AMPLITUDE_DURATION);
        amplitude.addUpdateListener(animation ->
                mWaveView.setAmplitudeRatio((float) animation.getAnimatedValue()));

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(shift, amplitude);
        mAnimatorSet.start();
    }

    /**
     * Stops the animation where it is; the head view keeps its last offset.
     */
    public void cancel() {
        if (mAnimatorSet != null) {
            Animator set = mAnimatorSet;
            mAnimatorSet = null;
            set.cancel();
        }
    }

    /**
     * Moves the head view by how far the wave at the current shift is above or below the water
     * line.
     */
    private void followWave() {
        if (mHeadView == null || mWaveView.getHeight() == 0) {
            return;
        }
        float waterLine = mWaveView.getHeight() * mWaveView.getWaterLevelRatio();
        mHeadView.setTranslationY(mWaveView.getSinHeight() - waterLine);
    }
}
