/*
 * Draws a line across the middle of a text view, over the rendered text, when
 * Macro.MARKET_PRICE_TIP_SHOW_LINE() is true. The paint is created in the constructor only if that
 * flag holds then, and onDraw checks the flag again before using it.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;

public class LineationTextView extends AppCompatTextView {

    private Paint mPaint;


    public LineationTextView(Context context) {
        this(context, null, 0);
    }

    public LineationTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineationTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    /**
     * Sets up a 1dp grey stroke; mPaint stays null when the flag is false, so onDraw relies on the
     * flag giving the same answer.
     */
    private void initPaint() {
        if(Macro.MARKET_PRICE_TIP_SHOW_LINE()) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(getResources().getColor(R.color.primary_grey_text));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(DeviceUtil.dp2px(getContext(), 1f));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(Macro.MARKET_PRICE_TIP_SHOW_LINE()) {
            // Called after super.onDraw so the line sits over the text; it runs from just left of
            // the view at mid-height to the right edge 2px lower.
            canvas.drawLine(-2, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight() / 2 + 2, mPaint);
        }
    }
}
