/*
 * Header row for the goods attribute list; it only inflates its layout, and GoodsAttrView.setData
 * adds one instance above the attribute rows.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bratatia.beautyshop.R;

public class GoodsAttrTitle extends RelativeLayout {

    public GoodsAttrTitle(Context context) {
        this(context, null);
    }

    public GoodsAttrTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsAttrTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_goods_attr_title, this);
    }
}
