/*
 * Compound view holding a label, a detail text and a divider line, inflated from its layout.
 * Callers reach the two text views through the getters and set their content directly.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class GoodsInfoDetail extends RelativeLayout {
    private TextView goodsDetail;
    private TextView goodsLabel;
    private ImageView line;

    public GoodsInfoDetail(Context context) {
        super(context);
        // All three constructors end in init, so the layout is inflated once whichever constructor
        // the inflater or the code uses.
        init(null, 0);
    }

    public GoodsInfoDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GoodsInfoDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_goodsinfodetail, this);

        goodsDetail = (TextView) findViewById(R.id.goodsDetail);
        goodsLabel = (TextView) findViewById(R.id.goodsLabel);
        line = (ImageView) findViewById(R.id.line);
    }

    public TextView getGoodsDetail() {
        return goodsDetail;
    }

    /**
     * Replaces only the reference that getGoodsDetail returns. The view hierarchy is not changed,
     * so the inflated TextView stays on screen.
     */
    public void setGoodsDetail(TextView goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public TextView getGoodsLabel() {
        return goodsLabel;
    }

    /**
     * As with setGoodsDetail, only the stored reference changes and the layout is left as it was.
     */
    public void setGoodsLabel(TextView goodsLabel) {
        this.goodsLabel = goodsLabel;
    }
}
