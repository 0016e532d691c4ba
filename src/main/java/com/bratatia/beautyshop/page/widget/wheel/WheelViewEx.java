/*
 * Wheel view that never paints shadows or a center highlight: each constructor turns shadows off
 * after the superclass setup, and drawCenterRect is overridden to draw nothing.
 */
package com.bratatia.beautyshop.page.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * @ClassName: WheelViewEx
 */
public class WheelViewEx extends WheelView {

    public WheelViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 不绘制阴影
        setDrawShadows(false);
    }

    public WheelViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawShadows(false);
    }

    public WheelViewEx(Context context) {
        super(context);
        setDrawShadows(false);
    }

    @Override
    public void setDrawShadows(boolean draw) {
        super.setDrawShadows(draw);
    }

    /**
     * Left empty so the selection band the base view would draw is skipped entirely.
     */
    @Override
    protected void drawCenterRect(Canvas canvas) {
    }

}
