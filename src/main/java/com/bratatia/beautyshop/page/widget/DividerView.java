/*
 * A plain view filled with primary_grey_background that gives itself match-parent width and 7 dp
 * height in its constructor. Added to a parent without layout params, it shows as a full-width
 * grey strip.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;

public class DividerView extends View{

    public DividerView(Context context) {
        this(context, null, 0);
    }

    public DividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setBackgroundColor(getResources().getColor(R.color.primary_grey_background));
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(getContext(), 7.0F));
        this.setLayoutParams(param);
    }
}
