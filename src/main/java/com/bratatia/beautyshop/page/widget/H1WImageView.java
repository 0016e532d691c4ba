/*
 * ImageView whose height is tied to its width.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 宽度等于高度的ImageView
 */

public class H1WImageView extends AppCompatImageView{
    public H1WImageView(Context context) {
        super(context);
    }

    public H1WImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H1WImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height spec is ignored; both measured dimensions are set from the same width argument,
     * so the height follows the width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度等于高度 根据宽度的值确定宽高
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
