/*
 * Row with a purchase label and a ModifyNumber quantity control. The quantity starts at "1", and
 * callers read or change both parts through the getters.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class GoodsNumber extends RelativeLayout {
    private TextView buyLabel;
    private ModifyNumber goodsNumber;

    public GoodsNumber(Context context) {
        // The shorter constructors chain to the three-argument one, so init runs exactly once.
        this(context, null);
    }

    public GoodsNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_goodsnumber, this);

        buyLabel = (TextView)findViewById(R.id.buyLabel);
        goodsNumber = (ModifyNumber) findViewById(R.id.mofify_num);
        // The quantity field starts at "1" on every construction. Set it again afterwards to show
        // another amount.
        goodsNumber.getEditText().setText("1");
    }

    public TextView getBuyLabel() {
        return buyLabel;
    }

    public ModifyNumber getGoodsNumber() {
        return goodsNumber;
    }
}
