/*
 * Pay-confirm variant: takes the freight row from freight() instead of shipping_fee(). It then
 * appends the cart discount text as a reduce row when that text is non-empty, and adds no total
 * row.
 */
package com.bratatia.beautyshop.page.pay.tips;

import android.text.TextUtils;

import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;

class PayConfirmTip extends BaseTip {
    @Override
    protected void freight() {
        tips().add(new PriceDetail(PriceUI.PRICE_ADD, "运费", "+" + FunctorHelper.addBlank(1) + PriceUtil.getPricePreFix(priceModel().freight())));
    }


    @Override
    protected void tip() {
        String tip = priceModel().discount_desc_cart();
        if (!TextUtils.isEmpty(tip)) {
            tips().add(new PriceDetail(PriceUI.PRICE_REDUCE, tip, ""));
        }
    }

    @Override
    protected void total() {

    }
}
