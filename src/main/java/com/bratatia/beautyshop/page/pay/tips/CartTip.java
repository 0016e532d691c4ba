/*
 * Cart variant: adds no freight row. It appends the cart discount text as a reduce row with an
 * empty amount when that text is non-empty, then a bold cash row with the amount payable without
 * freight.
 */
package com.bratatia.beautyshop.page.pay.tips;

import android.text.TextUtils;

import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;

class CartTip extends BaseTip {
    @Override
    protected void freight() {

    }

    @Override
    protected void total() {//购物车不展示运费
        tips().add(new PriceDetail(PriceUI.PRICE_CASH, FunctorHelper.boldStyle("应付(未含运费)"),
                FunctorHelper.boldStyle(PriceUtil.getPricePreFix(priceModel().total_amount_cart()))));
    }

    @Override
    protected void tip() {
        String tip_cart = priceModel().discount_desc_cart();
        if (!TextUtils.isEmpty(tip_cart)) {
            tips().add(new PriceDetail(PriceUI.PRICE_REDUCE, tip_cart, ""));
        }
    }
}
