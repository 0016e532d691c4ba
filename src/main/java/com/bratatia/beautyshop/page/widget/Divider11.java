/*
 * Draws a horizontal grey bar whose thickness comes from a dimension resource. onMeasure fixes the
 * view's height to that thickness, and onDraw strokes one line the full screen width along its
 * middle.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;

public class Divider11 extends View {
    private float thick;
    private Paint paint;

    public Divider11(Context context) {
        this(context, null);
    }


    public Divider11(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Divider11(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Resource dimensions are in pixels. The same value is both the stroke width and the view
        // height.
        thick = context.getResources().getDimension(R.dimen.primary_space_height);
        int color = context.getResources().getColor(R.color.primary_grey_background);

        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(thick);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centered on its path, so drawing at half the thickness fills the view from
        // top to bottom.
        float y = thick / 2;
        // The line spans the device screen width, not the view's own width.
        canvas.drawLine(0, y, DeviceUtil.getScreenWidth(getContext()), y, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thickness truncated to int. Layout height settings have no effect on
        // it.
        setMeasuredDimension(widthMeasureSpec, (int) thick);
    }
}
