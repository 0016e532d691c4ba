/*
 * Draws the same single divider line as a full-width divider, but it starts primary_margin_16 in
 * from the left and still runs to the screen width, leaving that left stretch empty. The view
 * measures itself as tall as the line.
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

public class Divider75Margin16 extends View {

    private float thick;
    private Paint paint;

    public Divider75Margin16(Context context) {
        this(context, null);
    }

    public Divider75Margin16(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Divider75Margin16(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        thick = context.getResources().getDimension(R.dimen.xm_primary_divider_height);
        int color = context.getResources().getColor(R.color.divider_line_color);
        paint = new Paint();
        paint.setColor(color);
        // No paint style is set here; drawLine always strokes, so only the stroke width sets the
        // line's thickness.
        paint.setStrokeWidth(thick);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The left inset is read from resources on every draw. The y of thick / 2 centres the
        // stroke so it covers y 0 to thick.
        canvas.drawLine(getContext().getResources().getDimension(R.dimen.primary_margin_16), thick / 2, DeviceUtil.getScreenWidth(getContext()), thick / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the truncated thickness, so it matches the line exactly only when the
        // dimension is a whole number of pixels.
        setMeasuredDimension(widthMeasureSpec, (int ) thick);
    }
}
