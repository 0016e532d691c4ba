/*
 * Draws a red discount badge as a horizontal row: a bold discount figure, the small "折" mark, a
 * thin vertical red rule and a second text, all inside a rounded red outline. The outline's
 * rectangle is recomputed in onMeasure and stroked in onDraw. The three setters change only the
 * texts.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DiscountView extends LinearLayout {
    private TextView mDiscountStr;
    private TextView tvDis;
    /**
     * Outline bounds, inset by half the stroke so the line stays inside the view.
     */
    private RectF rectF = new RectF();
    /**
     * Stroke width in pixels. The same width is used for the outline and the vertical rule.
     */
    private final int strokeWidth;
    private Paint paint = new Paint();
    private static final int color = Color.RED;
    private final int gap;
    private TextView tvDiscountNum;

    public DiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rounds to the nearest pixel. At density 2, 0.7 dp gives (int)(1.4 + 0.5) = 1 px.
        strokeWidth = dpi2px(0.7f);
        gap = dpi2px(5);
        init();
    }

    public DiscountView(Context context) {
        this(context, null);
    }

    public DiscountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Setting a background, even a transparent one, makes the layout run onDraw, which paints
        // the outline.
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        tvDiscountNum = new TextView(getContext());
        mDiscountStr = new TextView(getContext());
        tvDis = new TextView(getContext());

        tvDiscountNum.setTextColor(color);
        tvDiscountNum.setTextSize(14);
        tvDiscountNum.setPadding(gap, 0, 0, 0);
        tvDiscountNum.getPaint().setFakeBoldText(true);

        // -2 is WRAP_CONTENT. The rule below uses -1, MATCH_PARENT, so it spans the row's height.
        addView(tvDiscountNum, new LayoutParams(-2, -2));

        mDiscountStr.setTextColor(color);
        mDiscountStr.setTextSize(10);
        mDiscountStr.setText("折");
        mDiscountStr.setPadding(0, 0, gap, 0);
        addView(mDiscountStr, new LayoutParams(-2, -2));

        View view = new View(getContext());
        view.setBackgroundColor(color);
        addView(view, new LayoutParams(strokeWidth, -1));

        tvDis.setTextSize(10);
        tvDis.setTextColor(color);
        tvDis.setPadding(gap, 0, gap, 0);
        addView(tvDis, new LayoutParams(-2, -2));

        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setNum(String text) {
        tvDiscountNum.setText(text);
    }

    public void setDiscountStrVisiable(boolean show) {
        // Empties the text instead of hiding the view, so its right padding still leaves a gap.
        mDiscountStr.setText(show ? "折" : "");
    }

    public void setDis(  String text) {
        tvDis.setText(text);
    }

    protected void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
        // Integer division. With a 1 px stroke the inset is 0, and with 3 px it is 1.
        rectF.set(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Corner radius is 2 dp, converted on every draw.
        canvas.drawRoundRect(rectF, dpi2px(2), dpi2px(2), paint);
    }

    int dpi2px(float dpi) {
        Resources res = getContext().getResources();
        final float scale = res.getDisplayMetrics().density;
        return (int) (dpi * scale + 0.5f);
    }
}
