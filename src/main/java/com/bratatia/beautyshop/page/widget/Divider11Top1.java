/*
 * Draws a two-layer horizontal divider: a band of primary_space_height in one colour and, over its
 * top edge, a thinner line of xm_primary_divider_height in the divider colour. Both thicknesses
 * are read once when the view is built. onMeasure sets the height to their sum, so the band and
 * the line both start at y 0 and the bottom topThick pixels of the view are left undrawn.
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

public class Divider11Top1 extends View {
    private Paint paint;
    /**
     * Thickness of the wider band, which is drawn first so the thinner line can cover its top
     * edge.
     */
    private float bottomThick;
    private float topThick;

    public Divider11Top1(Context context) {
        this(context, null);
    }

    public Divider11Top1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Divider11Top1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        bottomThick = getContext().getResources().getDimension(R.dimen.primary_space_height);
        topThick = getContext().getResources().getDimension(R.dimen.xm_primary_divider_height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画下面灰色
        int color = getContext().getResources().getColor(R.color.primary_grey_background);
        paint.setColor(color);

        paint.setStrokeWidth(bottomThick);
        // A stroke is centred on its path, so placing the line at half its width makes the band
        // cover y 0 to bottomThick. It runs to the screen width, not the view width.
        canvas.drawLine(0, bottomThick / 2, DeviceUtil.getScreenWidth(getContext()), bottomThick / 2, paint);

        //画上面灰色线
        int color1 = getContext().getResources().getColor(R.color.divider_line_color);
        paint.setStrokeWidth(topThick);
        paint.setColor(color1);
        canvas.drawLine(0, topThick / 2, DeviceUtil.getScreenWidth(getContext()), topThick / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = (int) (topThick + bottomThick);
        setMeasuredDimension(widthMeasureSpec, measuredHeight);
    }
}
