/*
 * Compound view that inflates a layout holding one TextView into itself and exposes that view
 * through getInfo and the styling setters; it also stores a goods id that callers set and read
 * back.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class SkuInfo extends RelativeLayout {
    /**
     * Held for callers; the view itself does not use it for display.
     */
    private int goodsId;
    private TextView info;
    public SkuInfo(Context context) {
        this(context, null);
    }

    public SkuInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_goodsinfo, this);
        info = (TextView)findViewById(R.id.info);
    }

    public TextView getInfo() {
        return info;
    }

    public void setText(String content) {
        // The content is parsed as HTML, so tags in it are rendered as formatting rather than
        // shown as text.
        info.setText(Html.fromHtml(content));
    }


    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int goodsId() {
        return goodsId;
    }

    public void setTextColor(@ColorInt int color) {
        info.setTextColor(color);
    }
    public void setBackGroundRes(@DrawableRes int resId) {
        info.setBackgroundResource(resId);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.setOnClickListener(v -> onClickListener.onClick());
    }

    interface OnClickListener {
        void onClick();
    }

}
