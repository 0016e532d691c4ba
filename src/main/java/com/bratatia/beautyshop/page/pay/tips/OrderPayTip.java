/*
 * Pending-payment variant: appends only a freight row built from shipping_fee(), and no tip or
 * total row.
 */
package com.bratatia.beautyshop.page.pay.tips;

import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;

//待付款
class OrderPayTip extends BaseTip {

    @Override
    protected void freight() {
        tips().add(new PriceDetail(PriceUI.PRICE_ADD, "运费",
                "+" + FunctorHelper.addBlank(1) + PriceUtil.getPricePreFix(priceModel().shipping_fee())));
    }

    @Override
    protected void total() {

    }

    @Override
    protected void tip() {

    }
}
