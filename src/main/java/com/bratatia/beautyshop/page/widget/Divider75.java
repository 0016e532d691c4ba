/*
 * Draws one full-screen-width line, xm_primary_divider_height thick, in the divider colour. The
 * view measures itself exactly that tall, so the line fills it from top to bottom.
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

public class Divider75 extends View {

    private float thick;
    private Paint paint;

    public Divider75(Context context) {
        this(context, null);
    }

    public Divider75(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Divider75(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Read once here; both the paint's stroke width and the measured height come from this
        // value.
        thick = context.getResources().getDimension(R.dimen.xm_primary_divider_height);
        int color = context.getResources().getColor(R.color.divider_line_color);
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(thick);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With the stroke centred at half its width, the line spans y 0 to thick.
        canvas.drawLine(0, thick / 2, DeviceUtil.getScreenWidth(getContext()), thick / 2, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The float thickness is truncated, so a 1.5 px dimension gives a 1 px tall view.
        setMeasuredDimension(widthMeasureSpec, (int) thick);
    }
}
