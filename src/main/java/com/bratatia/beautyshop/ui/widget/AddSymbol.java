/*
 * RelativeLayout that inflates widget_add_symbol into itself; with only a Context constructor, it
 * is built from code.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bratatia.beautyshop.R;

public class AddSymbol extends RelativeLayout {
    public AddSymbol(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_add_symbol, this);
    }
}
