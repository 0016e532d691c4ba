/*
 * Compact SKU row that inflates the short layout and hands its forward arrow image to the chip
 * group. It also makes the whole row clickable to post the current selection. A selection goes out
 * on the event bus as a GoodsSku event with code 4, the selected goods id and the hash code of the
 * hosting Context.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.UIEvent;

public class GoodsSkuShort extends GoodsSkuBase {

    public GoodsSkuShort(Context context) {
        this(context, null);
    }

    public GoodsSkuShort(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSkuShort(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_goodsskus_short, this);
        mTitle = findViewById(R.id.label);
        // The layout's autoViewGroup must be an AutoViewGroupShort, because of the cast below.
        mViewGroup = findViewById(R.id.autoViewGroup);
        ImageView iv = findViewById(R.id.iv_forward);
        findViewById(R.id.rl_click).setOnClickListener(v -> postGoodsId());
        ((AutoViewGroupShort) mViewGroup).setImageView(iv);
    }

    @Override
    protected void postGoodsId() {
        EventBusUtil.post(new UIEvent.GoodsSku(4, goodsId, getContext().hashCode()));
    }
}
