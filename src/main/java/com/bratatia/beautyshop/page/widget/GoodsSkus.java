/*
 * Full SKU selector: inflates the standard layout, binding its label and chip group for the base
 * class. It reports a selection by posting a GoodsSku event with code 3, the selected goods id and
 * the hash code of the hosting Context. There is no row-wide click handler here, so only chip
 * clicks post.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.UIEvent;

public class GoodsSkus extends GoodsSkuBase {

    public GoodsSkus(Context context) {
        this(context, null);
    }

    public GoodsSkus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSkus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_goodsskus, this);
        mTitle = findViewById(R.id.label);
        mViewGroup = findViewById(R.id.autoViewGroup);
    }

    @Override
    protected void postGoodsId() {
        EventBusUtil.post(new UIEvent.GoodsSku(3, goodsId, getContext().hashCode()));
    }

}
