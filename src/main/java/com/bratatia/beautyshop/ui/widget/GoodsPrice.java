/*
 * Header block for a product's name, slogan, prices, stock and sales line, and an icon. Nothing is
 * filled at construction; bind reads one goods summary and the proxy's price for the given
 * goods_id and writes every view. Calling bind again with another id overwrites all of the values.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.ui.goods.ActProxy;

public class GoodsPrice extends RelativeLayout {
    private TextView goodsLabel;
    private TextView goodsPromotionPrice;
    private TextView goodsMarketPrice;
    private TextView goodsJingle;   //广告
    private TextView goodsStorageNum;//商品库存信息
    private ImageView mBonusIcon;

    public GoodsPrice(Context context) {
        this(context, null);
    }

    public GoodsPrice(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsPrice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_goodsprice, this);

        goodsLabel = (TextView)findViewById(R.id.goodsLabel);
        goodsPromotionPrice = (TextView)findViewById(R.id.goodsPromotionPrice);
        goodsMarketPrice = (TextView)findViewById(R.id.goodsPrice);
        goodsJingle = (TextView)findViewById(R.id.tv_goods_jingle);
        goodsStorageNum = (TextView)findViewById(R.id.storage_sale_num);
        mBonusIcon = (ImageView) findViewById(R.id.bonus_icon);
    }

    /**
     * Call this only after construction, since the views are looked up in init. The summary is
     * fetched once and reused for all the fields below.
     */
    public void bind(final ActProxy.GoodsDetailProxy proxy, int goods_id) {
        Goods.Summary goods = proxy.summary(goods_id);

        goodsLabel.setText(goods.name());
        goodsJingle.setText(goods.jingle());
        // The headline price comes from the proxy for this goods_id, while the market price below
        // comes from the summary's own price().
        double goods_price = proxy.goods_price(goods_id);
        // Normal goods use getUnitPriceWithout and the others use getUnitPrice, the same rule
        // GoodsCommonInfo follows.
        goodsPromotionPrice.setText(goods.isNormal() ? PriceUtil.getUnitPriceWithout(goods_price) : PriceUtil.getUnitPrice(goods_price));
        goodsMarketPrice.setText("专柜价" + "  " + PriceUtil.getUnitPriceWithout(goods.price()));
        // For example, storage 8 and salenum 120 produce "库存8件/已售120件".
        goodsStorageNum.setText("库存" + goods.storage() + "件/已售"+ goods.salenum()  + "件");
        // Visibility is set in both cases, so rebinding from a normal item to another kind hides
        // the icon again.
        mBonusIcon.setVisibility(goods.isNormal() ? View.VISIBLE : View.GONE);
    }

}
