/*
 * Renders two translucent sine waves into a bitmap once per size change, then draws that bitmap
 * through a shader whose matrix is updated on every draw. createShader computes the base wave from
 * the view size: one full period across the width, amplitude 5% of the height, and waterline at
 * half height. It fills everything above each curve. onDraw scales and translates the shader from
 * the amplitude, water-level and shift ratios, so animating those setters moves the waves without
 * rebuilding the bitmap. Nothing is drawn until the view has a positive size and setShowWave(true)
 * has been called.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class HeaderWaveView extends View {
    /**
     * Colors used by createShader when setWaveColor has not been called.
     */
    public static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#40b7d28d");
    public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#80b7d28d");

    /**
     * Baseline ratios baked into the bitmap; onDraw divides the current ratios by these, so at
     * defaults the shader scale is 1 (amplitude ratio 0.1 gives a vertical scale of 2).
     */
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;
    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;

    private Paint mViewPaint;
    private BitmapShader mWaveShader;
    private Matrix mShaderMatrix;
    /**
     * Set by createShader from the view size and zero before the first positive-size change; for
     * width 360 the frequency is 2π/360 per pixel, so one period spans the width.
     */
    private double mDefaultAngularFrequency;
    private float mDefaultAmplitude;
    private float mDefaultWaterLevel;
    private float mDefaultWaveLength;
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float mWaveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;
    private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;
    private int mBehindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;
    private int mFrontWaveColor = DEFAULT_FRONT_WAVE_COLOR;

    /**
     * Gates onDraw; setShowWave does not invalidate, so a redraw must be triggered separately.
     */
    private boolean mShowWave;

    public HeaderWaveView(Context context) {
        super(context);
        init();
    }

    public HeaderWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mShaderMatrix = new Matrix();
        mViewPaint = new Paint();
        mViewPaint.setAntiAlias(true);
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    /**
     * Invalidates only on an actual change, so repeated animation frames with the same value cost
     * nothing.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    /**
     * The phase is shift*width*(2π/width) = 2π*shift; with height 200, level 0.5, amplitude ratio
     * 0.05 and shift 0.25 this gives 100 + 10*sin(π/2) = 110. Before the first size change the
     * amplitude is 0 and it returns height*level.
     */
    public float getSinHeight() {
        return (float) (getHeight() * mWaterLevelRatio + mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO * mDefaultAmplitude * Math.sin(
                mWaveShiftRatio * getWidth() * mDefaultAngularFrequency));

    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (mAmplitudeRatio != amplitudeRatio) {
            mAmplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public boolean isShowWave() {
        return mShowWave;
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
    }

    /**
     * The colors are read only in createShader, so new colors appear only after the next size
     * change rebuilds the bitmap.
     */
    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // Bitmap.createBitmap rejects zero dimensions, so the shader is built only for a real
        // size.
        if (width > 0 && height > 0) {
            createShader();
        }
    }

    private void createShader() {
        mDefaultAngularFrequency = 2.0f * Math.PI / getWidth();
        mDefaultAmplitude = getHeight() * DEFAULT_AMPLITUDE_RATIO;
        mDefaultWaterLevel = getHeight() * DEFAULT_WATER_LEVEL_RATIO;
        mDefaultWaveLength = getWidth();

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        // Draw default waves into the bitmap
        // y=Asin(wx+b)+h
        wavePaint.setAntiAlias(true);

        wavePaint.setColor(mFrontWaveColor);
        // Uses width + 1 columns so column x = width is drawn too; the stored y values are reused
        // below with a wrapping index.
        final int wavePathWidth = getWidth() + 1;
        final int wavePathHeight = getHeight();
        float[] yPosition = new float[wavePathWidth];
        wavePaint.setColor(mBehindWaveColor);
        // Back wave: each column gets a vertical line from the curve up to just above the top
        // edge, filling the area above the curve, and its y is kept for the front wave.
        for (int beginX = 0; beginX < wavePathWidth; beginX++) {
            double wx = beginX * mDefaultAngularFrequency;
            float beginY = (float) (mDefaultWaterLevel + mDefaultAmplitude * Math.sin(wx));
            canvas.drawLine(beginX, beginY, beginX, -1, wavePaint);
            yPosition[beginX] = beginY;
        }

        wavePaint.setColor(mFrontWaveColor);
        // The front wave reuses the stored curve shifted by a quarter wavelength; for width 360,
        // offsetX is 90, column 0 reads yPosition[90] and column 300 reads yPosition[390 % 361] =
        // yPosition[29].
        int offsetX = (int) (mDefaultWaveLength / 4);
        for (int beginX = 0; beginX < wavePathWidth; beginX++) {
            canvas.drawLine(beginX, yPosition[(beginX + offsetX) % wavePathWidth], beginX, -1, wavePaint);
        }

        // REPEAT horizontally lets the shift translation scroll the wave seamlessly, while CLAMP
        // extends the edge rows vertically.
        mWaveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        mViewPaint.setShader(mWaveShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShowWave && mWaveShader != null) {
            // Restores the shader that the else branch clears while the waves are hidden.
            if (mViewPaint.getShader() == null) {
                mViewPaint.setShader(mWaveShader);
            }
            // The pivot is the baked waterline, so changing amplitude or wave length stretches the
            // wave around it without moving the waterline.
            mShaderMatrix.setScale(mWaveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO, mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO, 0, mDefaultWaterLevel);
            // The vertical offset moves the baked half-height waterline to level*height; with
            // height 200 and level 0.7 it is (0.5 - 0.3)*200 = 40, putting the line at y = 140.
            mShaderMatrix.postTranslate(mWaveShiftRatio * getWidth(), (DEFAULT_WATER_LEVEL_RATIO - (1 - mWaterLevelRatio)) * getHeight());
            mWaveShader.setLocalMatrix(mShaderMatrix);

            canvas.drawRect(0, 0, getWidth(), getHeight(), mViewPaint);
        } else {
            // When hidden, nothing is drawn and the shader is detached until the waves are shown
            // again.
            mViewPaint.setShader(null);
        }
    }
}
