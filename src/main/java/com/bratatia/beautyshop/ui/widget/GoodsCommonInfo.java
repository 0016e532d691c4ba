/*
 * Shows one product spec inside a cart dialog: its image, prices, stock and sales counts, the gift
 * list and a line about any sale activity. The constructor inflates the layout and caches the
 * child views, and it adds a gift container to the tips area. setData then fills every view from
 * the proxy for the given goods_id and wires the close button to the dialog passed in. After
 * setData has run, getIvIcon and getStartLocation expose the product image and its position on
 * screen.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.ui.cart.AddCartDialog;
import com.bratatia.beautyshop.ui.goods.ActProxy;
import com.bratatia.beautyshop.ui.holder.GoodsHolder;
import com.bratatia.utils.PicassoTransformUtils;
import com.squareup.picasso.Picasso;

public class GoodsCommonInfo extends RelativeLayout {
    private ImageView mGoodsIcon;
    private ImageView mCancel;
    private TextView mGoodsPrice;
    private TextView mGoodsMarketPrice;
    private TextView mStorageSaleNum;
    private TextView mGoodAct;
    private ImageView mBonusIcon;
    //赠品信息
    private GoodsHolder.GiftContainer mGiftHolder;

    public GoodsCommonInfo(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout must be inflated into this view before the findViewById calls below.
        // Otherwise each lookup returns null.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_goods_common_info, this);

        mGoodsIcon = (ImageView) findViewById(R.id.goodsIcon);
        mCancel = (ImageView) findViewById(R.id.cancel_button);
        mGoodsPrice = (TextView) findViewById(R.id.goodsPrice);
        mGoodsMarketPrice = (TextView) findViewById(R.id.goods_market_price);
        mStorageSaleNum = (TextView) findViewById(R.id.storage_sale_num);
        mGoodAct = (TextView) findViewById(R.id.goodsAct);
        mBonusIcon = (ImageView) findViewById(R.id.bonus_icon);
        LinearLayout tips = (LinearLayout) findViewById(R.id.rl_gift_tips);
        // The gift container is created in code instead of coming from the layout, so it is
        // appended as the last child of the tips LinearLayout.
        mGiftHolder = new GoodsHolder.GiftContainer(getContext());
        tips.addView(mGiftHolder);
    }

    /**
     * Call this again whenever the selected spec changes. Every view's text and visibility is set
     * on each call, so nothing from the previous spec stays visible. The close button is re-bound
     * each time to the dialog given in this call.
     */
    public void setData(int goods_id, final ActProxy.GoodsDetailProxy proxy, final AddCartDialog dialog) {
        mCancel.setOnClickListener(v -> dialog.dismiss());

        // 具体规格的商品
        Goods.Summary goods = proxy.summary(goods_id);

        //设置图片
        Picasso.with(mGoodsIcon.getContext()).load(goods.image_url()).fit().transform(new PicassoTransformUtils.RecWithRoundSmall()).into(mGoodsIcon);
        //设置价格
        mGoodsPrice.setText(goods.isNormal() ? PriceUtil.getUnitPriceWithout(proxy.goods_price(goods.goods_id())) : PriceUtil.getUnitPrice(proxy.goods_price(goods.goods_id())));
        mGoodsMarketPrice.setText("专柜价" + "  " + PriceUtil.getUnitPriceWithout(goods.price()));
        // For example, storage 20 and salenum 5 produce "库存20件/已售5件".
        mStorageSaleNum.setText("库存" + goods.storage() + "件/" + "已售" + goods.salenum() + "件");
        //正品保障icon
        mBonusIcon.setVisibility(goods.isNormal() ? View.VISIBLE : View.GONE);
        //赠品注入
        mGiftHolder.bind(proxy, goods_id, 1, 1);

        //设置活动
        switch (goods.act_type()) {
            case 1:
                //该商品是抢购商品,与限时购区分开来，先拿活动id查groupbuy表，查出此商品的upper_limit是否为0，如果为0就没限购，若不为0，就是有限购
                Goods.Groupbuy groupbuy = proxy.groupbuy(goods.act_id());
                // For example, an upper_limit of 3 adds "限购3件", with the 3 wrapped by redText;
                // Html.fromHtml then turns that markup into styled text.
                int limitNum = groupbuy.upper_limit();
                mGoodAct.setVisibility(View.VISIBLE);
                if (limitNum == 0) {
                    //无限购,只显示该活动为抢购活动
                    mGoodAct.setText(Html.fromHtml("该规格参与" + FunctorHelper.redText("抢购特价") + "活动"));
                } else {
                    //有限购,显示商品为抢购特价活动，同时限购几件
                    mGoodAct.setText(Html.fromHtml("该规格参与" + FunctorHelper.redText("抢购特价") + "活动,限购" + FunctorHelper.redText(String.valueOf(limitNum)) + "件"));
                }
                break;
            // Type 2 needs no extra lookup, so unlike type 1 it never shows a purchase limit.
            case 2:
                //该商品是限时购商品
                mGoodAct.setVisibility(View.VISIBLE);
                mGoodAct.setText(Html.fromHtml("该规格参与" + FunctorHelper.redText("限时特价") + "活动"));
                break;
            default:
                //该商品不是抢购,不是限时购
                mGoodAct.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Picasso loads the image asynchronously. The drawable returned is whatever the icon holds at
     * call time, which may not yet be the product image.
     */
    public Drawable getIvIcon() {
        return mGoodsIcon.getDrawable();
    }

    /**
     * Returns {x, y}, the icon's top-left corner in window coordinates. The values are only
     * meaningful once the view has been laid out.
     */
    public int[] getStartLocation() {
        int[] start_location = new int[2];
        mGoodsIcon.getLocationInWindow(start_location);
        return start_location;
    }
}
